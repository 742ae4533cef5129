/*
 * Shows one course page at a time through a CoursePager session built from the launching intent's
 * extras, and hosts the button handlers that act on that session: paging, speech play and pause,
 * favorites, sharing, asking a question by email, and leaving for the exam or course list after
 * saving progress. The session is the shared state, and every handler returns early while it is
 * null, which is the case when the pager constructor throws. onNewIntent rebuilds the session for
 * a reused activity. Speech stops in onStop, and the speech engine is shut down in onDestroy.
 */
package com.welnevan.clb.course;

import dialogs.DialogUtils;
import ui.UiUpdate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import favorites.FavoritesHelper;

import app.course.CourseContent;
import app.course.CoursePager;

import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import speech.ActivityHolder;

import common.CourseBaseActivity;

import support.EmailHelper;

import navigation.QuizLauncher;

public class CourseActivity extends CourseBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until initFromIntent succeeds; each handler checks it before use.
     */
    public CoursePager session;

    /**
     * Can be called from any thread: the update is posted to the UI thread as a UiUpdate carrying
     * the flag and the value 2.
     */
    public final void updateSpeakingState(final boolean speaking) {
        runOnUiThread(new UiUpdate(this, speaking, 2));
    }
    /**
     * Missing extras fall back: category becomes "", levelId and courseId -1, page 0. For example,
     * an intent with only levelId 1 and courseId 3 builds a pager for category "", level 1, course
     * 3, starting at page 0.
     */
    public final void initFromIntent(Intent intent) {
        String category = intent.getStringExtra("levelCategory");
        if (category == null) category = "";
        int levelId = intent.getIntExtra("levelId", -1);
        int courseId = intent.getIntExtra("courseId", -1);
        int resumePage = intent.getIntExtra("pageId", 0);
        // If the constructor throws, session keeps its previous value, which is still null on
        // first creation, and the handlers below then do nothing.
        try {
            this.session = new CoursePager(this, category, levelId, courseId, resumePage);
        } catch (Exception e) {
            DialogUtils.showMessage(this, e.getMessage());
        }
    }
    /**
     * Always updates the favorite button's icon; the toast appears only when showToast is true, so
     * callers can refresh the icon silently.
     */
    public final void setFavoriteState(boolean isFavorite, boolean showToast) {
        int iconRes = isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off;
        ImageButton favButton = findViewById(R.id.btnFavorite);
        favButton.setImageResource(iconRes);
        if (showToast) {
            int msgRes = isFavorite ? R.string.favorite_added : R.string.favorite_removed;
            Toast.makeText(this, getString(msgRes), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The mail text uses one-based numbers: unitId 0, lessonId 2 and page index 4 fill the format
     * as 1, 3 and 5.
     */
    public void onAskQuestion(View view) {
        if (session == null) return;
        EmailHelper.composeEmail(this, String.format(this.getResources().getString(R.string.course_question_mail),
                session.courseData.unitId + 1, session.courseData.lessonId + 1, session.currentIndex + 1));

    }
    /**
     * After super.onDestroy, speaking is turned off, then the engine reached through the session's
     * controller target is stopped and shut down to release it, and the holder's text is cleared.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (session == null) return;
        session.setSpeaking(false);
        ActivityHolder activityHolder = (ActivityHolder) session.controller.target;
        TextToSpeech tts = activityHolder.tts;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        activityHolder.text = "";
    }
    /**
     * Progress is saved before leaving so the current page is kept when the exam opens.
     */
    public void onDoExam(View view) {
        if (session == null) return;
        session.saveProgress();
        QuizLauncher.openExam(this,session.courseData.levelCategory, session.courseData.unitId, session.courseData.lessonId);
    }

    @Override
    // Programme de retour à la page d'accueil
    public void onGoHome(View v) {
        if (session == null) return;
        // Saves progress as onDoExam does, then opens the course list for the same category and
        // unit.
        session.saveProgress();
        QuizLauncher.openCourses(this, session.courseData.levelCategory, session.courseData.unitId);
    }
    // Bascule la lecture vocale de la page selon son état courant
    public void onPlayPauseSound(View view) {
        // Stays false when there is no speech engine, so a tap then asks the pager to start
        // speaking.
        boolean isSpeaking = false;
        CoursePager coursePager = this.session;
        if (coursePager == null) return;
        Object holder = coursePager.controller.target;
        ActivityHolder activityHolder = (ActivityHolder) holder;
        TextToSpeech tts = activityHolder.tts;
        if (tts != null) {
            isSpeaking = tts.isSpeaking();
        }
        coursePager.setSpeaking(!isSpeaking);
    }

    public void onShareContent(View v) {
        if (session == null) return;
        int pageIndex = session.currentIndex;
        CourseContent courseContent = session.courseData;
        // Each item is cast to Pair and its first element to String; only that first element is
        // shared.
        List itemList = courseContent.getPage(pageIndex).texts;

        StringBuilder shareText = new StringBuilder();

        for (Object item : itemList) {
            String html = (String) ((Pair) item).first;
            // Converting through Html and toString drops the markup, so each item becomes one line
            // of plain text.
            String plainText =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString() :
                    Html.fromHtml(html).toString();
            shareText.append(plainText).append("\n");
        }
        CoursePager coursePager = session;
        CourseActivity courseActivity = coursePager.activity;

        String appLink = "https://play.google.com/store/apps/details?id=com.welnevan.clb";
        // The format gets the course title and the store link; the shared text is the page lines,
        // a blank line, then this message.
        String fullText = String.format(courseActivity.getResources().getString(
                R.string.course_share_message), courseContent.title, appLink);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + fullText);
        shareIntent.setType("text/plain");
        // A null chooser title leaves the system's default title in place.
        courseActivity.startActivity(Intent.createChooser(shareIntent, null));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Speech is stopped whenever the activity leaves the screen, not only when it is
        // destroyed.
        if (session != null) session.setSpeaking(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course);
        Intent intent = getIntent();
        // Runs after setContentView, so the layout already exists when CoursePager is built with
        // this activity.
        initFromIntent(intent);
    }
    @Override
    public final void onNewIntent(Intent intent) {
        // getIntent would still return the old intent here, so the new one is passed directly and
        // replaces the session.
        super.onNewIntent(intent);
        initFromIntent(intent);
    }

    // Programme pour aller au protchain document du cours
    public void onNextPage(View v) {
        if (session == null) return;
        this.session.goNext(true);
    }
    // Programme pour aller au document precedent du cours
    public void onPreviousPage(View v) {
        if (session == null) return;
        this.session.goPrevious(true);
    }
    /**
     * Reads the current state, removes or adds this page's key in the "favorites" string set, then
     * reads the state again to update the icon with a toast.
     */
    public void onToggleFavorite(View view) {
        CoursePager coursePager = session;
        if (coursePager == null) return;
        CourseContent courseContent = coursePager.courseData;
        String levelCategory = courseContent.levelCategory;
        int unitId = courseContent.unitId;
        int lessonId = courseContent.lessonId;
        int page = coursePager.currentIndex;
        String title = courseContent.title;
        CourseActivity courseActivity = coursePager.activity;

        boolean isFavorite = FavoritesHelper.isFavorite(courseActivity,
                levelCategory, unitId, lessonId, page, title);

        if (isFavorite) {
            String key = FavoritesHelper.favoriteKey(levelCategory, unitId, lessonId, page, title);
            Set<String> favSet = PreferenceManager.getDefaultSharedPreferences(courseActivity)
                    .getStringSet("favorites", null);

            // With no stored set there is nothing to remove, so nothing is written.
            if (favSet != null) {
                // Edits a copy, because the set returned by getStringSet must not be modified in
                // place.
                Set<String> updated = new HashSet<>(favSet);
                updated.remove(key);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(courseActivity).edit();
                editor.putStringSet("favorites", updated);
                editor.apply();
            }
        } else {
            String key = FavoritesHelper.favoriteKey(levelCategory, unitId, lessonId, page, title);
            Set<String> favSet = PreferenceManager.getDefaultSharedPreferences(courseActivity)
                    .getStringSet("favorites", null);
            // The first favorite starts a new set.
            if (favSet == null) favSet = new HashSet<>();
            Set<String> updated = new HashSet<>(favSet);
            updated.add(key);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(courseActivity).edit();
            editor.putStringSet("favorites", updated);
            editor.apply();
        }

        int currentPage = coursePager.currentIndex;
        int currentLesson = courseContent.lessonId;
        title = courseContent.title;
        CourseActivity activity = coursePager.activity;

        // The state is read again rather than assumed flipped; apply updates the in-memory
        // preferences at once, so this read already sees the change.
        boolean updatedFavorite = FavoritesHelper.isFavorite(
                activity, courseContent.levelCategory, courseContent.unitId, currentLesson, currentPage, title);

        activity.setFavoriteState(updatedFavorite, true);
    }
}
