package common;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the course list screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Shows the title in the action bar. */
    public void setToolbarTitle(String title) {
        final ActionBar ab = getSupportActionBar();
        // The action bar is null when the theme has none; the title is then skipped.
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    /** Stores that a rewards proposal was shown ("rewards_proposal_shown"). */
    public void markProposalShown() {
        AnalyticsLogger.setFlag(this, "rewards_proposal_shown");
    }
}
