package ui;

import android.widget.ImageButton;

import com.welnevan.clb.R;
import com.welnevan.clb.course.CourseActivity;

/**
 * Posted to the UI thread: shows the pause button while speaking, the play button otherwise.
 * Mode 2 is the course screen's play/pause button.
 */
public final class UiUpdate implements Runnable {
    public final CourseActivity activity;
    public final boolean speaking;
    public final int mode;

    public UiUpdate(CourseActivity activity, boolean speaking, int mode) {
        this.activity = activity;
        this.speaking = speaking;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Must run on the UI thread, since it changes a view; the button is looked up again on
        // each run.
        ImageButton button = activity.findViewById(R.id.btnPlayPause);
        // True shows the pause icon, false the play icon.
        button.setImageResource(speaking ? R.drawable.ic_pause : R.drawable.ic_play);
    }
}
