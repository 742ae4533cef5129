/*
 * Caches one course row's title, subtitle and two progress panels, so recycled rows skip repeated
 * view lookups.
 */
package app.courses;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CourseViewHolder {

    public TextView title;
    public TextView subtitle;

    public ConstraintLayout lockedPanel;
    public ConstraintLayout progressPanel;
}
