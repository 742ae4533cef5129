package ui;

import android.view.View;

/**
 * Posted to the UI thread: mode 0 greys out and disables the view, mode 2 enables it.
 */
public final class ViewUpdater implements Runnable {
    public final View view;
    public final int mode;

    public ViewUpdater(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0 enables the view, not just 2; disabled views are drawn at 40%
        // alpha.
        boolean enabled = mode != 0;
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
