package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads images from the app's assets.
 */
public final class AssetLoader {

    private AssetLoader() {
    }

    /** The decoded image at the asset path, or null when the path is null, missing or unreadable. */
    public static Bitmap loadAsset(Context ctx, String path) {
        if (path == null) {
            return null;
        }
        // The stream is closed whether decoding works or not; decodeStream returns null for data
        // it cannot decode.
        try (InputStream in = ctx.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
