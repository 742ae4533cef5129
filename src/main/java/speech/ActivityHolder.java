package speech;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.welnevan.clb.course.CourseActivity;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The course screen's TextToSpeech engine and what it reads: the page's (text, language) pairs and
 * the text built from them, of which spokenLength characters have been spoken.
 */
public final class ActivityHolder {
    public final CourseActivity context;
    public TextToSpeech tts;
    /** The page's (text, language) pairs. */
    public List pages;
    /** The text to speak, built from pages when empty. */
    public String text = "";
    public String utteranceId;
    /** Characters of text spoken so far. */
    public int spokenLength;
    /** The engine started. */
    public boolean initialized;
    /** The engine has French voice data. */
    public boolean confirmed;

    /**
     * onError gets a speech error's code; onStop gets the engine's failure to start, or 0 when the
     * text has been read to its end. Both run on the UI thread.
     */
    public ActivityHolder(CourseActivity context, Consumer<Integer> onError, Consumer<Integer> onStop) {
        this.context = context;
        this.tts = new TextToSpeech(context, status -> {
            initialized = status == TextToSpeech.SUCCESS;
            if (initialized) {
                // Only French voice data is checked; any level from LANG_AVAILABLE upward counts.
                confirmed = this.tts.isLanguageAvailable(Locale.FRANCE) >= TextToSpeech.LANG_AVAILABLE;
            } else {
                // Only a non-success status reaches onStop here, so onStop can tell a failed start
                // from the end of the text, which gives 0.
                context.runOnUiThread(() -> onStop.accept(status));
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onRangeStart(String id, int start, int end, int frame) {
                // start is the offset within the text being spoken.
                spokenLength = start;
            }

            @Override
            public void onDone(String id) {
                // Resets both, so the next reading rebuilds the text from pages.
                spokenLength = 0;
                text = "";
                // Listener callbacks do not arrive on the UI thread, so they are posted to it.
                context.runOnUiThread(() -> onStop.accept(0));
            }

            @Override
            public void onError(String id) {
                // The one-argument form is reported with the generic TextToSpeech.ERROR code.
                onError(id, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String id, int errorCode) {
                context.runOnUiThread(() -> onError.accept(errorCode));
            }
        });
    }
}
