package com.welnevan.clb.notifications;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class NotificationTimePickerPreference extends DialogPreference
{
    public String timeValue;

    public NotificationTimePickerPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setPositiveButtonText(context.getString(com.welnevan.clb.R.string.save));
        setNegativeButtonText(context.getString(com.welnevan.clb.R.string.cancel));
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void onSetInitialValue(Object defaultValue)
    {
        // A null default is replaced by the result of getPersistedString("00:00"). Any other default is used
        // through its toString().
        timeValue = defaultValue == null ? getPersistedString("00:00") : defaultValue.toString();
        persistString(timeValue);

        // show the chosen time as the summary
        if(getSummaryProvider() != null)
        {
            throw new IllegalStateException("Preference already has a SummaryProvider set.");
        }
        // The summary is reassigned only when the text really differs from the current one.
        if(!TextUtils.equals(getSummary(), timeValue))
        {
            setSummary(timeValue);
        }
        notifyChanged();
    }

    /** Stores a picked value and shows it as the summary. */
    public final void setTimeValue(String value)
    {
        timeValue = value;
        persistString(timeValue);
        setSummary(timeValue);
    }
}
