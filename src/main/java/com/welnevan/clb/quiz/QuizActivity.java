/*
 * Runs the quiz screen on top of a QuizController built from the level category, level id and
 * course id in the launching intent, and builds a new one for each new intent. The button handlers
 * read and change the controller's state (current question, questionIndex, firstTry,
 * goodAnswersCount) together with answerButtons and feedbackViews, which this class only reads.
 * onSubmit grades the checked answer and onContinue moves to the next page. onTerminate writes
 * status, unlocks and score to ProgressStore, then opens QuizResultsActivity with the score.
 */
package com.welnevan.clb.quiz;

import app.quiz.ui.AnswerIndex;
import app.quiz.ui.CourseQuiz;
import app.quiz.ui.DialogClickListener;
import app.quiz.ui.QuizController;

import dialogs.DialogUtils;

import progress.ProgressStatus;

import progress.ProgressStore;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnevan.clb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import content.CoursePages;
import common.CourseBaseActivity;

/**
 * Quiz screen. quizSession stays null if the first QuizController construction fails, and the
 * buttons then do nothing.
 */
public class QuizActivity extends CourseBaseActivity
{
    public static final int defaultIndex = 0;
    public QuizController quizSession;
    /**
     * Position i holds the RadioButton for answer i; that index is compared with the question's
     * correctAnswer.
     */
    public final ArrayList answerButtons = new ArrayList<>();
    /**
     * Keyed by answer index, with the feedback TextView shown after that answer is submitted.
     */
    public final HashMap feedbackViews = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        loadFromIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        loadFromIntent(intent);
    }

    public final void loadFromIntent(Intent intent)
    {
        String levelCategory = intent.getStringExtra("levelCategory");
        // Missing ids arrive as -1 and are passed to the controller unchanged.
        int levelId = intent.getIntExtra("levelId", -1);
        int courseId = intent.getIntExtra("courseId", -1);

        try
        {
            // If construction throws, the assignment is skipped, so after onNewIntent the previous
            // session stays in place.
            quizSession = new QuizController(this, levelCategory, levelId, courseId);
        }
        catch(Exception e)
        {
            DialogUtils.showMessage(this, e.getMessage());
        }
    }

    @Override
    public void onGoHome(View view)
    {
        if(quizSession == null)
            return;
        DialogUtils.showConfirmDialog(this, R.string.confirmQuitCourse, R.string.confirmQuitText, R.string.save, R.string.cancel, new DialogClickListener(0, this), null);
    }

    public void onSubmit(View view)
    {
        // The first checked button wins; with none checked the method returns without grading.
        int selected = -1;
        for(int i = 0; i < answerButtons.size(); i++)
        {
            if(((RadioButton) answerButtons.get(i)).isChecked())
            {
                selected = i;
                break;
            }
        }

        if(selected == -1)
            return;

        QuizController session = quizSession;
        boolean correct = selected == session.currentQuestion.correctAnswer;
        // Only a first-try correct answer scores. firstTry is cleared after any submit, so
        // answering wrong and then right leaves goodAnswersCount unchanged.
        if(correct && session.firstTry)
            session.goodAnswersCount++;
        session.firstTry = false;

        // colour the chosen answer as right or wrong
        QuizActivity activity = session.activity;
        int colorId = correct ? R.color.colorRightAnswer : R.color.colorWrongAnswer;
        RadioButton button = (RadioButton) activity.answerButtons.get(selected);
        button.setTextColor(activity.getResources().getColor(colorId, null));
        button.setButtonTintList(ColorStateList.valueOf(activity.getResources().getColor(colorId, null)));
        // A wrong answer is unchecked so another one can be picked.
        if(!correct)
            button.setChecked(false);

        HashMap feedback = activity.feedbackViews;
        // selected is boxed to an Integer here, so the map keys must be Integers for the lookup to
        // match.
        if(feedback.containsKey(selected))
        {
            View feedbackView = (TextView) feedback.get(selected);
            if(feedbackView != null)
                feedbackView.setVisibility(View.VISIBLE);
        }
        session.updateButtons(correct);
    }

    public void onContinue(View view)
    {
        QuizController session = quizSession;
        if(session == null)
            return;
        int questionIndex = session.questionIndex;
        CoursePages course = session.quiz;
        // The last page has index size minus 1: with 5 pages, index 4 shows the last-question
        // message instead of advancing.
        if(questionIndex == course.pages.size() - 1)
        {
            Context activity = session.activity;
            DialogUtils.showMessage(activity, activity.getString(R.string.quiz_msg_last_question));
        }
        else
        {
            // The pre-increment advances questionIndex before the page is fetched; the page's
            // first extra is the new question.
            session.currentQuestion = (AnswerIndex) course.getPage(++session.questionIndex).extras.get(0);
            session.firstTry = true;
            session.showQuestion();
            session.updateButtons(false);
        }
    }

    public void onTerminate(View view)
    {
        QuizController session = quizSession;
        if(session == null)
            return;
        // The double cast avoids integer division: 3 of 6 gives 0.5 and passes, 2 of 5 gives 0.4
        // and fails.
        double ratio = (double) ((Integer) session.getScore().first).intValue() / ((Integer) session.getScore().second).intValue();
        boolean passed = ratio >= 0.5;
        ProgressStatus status = passed ? ProgressStatus.QuizValidated : ProgressStatus.QuizCompleted;
        Context applicationContext = session.activity.getApplicationContext();
        CourseQuiz course = session.quiz;
        String levelCategory = course.levelCategory;
        Pair score = session.getScore();
        int levelId = course.levelId;
        int courseId = course.courseId;
        // The status is written whether or not the quiz passed; only the unlocks below depend on
        // passing.
        ProgressStore.setCourseValue(applicationContext, levelCategory, levelId, courseId, "status", status.value);
        if(passed)
        {
            // Course id -1 addresses a level-wide value rather than a single course.
            ProgressStore.setCourseValue(applicationContext, levelCategory, levelId, -1, "lastCompletedCourseId", courseId);
            // unlock the next course of this level, or the first course of the next level
            if(courseId < ProgressStore.getCourseCount(levelId, applicationContext, levelCategory) - 1)
            {
                // With a course count of 4, passing course 2 unlocks course 3, while passing
                // course 3 falls through to the next branch.
                ProgressStore.setCourseValue(applicationContext, levelCategory, levelId, courseId + 1, "status", ProgressStatus.CourseUnlocked.value);
            }
            else if(levelCategory.equals(""))
            {
                // Only when the category equals the empty string is course 0 of the next level
                // unlocked; passing the last course of level 2 also unlocks course 0 of levels 0
                // to 2 in the "more" category.
                ProgressStore.setCourseValue(applicationContext, levelCategory, levelId + 1, 0, "status", ProgressStatus.CourseUnlocked.value);
                if(levelId == 2)
                {
                    for(int i = 0; i < 3; i++)
                    {
                        ProgressStore.setCourseValue(applicationContext, "more", i, 0, "status", ProgressStatus.CourseUnlocked.value);
                    }
                }
            }
        }
        // The score is stored on every finish, overwriting any earlier attempt.
        ProgressStore.setCourseValue(applicationContext, levelCategory, levelId, courseId, "scoreGoodAnswersCount", (Integer) score.first);
        ProgressStore.setCourseValue(applicationContext, levelCategory, levelId, courseId, "scoreQuestionsCount", (Integer) score.second);

        QuizController finishedSession = quizSession;
        CourseQuiz finishedCourse = finishedSession.quiz;
        String category = finishedCourse.levelCategory;
        Pair finalScore = finishedSession.getScore();
        Intent intent = new Intent(this, QuizResultsActivity.class);
        intent.putExtra("levelCategory", category);
        intent.putExtra("levelId", finishedCourse.levelId);
        intent.putExtra("courseId", finishedCourse.courseId);
        intent.putExtra("scoreGoodAnswersCount", (Serializable) finalScore.first);
        intent.putExtra("scoreQuestionsCount", (Serializable) finalScore.second);
        // passed travels as nextCourseUnlocked; the results screen picks its mascot and text from
        // it.
        intent.putExtra("nextCourseUnlocked", passed);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
