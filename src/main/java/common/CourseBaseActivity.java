package common;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the course, quiz and quiz results screens.
 */
public abstract class CourseBaseActivity extends AppCompatActivity {

    /** Shows the title in the action bar. */
    public void showTitle(String title) {
        final ActionBar ab = getSupportActionBar();
        // Without an action bar the title is not shown and nothing fails.
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    /** Handler of the screen's home button. */
    public abstract void onGoHome(View v);
}
