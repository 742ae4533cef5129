package app.rewards.ui;

import android.view.View;
import android.widget.ImageView;

import g0.Y_2;

/**
 * The imageView field is set by the adapter after construction, not by this constructor.
 */
public final class ImageViewHolder extends Y_2 {
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
