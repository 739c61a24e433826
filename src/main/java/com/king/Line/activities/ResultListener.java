package com.king.Line.activities;

/**
 * Callback that receives the title of the puzzle once it is loaded.
 */
public interface ResultListener {

    public void onResult(String title);

}
