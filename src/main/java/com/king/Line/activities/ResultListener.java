package com.king.Line.activities;

/**
 * Callback that receives the name of a file once a result is ready.
 */
public interface ResultListener {

    public void onResult(String fileName);

}
