package scheduling;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.welnevan.clb.R;
import com.welnevan.clb.notifications.NotificationWorker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the daily reminder (NotificationWorker) on WorkManager as one unique periodic work.
 */
public final class NotificationScheduler {

    /** Name of the unique periodic work. */
    public static final String WORK_NAME = "notification_reminder";

    private NotificationScheduler() {
    }

    /**
     * Runs the reminder every day at hour:minute, replacing any earlier schedule.
     *
     * @throws Exception with a message to show when the hour or minute is not a valid number
     */
    public static void schedule(Context ctx, String hour, String minute) throws Exception {
        // The hour must be 0 to 23 and the minute 0 to 59. Each error message holds the text as
        // typed.
        int h = parse(hour, 23, ctx.getString(R.string.settings_error_hour, hour));
        int m = parse(minute, 59, ctx.getString(R.string.settings_error_minute, minute));

        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, h);
        next.set(Calendar.MINUTE, m);
        // Zero seconds and milliseconds so the first run is on the minute itself.
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time already past, or equal to now, moves to tomorrow. For example, at 18:30 with
        // 08:00 set, the delay is 13.5 hours.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Repeats every day after the initial delay.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(next.getTimeInMillis() - now.getTimeInMillis(), TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(ctx)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /** Cancels the scheduled reminder. */
    public static void cancel(Context ctx) {
        WorkManager.getInstance(ctx).cancelUniqueWork(WORK_NAME);
    }

    private static int parse(String value, int max, String message) throws Exception {
        int n;
        try {
            n = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Exception(message, e);
        }
        // Also rejects negatives such as "-1", which parseInt accepts.
        if (n < 0 || n > max) {
            throw new Exception(message);
        }
        return n;
    }
}
