package support;

import android.app.Activity;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the about screen's title and body html from assets/about/.
 */
public final class AboutLoader {
    public final Activity activity;

    public AboutLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns (title html, body html); throws when an asset is missing.
     */
    public Pair<String, String> load() throws IOException {
        return new Pair<>(read("about/title.html"), read("about/body.html"));
    }

    private String read(String path) throws IOException {
        // The stream is closed even when reading throws.
        try (InputStream in = activity.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // The asset bytes are decoded as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
