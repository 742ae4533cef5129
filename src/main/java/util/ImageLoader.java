/*
 * A static helper that resolves a drawable resource through ContextCompat and sets it on an image
 * view.
 */
package util;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Sets drawable resources on image views.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context ctx, ImageView view, int drawableRes) {
        view.setImageDrawable(ContextCompat.getDrawable(ctx, drawableRes));
    }
}
