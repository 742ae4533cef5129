package textinput;

import android.text.Editable;

/**
 * The one Editable.Factory shared by every EditText set up through CourseController; instance
 * is set once under LOCK, with watcherClass, DynamicLayout's change watcher class (null when it
 * cannot be loaded).
 */
public final class EditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    /**
     * Volatile, so a thread that sees instance set also sees the fully built factory.
     */
    public static volatile EditableFactory instance;
    public static Class<?> watcherClass;
}
