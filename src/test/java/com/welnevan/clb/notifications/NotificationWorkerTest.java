/*
 * Runs the reminder worker directly, with a faked importance for the app's own process, and
 * inspects what the shadow notification manager received. The worker must return success in both
 * cases. When the process is cached it posts exactly one notification, whose channel, title, text,
 * ticker, icon, auto-cancel flag and tap target are checked. When the process is in the foreground
 * it posts nothing.
 */
package com.welnevan.clb.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Runs the worker as WorkManager would, with this app's process at the given importance. */
    private List<Notification> run(int importance) {
        // The shadow ActivityManager is given this single process record, so any lookup of this
        // package's importance sees the value passed in.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                ctx.getPackageName(), 1, new String[] {ctx.getPackageName()});
        info.importance = importance;
        shadowOf(ctx.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
        // Parameters are built by hand: a random id, empty input, no tags, run attempt 1, and an
        // executor that runs tasks on the calling thread. The remaining collaborators are left
        // null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationWorker(ctx, params).doWork());
        // Returns every notification posted through the shadow manager so far; run is called once
        // per test, so this holds only the worker's output.
        return shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void postsOneReminderThatOpensTheLevels() {
        List<Notification> posted = run(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("ubn-clb-notifications-channel-id", n.getChannelId());
        // The channel must be registered with the manager, not just named on the notification, so
        // the worker creates it before posting.
        assertNotNull(ctx.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertEquals(ctx.getString(R.string.notificationTickerText), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ctx.getString(R.string.notificationText), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ctx.getString(R.string.notificationTickerText), n.tickerText.toString());
        assertEquals(R.drawable.ic_notification_icon, n.getSmallIcon().getResId());
        // Flags holds several bits, so auto-cancel is tested with a mask rather than equality.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent inside the content PendingIntent shows that tapping the reminder opens
        // the levels screen.
        assertEquals(LevelsActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void postsNothingWhileTheAppIsInTheForeground() {
        // At foreground importance nothing is posted, although run still requires the worker to
        // report success.
        assertTrue(run(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND).isEmpty());
    }
}
