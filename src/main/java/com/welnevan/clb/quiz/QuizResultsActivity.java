/*
 * Shows a finished quiz's score from intent extras, both on creation and on each new intent.
 * showResults checks the course and score extras and stops with a message dialog at the first one
 * missing. It then shows a "good / total" text, animates a progress bar chosen by the stored
 * course status, and picks mascot images and text by whether the next course was unlocked. The
 * stored category and ids drive the home, retry and restart buttons through QuizLauncher.
 */
package com.welnevan.clb.quiz;

import progress.ProgressStatus;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevan.clb.R;

import progress.ProgressStore;

import dialogs.DialogUtils;
import util.ImageLoader;

import java.util.concurrent.ThreadLocalRandom;

import java.util.Locale;

import common.AssetLoader;
import common.CourseBaseActivity;

import navigation.QuizLauncher;

public class QuizResultsActivity extends CourseBaseActivity
{
    /**
     * These keep their defaults until showResults runs, and the navigation buttons read them.
     */
    public String levelCategory = "";
    public int levelId = -1;
    public int courseId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_results);

        showTitle(getString(R.string.quizResultsTitle));

        showResults(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        showResults(intent);
    }

    public final void showResults(Intent intent)
    {
        levelCategory = intent.getStringExtra("levelCategory");

        // A null category becomes empty so the later ProgressStore and QuizLauncher calls get a
        // non-null value.
        if(levelCategory == null)
            levelCategory = "";

        levelId = intent.getIntExtra("levelId", -1);
        courseId = intent.getIntExtra("courseId", -1);

        // -1 is the getIntExtra default, so it marks an absent extra; the three checks stop at the
        // first one missing.
        if(levelId == -1 || courseId == -1)
        {
            String errorText = getString(R.string.unknownCourseErrorLabel);
            String dialogTitle = getString(R.string.trueOrFalseDialogTitle);
            DialogUtils.showMessage(this, dialogTitle, errorText);
            return;
        }

        int goodAnswersCount = intent.getIntExtra("scoreGoodAnswersCount", -1);

        if(goodAnswersCount == -1)
        {
            String errorText = getString(R.string.countErrorLabel);
            String dialogTitle = getString(R.string.trueOrFalseDialogTitle);
            DialogUtils.showMessage(this, dialogTitle, errorText);
            return;
        }

        int questionsCount = intent.getIntExtra("scoreQuestionsCount", -1);

        if(questionsCount == -1)
        {
            String errorText = getString(R.string.scoreErrorLabel);
            String dialogTitle = getString(R.string.trueOrFalseDialogTitle);
            DialogUtils.showMessage(this, dialogTitle, errorText);
            return;
        }

        boolean nextUnlocked = intent.getBooleanExtra("nextCourseUnlocked", false);
        // Produces text such as "3 / 5".
        String rawScore = String.format(Locale.FRANCE, "%d / %d", goodAnswersCount, questionsCount);
        int animationDuration = 1000; // ms

        TextView tv_answer = findViewById(R.id.quiz_result_answer);
        tv_answer.setText(rawScore);

        ProgressBar pb_score;

        ProgressStore store = ProgressStore.getInstance();
        // The bar is chosen by the status already saved for this course, QuizValidated selecting
        // the highest-score bar.
        if(store.getStatus(getApplicationContext(), levelCategory, levelId, courseId) == ProgressStatus.QuizValidated)
            pb_score = findViewById(R.id.quiz_result_score_highest);
        else
            pb_score = findViewById(R.id.quiz_result_score);

        // 3 of 4 gives 0.75 times 100, which is 75, then 7500; 2 of 3 gives 66.66, truncated to
        // 66, then 6600.
        int percentage = (int)(((double)goodAnswersCount / questionsCount) * 100.0) * 100;

        // Animates the bar's progress property from 0 to that value over animationDuration, 1000
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(pb_score, "progress", 0, percentage);
        animator.setDuration(animationDuration);
        animator.start();

        if(nextUnlocked)
        {
            int mascotId;
            // nextInt(1, 4) yields 1, 2 or 3 with equal chance; the default case covers 3.
            int rand = ThreadLocalRandom.current().nextInt(1, 3 + 1);
            switch(rand)
            {
                case 1:
                    mascotId = R.drawable.ic_mascot_success_1;
                    break;
                case 2:
                    mascotId = R.drawable.ic_mascot_success_2;
                    break;
                default:
                    mascotId = R.drawable.ic_mascot_success_3;
                    break;
            }

            // A failure to load the mascot is ignored so the rest of the results still appear.
            try
            {
                ImageView iv = findViewById(R.id.course_results_mascot);
                ImageLoader.load(this, iv, mascotId);
            }
            catch(Exception ignored)
            {
            }
        }

        String mascotName = nextUnlocked ? "mascot/quiz_results_success.png" : "mascot/quiz_results_failure.png";
        // Bitmap loaded from the app assets; a null result leaves the image view untouched.
        Bitmap mascot = AssetLoader.loadAsset(this, mascotName);
        if(mascot != null)
        {
            int resId = nextUnlocked ? R.id.course_results_good_player : R.id.course_results_bad_player;
            ImageView iv = findViewById(resId);
            iv.setImageBitmap(mascot);
        }

        // The text view is chosen the same way as the mascot and then animated through
        // DialogUtils.
        int textView = nextUnlocked ? R.id.quiz_results_good_text : R.id.quiz_results_bad_text;
        DialogUtils.animateView(this, findViewById(textView));
    }

    @Override
    public void onGoHome(View view)
    {
        QuizLauncher.openCourses(this, levelCategory, levelId);
    }

    public void onRetryQuiz(View view)
    {
        QuizLauncher.openExam(this, levelCategory, levelId, courseId);
    }

    public void onRestartCourse(View view)
    {
        QuizLauncher.openCourse(this, levelCategory, levelId, courseId, 0);
    }
}
