/*
 * A Runnable that puts a stored bitmap into a stored image view when run, so it can be posted to
 * the UI thread. The kind field is recorded, but kind 0, kind 1 and any other value all set the
 * bitmap the same way.
 */
package app.courses;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapSetter implements Runnable {
    public final Bitmap bitmap;
    public final ImageView imageView;

    public final int kind;

    public BitmapSetter(ImageView imageView, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final Bitmap inBitmap = this.bitmap;
        final ImageView inImageView = this.imageView;
        switch (kind) {
            case 0:
                inImageView.setImageBitmap(inBitmap);
                break;
            case 1:
            default:
                inImageView.setImageBitmap(inBitmap);
                break;
        }
    }
}
