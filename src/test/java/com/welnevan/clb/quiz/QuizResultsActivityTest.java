/*
 * Opens the results screen with score extras and checks the score text, the animated score bar,
 * which images receive drawables, the text shown, retry, and the error for a missing count.
 * results() supplies the shared extras: empty category, level 0, course 2 and 2 questions. Each
 * test adds the good-answer count and, where needed, the pass flag.
 */
package com.welnevan.clb.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevan.clb.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizResultsActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private QuizResultsActivity show(Intent intent) {
        return Robolectric.buildActivity(QuizResultsActivity.class, intent).setup().get();
    }

    private Intent results() {
        return new Intent(ctx, QuizResultsActivity.class).putExtra("levelCategory", "").putExtra("levelId", 0)
                .putExtra("courseId", 2).putExtra("scoreQuestionsCount", 2);
    }

    private ImageView image(QuizResultsActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsTheScoreBarAndSuccessMascotAfterAPass() {
        QuizResultsActivity a = show(results().putExtra("scoreGoodAnswersCount", 1).putExtra("nextCourseUnlocked", true));
        assertEquals("1 / 2", ((TextView) a.findViewById(R.id.quiz_result_answer)).getText().toString());
        // Idling the main looper for two seconds lets the bar's animation finish. 1 of 2 then
        // reads 5000, half of a 10000 scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5000, ((ProgressBar) a.findViewById(R.id.quiz_result_score)).getProgress());
        assertNotNull(image(a, R.id.course_results_mascot).getDrawable());
        assertNotNull(image(a, R.id.course_results_good_player).getDrawable());
        // After a pass, the mascot and the good-player image are drawn and the bad-player image is
        // left empty.
        assertNull(image(a, R.id.course_results_bad_player).getDrawable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.quiz_results_good_text).getVisibility());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.quiz_results_bad_text).getVisibility());
        // Retrying starts the quiz again for the same course 2.
        a.onRetryQuiz(null);
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(2, quiz.getIntExtra("courseId", -1));
    }

    @Test
    public void aFailShowsTheFailureMascot() {
        // A score of 0 with no pass flag leaves the mascot empty and draws the bad-player image.
        QuizResultsActivity a = show(results().putExtra("scoreGoodAnswersCount", 0));
        assertNull(image(a, R.id.course_results_mascot).getDrawable());
        assertNotNull(image(a, R.id.course_results_bad_player).getDrawable());
    }

    @Test
    public void aMissingCountShowsItsError() {
        // results() alone lacks scoreGoodAnswersCount, which raises the count error dialog.
        show(results());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(ctx.getString(R.string.countErrorLabel), message.getText().toString());
    }
}
