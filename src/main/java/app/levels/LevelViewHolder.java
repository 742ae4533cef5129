/*
 * Caches one level row's title and its favourite and play buttons.
 */
package app.levels;

import android.widget.ImageButton;
import android.widget.TextView;

public final class LevelViewHolder {
    public TextView title;
    public ImageButton favoriteButton;
    public ImageButton playButton;

}
