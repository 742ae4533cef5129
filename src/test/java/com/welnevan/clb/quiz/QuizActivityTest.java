/*
 * Opens the quiz screen with level extras, answers through its package-visible fields and
 * handlers, then reads back the results intent and the progress store. The finish helper scripts a
 * whole quiz: true answers right at once, false answers wrong first and then right. The tests
 * cover scoring, the pass threshold, unlocking the next course, the next level and the "more"
 * category, the home confirmation, the missing-course error, and reading an indented solution.
 */
package com.welnevan.clb.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welnevan.clb.R;
import com.welnevan.clb.courses.CoursesActivity;

import app.quiz.ui.QuizState;
import app.quiz.ui.StepConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import progress.ProgressStatus;
import progress.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * courseId is added only for a non-negative course, so passing -1 yields an intent without
     * that extra, which aMissingCourseIdShowsTheError relies on.
     */
    private QuizActivity open(String category, int level, int course) {
        Intent intent = new Intent(ctx, QuizActivity.class).putExtra("levelCategory", category).putExtra("levelId", level);
        if (course >= 0) {
            intent.putExtra("courseId", course);
        }
        return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
    }

    /**
     * Reads the correct answer index from the live session, so it always refers to the question
     * now on screen.
     */
    private static int right(QuizActivity a) {
        return a.quizSession.currentQuestion.correctAnswer;
    }

    /**
     * Checks the chosen radio button and submits. The handler receives null in place of a clicked
     * view.
     */
    private static void answer(QuizActivity a, int i) {
        ((RadioButton) a.answerButtons.get(i)).setChecked(true);
        a.onSubmit(null);
    }

    /** Answers each question (a wrong answer first where false), then terminates. */
    private static Intent finish(QuizActivity a, boolean... firstTry) {
        // The screen opens on question 0, so onContinue runs only before later questions. For a
        // false entry, 1 - right picks the other of answers 0 and 1; with right 1 the wrong pick
        // is 0. This assumes each question's correct index is 0 or 1.
        for (int q = 0; q < firstTry.length; q++) {
            if (q > 0) {
                a.onContinue(null);
            }
            if (!firstTry[q]) {
                answer(a, 1 - right(a));
            }
            answer(a, right(a));
        }
        // Terminating leads to the results screen, whose intent is taken off the shadow queue and
        // returned.
        a.onTerminate(null);
        return shadowOf(a).getNextStartedActivity();
    }

    private ProgressStatus status(String category, int level, int course) {
        return ProgressStore.getStatus(ctx, category, level, course);
    }

    @Test
    public void answeringRightStoresTheScoreAndOpensTheResults() {
        // Two right first tries give 2 of 2: course 0 becomes validated, the score is stored,
        // course 0 is the last completed, and course 1 unlocks.
        Intent results = finish(open("", 0, 0), true, true);
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(2, results.getIntExtra("scoreGoodAnswersCount", -1));
        assertEquals(2, results.getIntExtra("scoreQuestionsCount", -1));
        assertTrue(results.getBooleanExtra("nextCourseUnlocked", false));
        assertEquals(ProgressStatus.QuizValidated, status("", 0, 0));
        assertEquals(2, ProgressStore.getInt(ctx, "", 0, 0, "scoreGoodAnswersCount"));
        assertEquals(0, ProgressStore.getLastCompletedCourse(0, ctx, ""));
        assertEquals(ProgressStatus.CourseUnlocked, status("", 0, 1));
    }

    @Test
    public void onlyARightFirstTryScores() {
        QuizActivity a = open("", 0, 1);
        // Submitting with nothing checked changes nothing visible: the next button stays hidden
        // and no feedback appears.
        a.onSubmit(null);
        assertFalse(a.findViewById(R.id.q_button_next).getVisibility() == View.VISIBLE);
        int wrong = 1 - right(a);
        assertFalse(((View) a.feedbackViews.get(wrong)).getVisibility() == View.VISIBLE);
        answer(a, wrong);
        // A wrong pick is unchecked again and its feedback made visible, so the same question can
        // be retried.
        assertFalse(((RadioButton) a.answerButtons.get(wrong)).isChecked());
        assertEquals(View.VISIBLE, ((View) a.feedbackViews.get(wrong)).getVisibility());
        answer(a, right(a));
        // A right answer after a wrong one leaves the count at 0 but still shows the next button.
        assertEquals(0, a.quizSession.goodAnswersCount);
        assertEquals(View.VISIBLE, a.findViewById(R.id.q_button_next).getVisibility());
        a.onContinue(null);
        answer(a, right(a));
        assertEquals(1, a.quizSession.goodAnswersCount);
        // With two questions, the second is the last, so the result button appears instead of
        // next.
        assertEquals(View.VISIBLE, a.findViewById(R.id.q_button_result).getVisibility());
    }

    @Test
    public void halfRightPassesAndLessFails() {
        // 1 of 2 is exactly half and passes, marking the quiz validated. 0 of 2 fails: the status
        // stays QuizCompleted and course 6 remains locked.
        assertTrue(finish(open("", 1, 3), true, false).getBooleanExtra("nextCourseUnlocked", false));
        assertEquals(ProgressStatus.QuizValidated, status("", 1, 3));
        assertFalse(finish(open("", 1, 5), false, false).getBooleanExtra("nextCourseUnlocked", true));
        assertEquals(ProgressStatus.QuizCompleted, status("", 1, 5));
        assertEquals(ProgressStatus.CourseLocked, status("", 1, 6));
    }

    @Test
    public void lastCourseOpensTheNextLevelAndAfterLevelTwoTheMoreLevels() {
        // A count of 10 makes course 9 the last of level 0. Finishing it unlocks level 1 course 0
        // but not "more" level 0. With 9 courses in level 2, finishing course 8 unlocks level 3
        // and course 0 of "more" levels 0 to 2.
        ProgressStore.setCourseCount(ctx, "", 0, 10);
        finish(open("", 0, 9), true, true);
        assertEquals(ProgressStatus.CourseUnlocked, status("", 1, 0));
        assertEquals(ProgressStatus.CourseLocked, status("more", 0, 0));
        ProgressStore.setCourseCount(ctx, "", 2, 9);
        finish(open("", 2, 8), true, true);
        assertEquals(ProgressStatus.CourseUnlocked, status("", 3, 0));
        for (int i = 0; i < 3; i++) {
            assertEquals(ProgressStatus.CourseUnlocked, status("more", i, 0));
        }
    }

    @Test
    public void homeAsksThenOpensTheCourseList() {
        QuizActivity a = open("more", 1, 2);
        // Going home first asks for confirmation. The positive button plus an idle main looper
        // then start the course list with the same category.
        a.onGoHome(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(CoursesActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("more", list.getStringExtra("levelCategory"));
    }

    @Test
    public void aMissingCourseIdShowsTheError() {
        // Without a courseId no session is built and an error dialog shows. The three handlers
        // called afterwards keep showing that same message.
        QuizActivity a = open("", 0, -1);
        assertNull(a.quizSession);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Could not retrieve course index", message.getText().toString());
        a.onContinue(null);
        a.onTerminate(null);
        a.onGoHome(null);
        message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Could not retrieve course index", message.getText().toString());
    }

    @Test
    public void anIndentedSolutionIsRead() {
        QuizState state = new QuizState(open("", 0, 0));
        // The solution text starts with a newline and indentation yet is still read as answer 1.
        new StepConsumer(state, 5).accept("\n    1\n");
        assertEquals(1, state.correctAnswer);
    }
}
