/*
 * Tests the settings fragment's notification preferences against a real WorkManager that runs
 * synchronously on the test thread. Switching notifications on enables the hour and minute pickers
 * and enqueues unique work named NotificationScheduler.WORK_NAME, tagged with the worker class;
 * switching off cancels it. Picking an hour stores it, updates the summary and keeps the work
 * enqueued. Writing an invalid hour or minute straight into preferences shows a toast with the
 * matching error text.
 */
package com.welnevan.clb.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.welnevan.clb.R;
import com.welnevan.clb.notifications.NotificationWorker;

import dialogs.TimePickerDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import scheduling.NotificationScheduler;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Context ctx;
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // A synchronous WorkManager on an in-memory database, as the host would start it.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).build();
        // Setting the delegate makes WorkManager.getInstance(ctx) return this instance. It is
        // installed before the activity is built, so scheduling during the screen's setup lands in
        // it too.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, config, new WorkManagerTaskExecutor(Runnable::run), true));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preferences fragment is found in the activity's settings container.
        fragment = (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private Preference pref(int key) {
        return fragment.findPreference(ctx.getString(key));
    }

    private WorkInfo.State reminderState() throws Exception {
        // Looks up the unique work and requires exactly one record, tagged with the worker class
        // name. Because every executor runs inline, the future is already complete when get() is
        // called.
        List<WorkInfo> infos = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(NotificationScheduler.WORK_NAME).get();
        assertEquals(1, infos.size());
        assertTrue(infos.get(0).getTags().contains(NotificationWorker.class.getName()));
        return infos.get(0).getState();
    }

    @Test
    public void notificationsOnEnablesPickersAndSchedules_offCancels() throws Exception {
        // Notifications start off, so the hour picker is disabled, and its summary shows the
        // default of 20.
        assertFalse(pref(R.string.preference_notifications_time_hour_key).isEnabled());
        assertEquals("20", pref(R.string.preference_notifications_time_hour_key).getSummary());

        ((TwoStatePreference) pref(R.string.preference_notifications_enabled_key)).setChecked(true);
        assertTrue(pref(R.string.preference_notifications_time_hour_key).isEnabled());
        assertTrue(pref(R.string.preference_notifications_time_minute_key).isEnabled());
        assertEquals(WorkInfo.State.ENQUEUED, reminderState());

        ((TwoStatePreference) pref(R.string.preference_notifications_enabled_key)).setChecked(false);
        assertFalse(pref(R.string.preference_notifications_time_minute_key).isEnabled());
        // Turning notifications off keeps the unique work record, now cancelled rather than
        // removed.
        assertEquals(WorkInfo.State.CANCELLED, reminderState());
    }

    @Test
    public void pickedHourIsStoredShownAndRescheduled() throws Exception {
        ((TwoStatePreference) pref(R.string.preference_notifications_enabled_key)).setChecked(true);
        pref(R.string.preference_notifications_time_hour_key).performClick();
        // Clicking the hour preference shows a picker fragment. Idling commits that transaction so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialogFragment f = (TimePickerDialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag(SettingsActivity.SettingsFragment.TIME_PICKER_TAG);
        TimePickerDialog dialog = (TimePickerDialog) f.getDialog();
        // The dialog is set to 7:45, but this hour picker stores only the hour as the string "7".
        // The minute summary stays "0".
        dialog.updateTime(7, 45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString(ctx.getString(R.string.preference_notifications_time_hour_key), null));
        assertEquals("7", pref(R.string.preference_notifications_time_hour_key).getSummary());
        assertEquals("0", pref(R.string.preference_notifications_time_minute_key).getSummary());
        assertEquals(WorkInfo.State.ENQUEUED, reminderState());
    }

    @Test
    public void badHourShowsSchedulerMessage() {
        ((TwoStatePreference) pref(R.string.preference_notifications_enabled_key)).setChecked(true);
        // commit() writes synchronously, so the change listener has already reacted when the toast
        // is read. Hour "24" yields the hour error. Then hour "8" with minute "x" yields the
        // minute error quoting "x".
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(ctx.getString(R.string.preference_notifications_time_hour_key), "24").commit();
        assertEquals(ctx.getString(R.string.settings_error_hour, "24"), ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(ctx.getString(R.string.preference_notifications_time_hour_key), "8")
                .putString(ctx.getString(R.string.preference_notifications_time_minute_key), "x").commit();
        assertEquals(ctx.getString(R.string.settings_error_minute, "x"), ShadowToast.getTextOfLatestToast());
    }
}
