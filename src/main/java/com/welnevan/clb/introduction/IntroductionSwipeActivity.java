/*
 * Introduction slides in a ViewPager with previous and next buttons. PageLoader builds the slide
 * list and is given onEnd as a callback, so a slide can finish the introduction. onEnd sets the
 * introductionShown flag, which LevelsActivity checks, and then opens the level menu. The index in
 * currentPage drives the button handlers and updateNavigationButtons.
 */
package com.welnevan.clb.introduction;

import adapter.CoursePagerAdapter;

import dialogs.DialogUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;

import app.pager.FadePageTransformer;

import common.AnalyticsLogger;

import app.course.PageChangeListener;

import java.util.ArrayList;

import pages.PageLoader;

public class IntroductionSwipeActivity extends Activity {

    public ViewPager viewPager;
    // Stays empty when the slides fail to load.
    public ArrayList pages = new ArrayList();
    /**
     * Starts at 0, matching the first slide that the pager shows.
     */
    public int currentPage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduction_swipe);

        // Chargement des pages

        try {
            PageLoader pageLoader = new PageLoader(this, this::onEnd);
            pages = pageLoader.load();
        } catch (Exception e) {
            String msgTech = e.getMessage();
            DialogUtils.showMessage(this, getString(R.string.dialog_error), msgTech);
        }

        // Défilement

        viewPager = findViewById(R.id.viewPager);
        // The pager is set up even after a load error, in which case it shows no slides.
        CoursePagerAdapter courseAdapter = new CoursePagerAdapter(this, pages, R.layout.layout_courses_slide);
        viewPager.setAdapter(courseAdapter);
        viewPager.setPageTransformer(false, new FadePageTransformer());
        viewPager.addOnPageChangeListener(new PageChangeListener(1, this));

        // The first slide has nothing before it, so the previous button starts hidden.
        DialogUtils.setVisible(this, findViewById(R.id.btnPreviousPage), false);
    }

    public void onEnd(View view) {
        AnalyticsLogger.setFlag(this, "introductionShown");

        Intent intent = new Intent(this, LevelsActivity.class);
        startActivity(intent);
    }

    public void onNextPage(View view) {
        // Worked bound: with 5 slides the last index is 4, so a tap at 4 is ignored.
        if (currentPage == pages.size() - 1) {
            return;
        }

        viewPager.setCurrentItem(++currentPage);
        updateNavigationButtons();
    }

    public void onPreviousPage(View view) {
        if (currentPage == 0) {
            return;
        }

        viewPager.setCurrentItem(--currentPage);
        updateNavigationButtons();
    }

    public final void updateNavigationButtons() {
        // Previous is enabled past the first slide, and next is enabled before the last one.
        DialogUtils.setEnabled(this, R.id.btnPreviousPage, currentPage > 0, false);
        DialogUtils.setEnabled(this, R.id.btnNextPage, currentPage < pages.size() - 1, false);
    }
}
