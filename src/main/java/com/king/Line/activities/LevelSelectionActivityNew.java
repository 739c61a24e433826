/*
 * Shows the challenges of the pack passed in the intent as a carousel of pages and loads a
 * full-screen ad. onCreate loads the challenges into the static packs list and clears the
 * completed flag of every puzzle in ProgressDatabase. It then derives the page count and wires a
 * ViewPager to a CarouselPagerAdapter, which is also the pager's page change listener. The
 * interstitial is requested last and shown as soon as it loads.
 */
package com.king.Line.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.king.Line.R;
import com.king.Line.data.ProgressDatabase;
import com.king.Line.loader.PackLoader;
import com.king.Line.model.Challenge;
import com.king.Line.model.Puzzle;
import com.king.Line.packs.Pack;
import com.king.Line.util.Prefs;

import java.util.ArrayList;

public class LevelSelectionActivityNew extends FragmentActivity {
    public ViewPager viewPager;
    /**
     * Static, so it holds the challenges loaded by the most recently created instance.
     */
    public static ArrayList<Challenge> packs;
    public CarouselPagerAdapter pagerAdapter;

    private InterstitialAd interstitialAd;

    /**
     * The listener is attached after loadAd is called; onAdLoaded shows the ad at once, and the
     * other callbacks only call super.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit));

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the ad listener to display an interstitial when it finishes loading.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
    public void backButtonPressed(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry a Pack under PACK_EXTRA; its name forms part of each progress key
        // below.
        Pack selectedPack = (Pack) getIntent().getSerializableExtra("PACK_EXTRA");

        packs = PackLoader.loadChallenges(LevelSelectionActivityNew.this, selectedPack);

        ProgressDatabase progress = new ProgressDatabase(this);

        // Each challenge's progress key is looked up by pack and challenge name, and every puzzle
        // under that key is set to not completed.
        for (Challenge ch : packs) {
            long id = progress.getKey(selectedPack.getName(), ch.getName());
            for (Puzzle pu : ch.getPuzzles()) {
                progress.setPuzzleCompleted((int) id, pu.getId(), false);
            }
        }

        // Integer division: 90 puzzles in the first challenge give 3 pages, and 100 puzzles also
        // give 3.
        Prefs.pageCount = packs.get(0).getPuzzles().size() / 30;
        setContentView(R.layout.activity_level_selection_temp);
        viewPager = ((ViewPager)findViewById(R.id.myviewpager));

        pagerAdapter = new CarouselPagerAdapter(LevelSelectionActivityNew.this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter also receives page change events, so it sees each selection.
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setCurrentItem(Prefs.selectedIndex);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        int width = Prefs.getScreenWidth(this);

        double gap =   width*.5 ;
        // The margin is minus half the screen width: width 1080 gives 540 - 1080 = -540, so
        // neighboring pages overlap the current one.
        viewPager.setPageMargin((int)(gap-width));
        setupInterstitialAd();
    }
}
