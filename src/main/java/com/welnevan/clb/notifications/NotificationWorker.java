/*
 * Posts one reminder notification when WorkManager runs this worker, unless a running process is
 * accepted by ProcessNameMatcher for the app's package name. doWork creates the notification
 * channel on API 26 and above and builds a tap intent that opens LevelsActivity with its parent
 * stack. It then fills a bare Notification with default values and copies its fields into a
 * platform Notification.Builder, one API-level branch at a time. The result is posted through
 * NotificationManagerCompat under a random id.
 */
package com.welnevan.clb.notifications;

import util.ProcessNameMatcher;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welnevan.clb.R;
import com.welnevan.clb.levels.LevelsActivity;

import java.util.concurrent.ThreadLocalRandom;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationWorker extends Worker
{
    /**
     * Context handed in by WorkManager; it serves resources, system services and the tap intent.
     */
    public final Context appContext;

    public NotificationWorker(Context context, WorkerParameters params)
    {
        super(context, params);
        appContext = context;
    }

    /**
     * WorkManager calls this on a background thread; both the skip path and the posting path
     * return success, so no retry is requested.
     */
    @Override
    public final Result doWork()
    {
        // no reminder while the app is running
        String packageName = appContext.getPackageName();
        // The check looks at the processes running at this moment; if the matcher accepts any of
        // them, the work ends without posting.
        if(((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().stream()
                .anyMatch(new ProcessNameMatcher(packageName)))
        {
            return Result.success();
        }

        String NOTIFICATION_CHANNEL_ID = "ubn-clb-notifications-channel-id";
        int sdkInt = Build.VERSION.SDK_INT;
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // second channel, so this runs on every call.
        if(sdkInt >= Build.VERSION_CODES.O)
        {
            String channelName = appContext.getString(R.string.notification_channel_name);
            String channelDescription = appContext.getString(R.string.notification_channel_description);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelDescription);

            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Create the intent that'll fire when the user taps the notification
        Intent intent = new Intent(appContext, LevelsActivity.class);
        // addNextIntentWithParentStack places LevelsActivity's declared parent activities beneath
        // it, so Back from the opened screen stays inside the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        stackBuilder.addNextIntentWithParentStack(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs and
        // refreshes its extras; FLAG_IMMUTABLE is required for PendingIntents from API 31.
        PendingIntent piContentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        ArrayList actions = new ArrayList<>();
        ArrayList persons = new ArrayList<>();
        ArrayList invisibleActions = new ArrayList<>();

        // The bare Notification only carries field values for the builder below. Fields not set
        // here, such as contentView, vibrate, sound and deleteIntent, keep their defaults and are
        // passed on as they are.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList people = new ArrayList<>();
        notification.defaults = Notification.DEFAULT_ALL;
        // FLAG_AUTO_CANCEL makes the later setAutoCancel check true, so a tap dismisses the
        // notification; the ongoing, alert-once and high-priority bits stay unset, so those
        // builder flags come out false.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notification.icon = R.drawable.ic_notification_icon;

        CharSequence notificationTickerText = appContext.getString(R.string.notificationTickerText);
        // Text longer than 5120 characters is cut to its first 5120: a 6000-character string keeps
        // characters 0 to 5119. The title and body below are capped the same way.
        notification.tickerText = (notificationTickerText != null && notificationTickerText.length() > 5120) ? notificationTickerText.subSequence(0, 5120) : notificationTickerText;

        String notificationTitle = appContext.getString(R.string.notificationTickerText);
        CharSequence cappedTitle = notificationTitle != null && notificationTitle.length() > 5120 ? notificationTitle.subSequence(0, 5120) : notificationTitle;

        String notificationText = appContext.getString(R.string.notificationText);
        CharSequence cappedText = notificationText != null && notificationText.length() > 5120 ? notificationText.subSequence(0, 5120) : notificationText;

        // nextInt(1, 20000) returns a value from 1 to 19999, so successive reminders usually get
        // different ids and stack instead of replacing each other.
        int notificationId = ThreadLocalRandom.current().nextInt(1, 20000);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(appContext);
        Bundle extras = new Bundle();

        // build the notification the way the compat builder does for each API level
        Notification.Builder builder;
        // The channel-id constructor exists from API 26; older versions use the context-only
        // constructor, which has no channel.
        if(sdkInt >= Build.VERSION_CODES.O)
        {
            builder = new Notification.Builder(appContext, NOTIFICATION_CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(appContext);
        }
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
                .setContentTitle(cappedTitle).setContentText(cappedText).setContentInfo(null)
                .setContentIntent(piContentIntent).setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setNumber(0).setProgress(0, 0, false);
        builder.setLargeIcon((android.graphics.drawable.Icon) null);
        // PRIORITY_HIGH matters only below API 26; from API 26 the channel's IMPORTANCE_DEFAULT
        // decides how the notification alerts.
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_HIGH);
        Iterator actionIterator = actions.iterator();
        if(actionIterator.hasNext())
        {
            throw null;
        }
        builder.setShowWhen(true);
        builder.setLocalOnly(false);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        builder.setCategory(null);
        builder.setColor(Notification.COLOR_DEFAULT);
        // With VISIBILITY_PRIVATE and no public version, a secure lock screen shows only a
        // redacted form of the notification.
        builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        builder.setPublicVersion(null);
        builder.setSound(notification.sound, notification.audioAttributes);
        if(sdkInt < Build.VERSION_CODES.P)
        {
            ArrayList personUris = new ArrayList<>(persons.size());
            Iterator personIterator = persons.iterator();
            if(personIterator.hasNext())
            {
                throw null;
            }
            ArraySet mergedPeople = new ArraySet(people.size() + personUris.size());
            mergedPeople.addAll(personUris);
            mergedPeople.addAll(people);
            people = new ArrayList<>(mergedPeople);
        }
        if(!people.isEmpty())
        {
            Iterator peopleIterator = people.iterator();
            while(peopleIterator.hasNext())
            {
                builder.addPerson((String) peopleIterator.next());
            }
        }
        Bundle builderExtras;
        if(invisibleActions.size() > 0)
        {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if(carExtensions == null)
            {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionsBundle = new Bundle();
            if(invisibleActions.size() > 0)
            {
                throw null;
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }
        else
        {
            builderExtras = null;
        }
        // setExtras and setRemoteInputHistory exist from API 24; below that, extras are attached
        // further down.
        if(sdkInt >= Build.VERSION_CODES.N)
        {
            builder.setExtras(builderExtras);
            builder.setRemoteInputHistory((CharSequence[]) null);
        }
        if(sdkInt >= Build.VERSION_CODES.O)
        {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
            builder.setSettingsText(null);
            builder.setShortcutId(null);
            builder.setTimeoutAfter(0L);
            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
            if(!TextUtils.isEmpty(NOTIFICATION_CHANNEL_ID))
            {
                // NOTIFICATION_CHANNEL_ID is a non-empty literal, so on API 26 and above the
                // sound, defaults, lights and vibration set earlier are cleared and alerting comes
                // from the channel.
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if(sdkInt >= Build.VERSION_CODES.P)
        {
            Iterator personIterator = persons.iterator();
            if(personIterator.hasNext())
            {
                throw null;
            }
        }
        if(sdkInt >= Build.VERSION_CODES.Q)
        {
            builder.setAllowSystemGeneratedContextualActions(true);
            builder.setBubbleMetadata(null);
        }
        // The first test already implies the second, so this covers API levels below 24, where
        // setExtras was not called above.
        if(sdkInt < Build.VERSION_CODES.O && sdkInt < Build.VERSION_CODES.N)
        {
            builder.setExtras(extras);
        }

        Notification builtNotification = builder.build();
        // With the side-channel extra, NotificationManagerCompat hands the notification to its side
        // channel and cancels any system copy with this id. Otherwise it is posted directly.
        notificationManagerCompat.notify(notificationId, builtNotification);

        return Result.success();
    }
}
