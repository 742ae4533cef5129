package layout;

import java.util.HashMap;

/**
 * Parser state shared with the tag handlers.
 */
public final class StateHolder {
    /** Attributes of the element being handled, by name. */
    public HashMap<String, String> values = new HashMap<>();
}
