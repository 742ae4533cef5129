package textinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the text of one EditText. The app sets up no text processor (such as emoji
 * replacement), so, as such a watcher does when none is set up, it leaves the typed text as it is.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final EditText editText;

    public TextChangeWatcher(final EditText editText) {
        this.editText = editText;
    }

    /**
     * All three callbacks do nothing, so attaching this watcher never changes the typed text.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    /**
     * Editing s here would call the watchers again.
     */
    @Override
    public void afterTextChanged(final Editable s) {
    }
}
