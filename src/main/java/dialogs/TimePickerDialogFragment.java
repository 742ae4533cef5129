/*
 * Opens a TimePickerDialog at the reminder time stored as strings in the default preferences, in
 * the device's 12/24-hour format. On confirmation it writes back one part only, to the
 * NotificationTimePickerPreference named by the "key" argument. That preference is found through
 * the target fragment. So the target fragment must implement DialogPreference.TargetFragment, and
 * "key" must be set, or onTimeSet fails.
 */
package dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;

import com.welnevan.clb.R;
import com.welnevan.clb.notifications.NotificationTimePickerPreference;

/**
 * Time picker for a NotificationTimePickerPreference (argument "key"): the hour preference gets
 * the picked hour, the minute preference the picked minute.
 */
public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker opens at the stored reminder time.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // A missing or non-numeric value falls back to 0 through toInt; with nothing stored, ""
        // opens the picker at 00:00.
        int hour = toInt(prefs.getString(getString(R.string.preference_notifications_time_hour_key), ""), 0);
        int minute = toInt(prefs.getString(getString(R.string.preference_notifications_time_minute_key), ""), 0);
        return new TimePickerDialog(requireContext(), this, hour, minute,
                DateFormat.is24HourFormat(requireContext()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String key = requireArguments().getString("key");
        NotificationTimePickerPreference preference =
                ((DialogPreference.TargetFragment) getTargetFragment()).findPreference(key);
        if (preference != null) {
            // Any key other than the hour key gets the minute, so picking 7:45 stores "45" for it.
            boolean hour = key.equals(getString(R.string.preference_notifications_time_hour_key));
            preference.setTimeValue(String.valueOf(hour ? hourOfDay : minute));
        }
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
