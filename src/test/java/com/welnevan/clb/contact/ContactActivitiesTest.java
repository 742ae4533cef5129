/*
 * Checks the about screen and the similar-apps screen under Robolectric. Each test builds a fresh
 * activity through its whole lifecycle with setup(), then reads views or fires clicks and inspects
 * the intents that the activity's shadow records. Mail actions are checked by unwrapping the
 * intent stored under EXTRA_INTENT of the started one, so the test expects the mail intent to
 * arrive wrapped. Page links are checked as plain view intents.
 */
package com.welnevan.clb.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevan.clb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactActivitiesTest {

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with
     * ClassCastException, and a missing id fails with NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTitleBodyAndMascot() {
        WhoAreWeActivity a = Robolectric.buildActivity(WhoAreWeActivity.class).setup().get();
        assertEquals("Qui sommes-nous ?", a.getSupportActionBar().getTitle().toString());
        assertEquals("Apprendre le français, pas à pas", text(a, R.id.lblAboutTitle));
        assertTrue(text(a, R.id.lblAboutBody).startsWith("Nous sommes une petite équipe"));
        assertNotNull(((ImageView) a.findViewById(R.id.imgMascotHello)).getDrawable());
        assertEquals("contact@mail.example", text(a, R.id.lblMail));
        // A true return followed by isFinishing shows that up navigation closes this screen rather
        // than starting another one.
        assertTrue(a.onSupportNavigateUp());
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactWritesAMailAndFacebookOpensItsPage() {
        WhoAreWeActivity a = Robolectric.buildActivity(WhoAreWeActivity.class).setup().get();
        // Tapping the mail label and calling onContactUs each start a mail. Each
        // getNextStartedActivity call consumes one recorded intent, so the two checks read
        // separate intents in order.
        a.findViewById(R.id.lblMail).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Null works as the view here only because the handler is expected not to read its
        // argument.
        a.onContactUs(null);
        mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.contact_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        a.findViewById(R.id.lblFacebook).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string doubles as the failure message, so a wrong link shows up in the report.
        assertTrue(page.getDataString(), page.getDataString().startsWith("http"));
        a.onInstagram(null);
        assertEquals("https://instagram.com/example_account", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailureToOpenShowsTheError() {
        WhoAreWeActivity a = Robolectric.buildActivity(WhoAreWeActivity.class).setup().get();
        // With checkActivities on, startActivity throws when nothing resolves the intent. This
        // drives onFacebook into its error path and shows a dialog.
        shadowOf(a.getApplication()).checkActivities(true);
        a.onFacebook(null);
        // The title is found by the appcompat alertTitle id, so the dialog must be an appcompat
        // AlertDialog.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(a.getString(R.string.dialog_error_title), title.getText().toString());
    }

    @Test
    public void similarAppsTapOpensTheStorePage() {
        SimilarAppsActivity a = Robolectric.buildActivity(SimilarAppsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lstApps);
        // Measuring and laying out the list at 480 by 800 makes the ListView create its child
        // rows; without it getChildCount stays zero.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Reading child 1 means the second row, so both apps must fit in the laid-out area.
        assertEquals(2, list.getChildCount());
        assertEquals("Vocabulaire", ((TextView) list.getChildAt(1).findViewById(R.id.lblAppName)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imgAppIcon)).getDrawable());
        // performItemClick(1) goes through the list's item click listener for position 1. The
        // resulting store link must end with that app's package id.
        shadowOf(list).performItemClick(1);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=com.welnevan.bdrfr"));
    }
}
