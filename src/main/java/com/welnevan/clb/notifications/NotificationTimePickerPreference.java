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

        W = context.getString(com.welnevan.clb.R.string.save);
        X = context.getString(com.welnevan.clb.R.string.cancel);
    }

    @Override
    public final Object n(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void q(Object defaultValue)
    {
        // A null default is replaced by the result of d("00:00"). Any other default is used
        // through its toString().
        timeValue = defaultValue == null ? d("00:00") : defaultValue.toString();
        s(timeValue);

        // show the chosen time as the summary
        if(R != null)
        {
            throw new IllegalStateException("Preference already has a SummaryProvider set.");
        }
        // o is reassigned only when the text really differs from the current one.
        if(!TextUtils.equals(this.o, timeValue))
        {
            this.o = timeValue;
            g();
        }
        g();
    }
}
