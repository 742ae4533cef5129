/*
 * Reacts to speech errors for a CoursePager's activity: mode 0 shows the speaking-error toast and
 * then clears the speaking state, and any other mode only clears it. Neither mode reads the
 * Integer passed to accept.
 */
package app.course;

import android.widget.Toast;

import com.welnevan.clb.R;
import com.welnevan.clb.course.CourseActivity;

import java.util.function.Consumer;

public final class ActivityErrorConsumer implements Consumer<Integer> {
    public final int mode;
    public final CoursePager pager;

    public ActivityErrorConsumer(final CoursePager pager, int mode) {
        this.mode = mode;
        this.pager = pager;
    }

    @Override
    public void accept(final Integer errorMsg) {
        switch (mode) {
            case 0: {
                 {
                    final CourseActivity activity = this.pager.activity;
                    // CoursePager uses mode 0 as the speaking-error handler and mode 1 as the TTS
                    // init-error handler.
                    Toast.makeText(activity, R.string.msg_speaking_error, Toast.LENGTH_SHORT).show();
                    activity.updateSpeakingState(false);
                }
            }
            break;
            default: {
                final CourseActivity activity = this.pager.activity;
                activity.updateSpeakingState(false);
            }
            break;
        }
    }
}
