/*
 * Hosts the app's preference screen and keeps the notification schedule in step with it.
 * SettingsFragment builds the preferences and enables the hour and minute entries only while
 * notifications are on. It opens its own time-picker dialog for NotificationTimePickerPreference
 * entries. While the fragment is resumed it listens for shared preference changes. Toggling
 * notifications or changing the hour or minute calls rescheduleNotification, which schedules or
 * cancels through NotificationScheduler, and changing the exact-time setting opens a dialog.
 */
package com.welnevan.clb.settings;

import dialogs.TimePickerDialogFragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.notifications.NotificationTimePickerPreference;

import scheduling.NotificationScheduler;

import dialogs.DialogUtils;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings);

    // The fragment is added only on first creation; after a configuration change the fragment
    // manager restores the existing one, and replacing it would drop the restored instance.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.settings, new SettingsFragment())
              .commit();
    }
    final ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(R.string.title_settings);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.show();
    }


  }

  @Override
  public final boolean onSupportNavigateUp() {
    getOnBackPressedDispatcher().onBackPressed();
    return true;
  }

  public static class SettingsFragment extends PreferenceFragmentCompat
      implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

      setPreferencesFromResource(R.xml.app_preferences, rootKey);

      // Both time entries start disabled when the notifications-enabled value has never been
      // stored, because it is read with false as the default.
      setPreferenceEnabled(R.string.preference_notifications_time_hour_key,
          PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
              getString(R.string.preference_notifications_enabled_key), false));

      setPreferenceEnabled(R.string.preference_notifications_time_minute_key,
          PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
              getString(R.string.preference_notifications_enabled_key), false));
    }

    /**
     * Tag the time picker is shown under, and looked up again to tell whether one is already open.
     */
    public static final String TIME_PICKER_TAG =
      NotificationTimePickerPreference.class.getName();

    @Override
    public final void onDisplayPreferenceDialog(final Preference preference) {

      // check if dialog is already showing
      if (getParentFragmentManager().findFragmentByTag(TIME_PICKER_TAG) != null) {
        // Returning early keeps a second picker from stacking on top of the first, for example on
        // a quick double tap.
        return;
      }
      if (preference instanceof NotificationTimePickerPreference) {
        final TimePickerDialogFragment f = new TimePickerDialogFragment();
        final Bundle args = new Bundle(1);
        // The picker receives only the preference key, under "key", and this fragment as its
        // target fragment with request code 0.
        args.putString("key", preference.getKey());
        f.setArguments(args);
        f.setTargetFragment(this, 0);
        f.show(getParentFragmentManager(), TIME_PICKER_TAG);
      } else {
        super.onDisplayPreferenceDialog(preference);
      }
    }

    @Override
    public final void onResume() {
      super.onResume();
      // Registering here and unregistering in onPause keeps the listener active only while the
      // screen is resumed, so changes made while it is paused do not reschedule anything.
      Objects.requireNonNull(getPreferenceScreen().getSharedPreferences())
          .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
      super.onPause();
      Objects.requireNonNull(getPreferenceScreen().getSharedPreferences())
          .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                                final String key) {
      final FragmentActivity activity = getActivity();
      // A change can arrive after the fragment is detached; with no activity to host the dialog or
      // toast, the event is dropped.
      if (activity == null) {
        return;
      }

      if (key.equals(getString(R.string.preference_notifications_time_exact_key))) {
        DialogUtils.showExactAlarmDialog(activity);

      } else if (key.equals(getString(R.string.preference_notifications_enabled_key))) {
        // The enabled state is read back from the stored value, so the hour and minute entries
        // follow the switch at once.
        setPreferenceEnabled(R.string.preference_notifications_time_hour_key,
            PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                getString(R.string.preference_notifications_enabled_key), false));

        setPreferenceEnabled(R.string.preference_notifications_time_minute_key,
            PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                getString(R.string.preference_notifications_enabled_key), false));

        // Toggling also reschedules, which schedules at the stored time or cancels, depending on
        // the new value.
        rescheduleNotification();
      } else if (key.equals(getString(R.string.preference_notifications_time_hour_key)) ||
          key.equals(getString(R.string.preference_notifications_time_minute_key))) {

        rescheduleNotification();
      }
    }

    public final void setPreferenceEnabled(final int key, final boolean enabled) {
      // A key missing from the preference screen is skipped instead of failing.
      final Preference p = getPreferenceScreen().findPreference(getString(key));

      if (p != null) {
        p.setEnabled(enabled);
      }
    }

    public final void rescheduleNotification() {

      if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
          getString(R.string.preference_notifications_enabled_key), false)) {

        // Hour and minute are read as stored strings and passed to the scheduler unchanged; any
        // exception it throws is shown as a short toast with its message instead of escaping the
        // listener.
        final String hour = PreferenceManager.getDefaultSharedPreferences(getContext()).
            getString(getString(R.string.preference_notifications_time_hour_key), "");

        final String minute = PreferenceManager.getDefaultSharedPreferences(getContext()).
            getString(getString(R.string.preference_notifications_time_minute_key), "");

        try {
          NotificationScheduler.schedule(getContext(), hour, minute);
        } catch (Exception e) {
          Toast.makeText(getActivity(), e.getMessage(),
              Toast.LENGTH_SHORT).show();
        }

      } else {
        // With notifications off, the scheduled notification is cancelled instead.
        NotificationScheduler.cancel(getContext());
      }
    }
  }
}
