/*
 * Shows the list of puzzle packs with each pack's saved progress, and opens level selection for
 * the pack the user taps. A short sound plays on the back button and is muted through its volume
 * when sound is off. A banner ad loads at creation and is hidden in onStart when there is no
 * network.
 */
package com.king.Line.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.king.Line.R;
import com.king.Line.data.ProgressDatabase;
import com.king.Line.loader.PackLoader;
import com.king.Line.packs.Pack;
import com.king.Line.packs.PackAdapter;
import com.king.Line.util.Prefs;

import java.util.ArrayList;

public class PacksActivity extends Activity implements AdapterView.OnItemClickListener {

    private PackAdapter packAdapter;
    private MediaPlayer mp;
    private AdView adView;

    /**
     * Plays the back sound, then closes with the reverse of the slide used when opening level
     * selection.
     */
    public void backButtonPressed(View v) {
        mp.start();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.packs_layout);

        mp = MediaPlayer.create(this, R.raw.back);

        ArrayList<Pack> packs = PackLoader.loadPacks(this);

        ProgressDatabase db = new ProgressDatabase(this);

        // Each pack's progress is read once at creation and truncated to an int.
        for (Pack pack : packs) {
            pack.setProgress((int) db.getProgress(pack));
        }

        packAdapter = new PackAdapter(this, packs);

        ListView packListview = (ListView) findViewById(R.id.pack_listview);
        packListview.setAdapter(packAdapter);
        packListview.setOnItemClickListener(this);

        adView = (AdView) this.findViewById(R.id.adViewPack);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event label counts pack sizes from 5, so position 0 logs "5x5" and position 1 logs
        // "6x6".
        MyApplication.getInstance().trackEvent("Click", "Pack Selection", "Selected Pack " + (5 + position) + "x" + (5 + position));

        final Intent intent = new Intent(this, LevelSelectionActivityNew.class);
        // The pack itself goes into the intent, so Pack must be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("PACK_EXTRA", packAdapter.getItem(position));
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Prefs.isSoundEnabled(this))
            mp.setVolume(1, 1);
        else
            mp.setVolume(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When there is no network connection, the ad view is hidden.
        if (!(Prefs.isNetworkConnected(this))) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }
    }
}
