/*
 * Drives CourseActivity with intents that name a level and a course, and checks paging,
 * favourites, the text sent to speech and the error path for a bad course id. Tests reach into
 * package-visible state: session holds the pager and the current index. session.controller.target
 * is cast to ActivityHolder so speech fields can be set directly. The speech tests mark the holder
 * initialized and confirmed and give it one page as a pair of text and kind. They then call
 * speakText and read the cleaned text or the voice chosen on the shadowed TextToSpeech.
 */
package com.welnevan.clb.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.Voice;
import android.util.Pair;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import speech.ActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    /**
     * Preferences are read through the application context, the same default shared preferences
     * the activity writes.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private CourseActivity open(Intent intent) {
        return Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
    }

    /**
     * levelCategory is always empty here, so only levels without a category are opened. A course
     * id of -1 is used below for the failure case.
     */
    private static Intent course(int level, int course) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra("levelCategory", "").putExtra("levelId", level).putExtra("courseId", course);
    }

    /**
     * Reads the message of the most recent dialog and fails with NullPointerException if none was
     * shown.
     */
    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void readsTheCoursePagesAndKeepsTheIndexAtTheLastPage() {
        CourseActivity a = open(course(0, 0));
        assertEquals("Les salutations", a.getSupportActionBar().getTitle().toString());
        // Course 0 of level 0 has three pages, so the index runs from 0 to 2.
        assertEquals(3, a.session.viewPager.getAdapter().getCount());
        assertFalse(a.findViewById(R.id.btnPrevious).isEnabled());
        a.onNextPage(null);
        a.onNextPage(null);
        assertEquals(2, a.session.currentIndex);
        assertFalse(a.findViewById(R.id.btnNext).isEnabled());
        // A third press at index 2 leaves the index at 2 and shows the last-page message instead.
        a.onNextPage(null);
        assertEquals(2, a.session.currentIndex);
        assertEquals(a.getString(R.string.msg_last_page), dialogMessage());
    }

    @Test
    public void theFavouriteButtonTogglesThePage() {
        CourseActivity a = open(course(0, 0));
        // The toggle happens on page index 1, so the key is 0_0_1_Les salutations. The empty
        // category is left out, followed by level 0, course 0, page 1 and the course title.
        a.onNextPage(null);
        a.onToggleFavorite(null);
        Set<String> favorites = PreferenceManager.getDefaultSharedPreferences(ctx).getStringSet("favorites", null);
        assertEquals(Collections.singleton("0_0_1_Les salutations"), favorites);
        // The second toggle removes the key but leaves an empty set stored, not null.
        a.onToggleFavorite(null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getStringSet("favorites", null).isEmpty());
    }

    @Test
    public void theSpokenTextIsCleanedForSpeech() throws Exception {
        CourseActivity a = open(course(0, 0));
        ActivityHolder holder = (ActivityHolder) a.session.controller.target;
        // Setting both flags by hand skips waiting for the engine, so speakText works on the given
        // page at once.
        holder.initialized = true;
        holder.confirmed = true;
        holder.pages = Collections.singletonList(new Pair<>("- 3. 16-18", "default"));
        a.session.controller.speakText();
        // "- 3. 16-18" becomes "3 verset 16 à 18.  ". The leading dash is dropped, the dot after 3
        // becomes " verset ", the hyphen becomes " à ", and the text ends with a full stop and two
        // spaces.
        assertEquals("3 verset 16 à 18.  ", holder.text);
    }

    @Test
    public void anArabicPageKeepsItsLanguageAndAFrenchOneTakesTheMaleVoice() throws Exception {
        // The voice is registered before the activity opens so the TextToSpeech created during
        // setup can list it.
        Voice male = new Voice("fr-fr-x-fra#male_1-local", Locale.FRANCE, 400, 200, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(male);
        CourseActivity a = open(course(0, 0));
        ActivityHolder holder = (ActivityHolder) a.session.controller.target;
        holder.initialized = true;
        holder.confirmed = true;
        holder.pages = Collections.singletonList(new Pair<>("مرحبا", "arabic"));
        a.session.controller.speakText();
        // For the arabic kind the language is set to ar and no voice is picked.
        assertEquals(Locale.forLanguageTag("ar"), shadowOf(holder.tts).getCurrentLanguage());
        assertNull(shadowOf(holder.tts).getCurrentVoice());
        // text is reset before the second call so the second speakText starts from empty.
        holder.text = "";
        holder.pages = Collections.singletonList(new Pair<>("Bonjour", "default"));
        a.session.controller.speakText();
        assertSame(male, shadowOf(holder.tts).getCurrentVoice());
    }

    @Test
    public void aMissingCourseIdShowsTheErrorAndTheScreenStaysUsable() {
        // Course -1 makes the course lookup fail, yet setup must still complete.
        ActivityController<CourseActivity> c = Robolectric.buildActivity(CourseActivity.class, course(0, -1)).setup();
        assertEquals("Could not retrieve course index", dialogMessage());
        // session stays null after the failure, so the calls below check that the buttons cope
        // without a session.
        assertEquals(null, c.get().session);
        c.get().onNextPage(null);
        c.get().onGoHome(null);
        // Running pause, stop and destroy checks that teardown also copes with a null session.
        c.pause().stop().destroy();
    }
}
