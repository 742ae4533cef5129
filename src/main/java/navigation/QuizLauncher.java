package navigation;

import android.app.Activity;
import android.content.Intent;

import com.welnevan.clb.course.CourseActivity;
import com.welnevan.clb.courses.CoursesActivity;
import com.welnevan.clb.quiz.QuizActivity;
import com.welnevan.clb.rewards.RewardsPDFViewerActivity;

/**
 * Opens the course list, a course, a quiz or a reward. The first three reuse a running screen
 * (it gets the intent in onNewIntent) and close the screens above it.
 */
public final class QuizLauncher {

    /**
     * CLEAR_TOP closes the screens above a running instance; SINGLE_TOP lets that instance take
     * the intent in onNewIntent.
     */
    private static final int REUSE_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    private QuizLauncher() {
    }

    /** Course list of a level. */
    public static void openCourses(Activity a, String category, int level) {
        Intent intent = new Intent(a, CoursesActivity.class);
        intent.putExtra("levelCategory", category);
        intent.putExtra("levelId", level);
        intent.addFlags(REUSE_FLAGS);
        a.startActivity(intent);
    }

    /** A course, opened at a page. */
    public static void openCourse(Activity a, String category, int level, int course, int page) {
        Intent intent = new Intent(a, CourseActivity.class);
        intent.putExtra("levelCategory", category);
        intent.putExtra("levelId", level);
        intent.putExtra("courseId", course);
        // ItemClickListener passes a page of at least 0 here.
        intent.putExtra("pageId", page);
        intent.addFlags(REUSE_FLAGS);
        a.startActivity(intent);
    }

    /** The quiz of a course. */
    public static void openExam(Activity a, String category, int level, int course) {
        Intent intent = new Intent(a, QuizActivity.class);
        intent.putExtra("levelCategory", category);
        intent.putExtra("levelId", level);
        intent.putExtra("courseId", course);
        intent.addFlags(REUSE_FLAGS);
        a.startActivity(intent);
    }

    /** The reward of a level. */
    public static void openReward(Activity a, int level) {
        // Has no reuse flags, so each call starts a new viewer on top.
        Intent intent = new Intent(a, RewardsPDFViewerActivity.class);
        intent.putExtra("levelId", level);
        a.startActivity(intent);
    }
}
