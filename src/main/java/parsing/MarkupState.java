package parsing;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Formatting of a fragment element, kept until the next text element uses it: the fragment's
 * text, and its attributes, each naming a word of the text and the colour it is shown in.
 */
public final class MarkupState {
    public boolean active;
    public String text;
    /** Word to colour ("#AARRGGBB"). */
    public HashMap<String, String> attributes;

    /**
     * Keeps the fragment; a colour given as a colour resource name is turned into its value.
     */
    public void prepare(Activity activity, HashMap<String, String> attributes, String text) {
        // A new map each time; the caller's map is not kept.
        this.attributes = new HashMap<>();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            String color = entry.getValue();
            // Returns 0 when no colour resource has that name; the value is then kept as written,
            // for example "#FF0000FF".
            int res = activity.getResources().getIdentifier(color, "color", activity.getPackageName());
            if (res != 0) {
                // An ARGB int, for example 0xFF336699, becomes "#FF336699".
                color = String.format("#%08X", ContextCompat.getColor(activity, res));
            }
            this.attributes.put(entry.getKey(), color);
        }
        this.text = text;
        this.active = true;
    }

    /** Drops the fragment once a text has used it. */
    public void clear() {
        active = false;
        text = null;
        attributes = null;
    }
}
