package parsing;

import android.app.Activity;
import android.util.Xml;

import layout.StateHolder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Reads an XML asset and hands the text of each element to the handler registered for its tag,
 * at the element's end tag.
 */
public class ActivityState {
    public final Activity activity;
    /** Its values are the attributes of the element whose handler runs. */
    public final StateHolder holder = new StateHolder();
    /**
     * One handler per tag; adding a tag again replaces its handler.
     */
    private final HashMap<String, Consumer<String>> handlers = new HashMap<>();

    public ActivityState(Activity activity) {
        this.activity = activity;
    }

    /** Calls handler with the text of every element named tag. */
    public void addHandler(String tag, Consumer<String> handler) {
        handlers.put(tag, handler);
    }

    /** The attribute of the current element, or defaultValue when it has none of that name. */
    public String getAttribute(String name, String defaultValue) {
        String value = holder.values.get(name);
        return value == null ? defaultValue : value;
    }

    /**
     * Parses the asset; an element's text is its own text, without that of its children.
     */
    public void parse(Activity activity, String assetPath) throws IOException {
        // Stacks, one entry per open element, so a nested element keeps its own attributes and
        // text.
        ArrayDeque<HashMap<String, String>> attributes = new ArrayDeque<>();
        ArrayDeque<StringBuilder> texts = new ArrayDeque<>();
        try (InputStream in = activity.getAssets().open(assetPath)) {
            XmlPullParser parser = Xml.newPullParser();
            // The asset is read as UTF-8.
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    HashMap<String, String> values = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    attributes.push(values);
                    texts.push(new StringBuilder());
                } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Set before the handler runs, so getAttribute answers for this element until
                    // the next end tag.
                    holder.values = attributes.pop();
                    String text = texts.pop().toString();
                    // At an end tag, getName is the name of the element being closed.
                    Consumer<String> handler = handlers.get(parser.getName());
                    if (handler != null) {
                        handler.accept(text);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // XML errors become IOExceptions naming the asset; a missing asset already throws
            // IOException from open.
            throw new IOException(assetPath + ": " + e.getMessage(), e);
        }
    }
}
