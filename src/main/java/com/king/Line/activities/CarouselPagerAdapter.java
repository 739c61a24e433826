/*
 * Supplies level-page fragments to a ViewPager and animates the visible pages while the user
 * swipes. getItem creates each page with a starting scale and a side flag. onPageScrolled finds
 * the pages that are already attached through the pager's fragment tags and interpolates their
 * alpha, scale and horizontal offset. onPageSelected records the last position, so the scroll
 * direction is known on the next swipe.
 */
package com.king.Line.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.king.Line.R;
import com.king.Line.customviews.MyLinearLayout;
import com.king.Line.util.Prefs;

public class CarouselPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {

    /**
     * Alpha given to pages beside the center one; LevelPageFragment also reads it for the starting
     * look of side pages.
     */
    private static float sideScale = 0.6f;
    private static float centerScale = 1.0f;
    /**
     * Horizontal shift, in pixels, that pulls side pages toward the center page.
     */
    private static float sideOffset = 60f;

    private float pageScale;
    private boolean isSideItem;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private LevelSelectionActivityNew levelSelectionActivity;
    private boolean movingForward = false;
    private FragmentManager fragmentManager;
    /**
     * Starts at 9, so selecting any page below 9 first counts as moving backward; for example,
     * selecting page 0 sets movingForward to false.
     */
    private int lastPosition = 9;
    private MyLinearLayout centerLayout = null, nextLayout = null, previousLayout = null, spareLayout = null, farLayout = null;
    private int selectedPosition = 0;

    public CarouselPagerAdapter(LevelSelectionActivityNew levelSelectionActivity,
            FragmentManager fm) {
        super(fm);

        this.fragmentManager = fm;
        this.levelSelectionActivity = levelSelectionActivity;

    }

    public static float getSideOffset() {
        return sideOffset;
    }

    public static float getSideScale() {
        return sideScale;
    }

    /**
     * Returns the root layout of the page at position, or null when that page has no attached
     * fragment or view. A missing fragment, such as the one for position -1, raises an exception
     * that the catch turns into null.
     */
    private MyLinearLayout getPageLayout(int position) {
        MyLinearLayout currentLayout = null;
        try {
            Fragment fragment = this.fragmentManager
                    .findFragmentByTag(getPageTag(position));
            View v = fragment.getView();

            currentLayout = (MyLinearLayout) v.findViewById(R.id.root);

            if (currentLayout == null) {
                return null;
            } else {
                return currentLayout;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // This is a known and working way to target fragments hosted by a
    // ViewPager.
    private String getPageTag(int position) {
        // Builds the tag that FragmentPagerAdapter gives each fragment it adds, so the fragment
        // for a position can be found through the FragmentManager.
        return "android:switcher:" + this.levelSelectionActivity.viewPager.getId()
                + ":" + position;
    }

    @Override
    public Fragment getItem(int position) {

        // The page that matches the saved selected index starts at full size; any other page
        // starts at 0.8 scale and is flagged as a side page.
        if (position == Prefs.selectedIndex) {
            pageScale = 1;
        } else {
            pageScale = 0.8f;
            isSideItem = true;
        }

        Log.d("position", String.valueOf(position));

        Fragment fragment = LevelPageFragment.newInstance(this.levelSelectionActivity,
                position, pageScale, isSideItem);

        // These lookups only find pages that are already attached; the fragment created here is
        // not yet added to the FragmentManager, so the lookup for its own position returns null.
        centerLayout = getPageLayout(position);
        nextLayout = getPageLayout(position + 1);
        previousLayout = getPageLayout(position - 1);

        return fragment;

    }

    @Override
    public int getCount() {
        // The page count comes from Prefs.pageCount, and each page expects 30 puzzles behind
        // it.
        return Prefs.pageCount;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

        // The offset is squared to ease the animation. For example, an offset of 0.5 becomes 0.25,
        // which gives the center page alpha 0.875 and scale 0.95, and the next page alpha 0.725
        // and scale 0.85.
        if (positionOffset >= 0.0 && positionOffset <= 1.0) {

            positionOffset = positionOffset * positionOffset;

            centerLayout = getPageLayout(position);
            nextLayout = getPageLayout(position + 1);
            previousLayout = getPageLayout(position - 1);

            // The page two ahead is held at side alpha and shifted toward the center.
            farLayout = getPageLayout(position + 2);

            if (centerLayout != null) ViewHelper.setAlpha(centerLayout,
                    centerScale - 0.5f * positionOffset);
            if (nextLayout != null) ViewHelper.setAlpha(nextLayout,
                    sideScale + 0.5f * positionOffset);
            if (previousLayout != null) ViewHelper.setAlpha(previousLayout,
                    sideScale + 0.5f * positionOffset);

            if (farLayout != null) {
                ViewHelper.setAlpha(farLayout, sideScale);
                ViewHelper.setTranslationX(farLayout, -sideOffset);
            }
            if (centerLayout != null) {
                centerLayout.setScaleBoth(1 - (1 - 0.8f) * positionOffset);
                ViewHelper.setTranslationX(centerLayout, 0);
            }
            if (nextLayout != null) {
                nextLayout.setScaleBoth(0.8f + (1 - 0.8f) * positionOffset);
                ViewHelper.setTranslationX(nextLayout, -sideOffset);
            }
            if (previousLayout != null) {

                ViewHelper.setTranslationX(previousLayout, sideOffset);
            }

            // As the offset grows, the next page slides from -sideOffset to 0 and the center page
            // from 0 to +sideOffset; at 0.25 after squaring, the next page sits at -45 and the
            // center page at 15.
            if (movingForward) {
                if (nextLayout != null) {
                    ViewHelper.setTranslationX(nextLayout, -sideOffset
                            + sideOffset * positionOffset);
                }

                if (centerLayout != null) {
                    ViewHelper.setTranslationX(centerLayout, sideOffset * positionOffset);
                }

            } else {

                if (nextLayout != null) {
                    ViewHelper.setTranslationX(nextLayout, -sideOffset
                            + sideOffset * positionOffset);
                }

                if (centerLayout != null) {
                    ViewHelper.setTranslationX(centerLayout, sideOffset * positionOffset);
                }

            }
        }

        // Restores full alpha on the center page once the offset reaches 1.
        if (positionOffset >= 1f) {

            ViewHelper.setAlpha(centerLayout, centerScale);
        }

    }

    @Override
    public void onPageSelected(int position) {

        // remembers the scroll direction for the next page change
        if (lastPosition <= position) {
            movingForward = true;
        } else if (lastPosition > position) {
            movingForward = false;
        }

        lastPosition = position;

    }
}
