/*
 * Shows the course list for one level and, depending on that level, may prompt for a rewards
 * offer, a rating or a share. Both onCreate and onNewIntent call loadLevel first, because it fills
 * levelCategory and levelId from the intent extras. showRewardsProposal and the rating and sharing
 * blocks all read those two fields afterwards. The prompt counters, flags and timestamps live in
 * the default shared preferences.
 */
package com.welnevan.clb.courses;

import app.courses.BitmapSetter;
import app.courses.CourseListAdapter;
import app.courses.CourseLoader;
import app.courses.DoneDialogListener;
import app.rewards.ui.RewardsData;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;
import com.welnevan.clb.levels.LevelsMoreActivity;

import dialogs.DialogUtils;

import androidx.preference.PreferenceManager;

import java.util.List;

import common.AnalyticsLogger;
import common.AssetLoader;
import common.BaseActivity;
import content.PageGroup;

import listing.ItemClickListener;

public class CoursesActivity extends BaseActivity {

    public CourseListAdapter adapter = null;
    public ListView listView;
    public String levelCategory;
    /**
     * Stays -1 until loadLevel runs, and is also -1 when the intent carries no levelId extra.
     */
    public int levelId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_courses);
        setToolbarTitle(getString(R.string.courses_title));

        listView = findViewById(R.id.lstCourses);
        listView.setOnItemClickListener(new ItemClickListener(this, 1));

        // Must run before showRewardsProposal, which reads the fields that loadLevel sets.
        loadLevel(getIntent());

        Bitmap bitmap = AssetLoader.loadAsset(this, "mascot/courses_reading.png");
        if (bitmap != null) {
            ImageView imgMascot = (ImageView)findViewById(R.id.mascot);
            // The mascot is optional, so a missing asset simply leaves the image view as the
            // layout defines it.
            runOnUiThread(new BitmapSetter(imgMascot, bitmap, 0));
        }

        showRewardsProposal();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadLevel(intent);

        showRewardsProposal();

        String strNextIteration;

        // Demande d'évaluer l'application

        if (levelId == 1 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ratingDone", false)) {
            // Worked count: an absent key reads as -1 and becomes 0, so the dialog shows on the
            // first qualifying visit. Later visits give 1 to 9, and the tenth gives 10 % 10 = 0,
            // which shows it again.
            int iteration = PreferenceManager.getDefaultSharedPreferences(this).getInt("ratingIteration", -1);
            ++iteration;
            iteration %= 10;

            if (iteration == 0) {
                DialogUtils.showConfirmDialog(this, R.string.courses_proposal_rating_title, R.string.courses_proposal_rating_body,
                    R.string.courses_proposal_rating_go, R.string.courses_proposal_not_now,
                        new DoneDialogListener(this, 0),
                        null);
            }

            strNextIteration = "ratingIteration";
            // The updated count is passed to AnalyticsLogger.putInt under the same key it was read
            // from, so the cycle advances on each visit.
            AnalyticsLogger.putInt(iteration, this, strNextIteration);
        }

        // Demande de partager l'application

        if (levelId == 2 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sharingDone", false)) {
            int iteration = PreferenceManager.getDefaultSharedPreferences(this).getInt("sharingIteration", -1);
            ++iteration;
            iteration %= 10;

            if (iteration == 0) {
                DialogUtils.showConfirmDialog(this, R.string.courses_proposal_share_title, R.string.courses_proposal_share_body,
                        R.string.courses_proposal_share_go, R.string.courses_proposal_not_now,
                        new DoneDialogListener(this, 1),
                        null);
            }

            strNextIteration = "sharingIteration";
            AnalyticsLogger.putInt(iteration, this, strNextIteration);
        }
    }

    public void onPrevious(View view) {
        // The "more" category comes from LevelsMoreActivity, so going back returns to whichever
        // menu opened this list.
        if (levelCategory.equals("more")) {
            Intent intent = new Intent(this, LevelsMoreActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LevelsActivity.class);
            startActivity(intent);
        }
    }

    public final void loadLevel(Intent intent) {
        // Both fields are assigned before the course is loaded, so they keep the new intent's
        // values even when loading fails.
        levelCategory = intent.getStringExtra("levelCategory");
        levelId = intent.getIntExtra("levelId", -1);

        List courseItems;
        try {
            CourseLoader courseLoader = new CourseLoader(this, levelCategory, levelId);
            // The course's first page must be a PageGroup whose extras hold the list rows. A
            // missing page, a wrong type or a loader failure all land in the catch block, which
            // leaves the previous adapter in place.
            PageGroup courseItemPages = (PageGroup) courseLoader.loadCourse().pages.get(0);
            courseItems = courseItemPages.extras;
        } catch (Exception e) {
            String msgTech = getString(R.string.listing_error_loading);
            DialogUtils.showMessage(this, msgTech);
            return;
        }

        adapter = new CourseListAdapter(this, levelCategory, levelId, courseItems);
        listView.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Proceeds only for the empty category and for a level that RewardsData reports as the final
     * item. It also requires that no proposal timestamp exists and that no claim is recorded.
     */
    public final void showRewardsProposal() {
        if (!levelCategory.isEmpty()) { return; }
        if (!RewardsData.isFinalItem(this, levelId)) { return; }

        // For levelId 2 the key is "rewards_proposal_timestamp_level2", and -1 means the proposal
        // was never shown.
        String key = "rewards_proposal_timestamp_level" + levelId;
        long timestampProposal = PreferenceManager.getDefaultSharedPreferences(this).getLong(key, -1);
        if (timestampProposal != -1) { return; }

        // The key variable is reused here, which is why the timestamp key is rebuilt before it is
        // written.
        key = "rewards_claim_level" + levelId;
        boolean claiming = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, false);
        if (claiming) { return; }

        long timestampProposalNow = System.currentTimeMillis();
        // Stored in seconds since the epoch, not milliseconds.
        timestampProposalNow /= 1000;

        key = "rewards_proposal_timestamp_level" + levelId;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // The timestamp is written before the dialog appears, so a level's proposal passes the
        // timestamp check at most once.
        editor.putLong(key, timestampProposalNow);
        editor.apply();

        DialogUtils.showConfirmDialog(this, R.string.rewards_proposal_title, R.string.rewards_proposal_body,
                R.string.rewards_proposal_go, R.string.rewards_proposal_not_now,
                new app.rewards.ui.DialogClickListener(this, levelId, 1),
                new app.quiz.ui.DialogClickListener(1, this));

        markProposalShown();
    }
}
