/*
 * Sets up a bare service with Robolectric and checks that ServiceForeground.startForeground passes
 * on the notification id, the same Notification object and the foreground service type. Each is
 * read back from the service or its shadow.
 */
package app.foreground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceForegroundTest {
    /**
     * A minimal service with no binding, present only so that startForeground has a real Service
     * to act on.
     */
    public static class Sync extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void startsInForegroundWithType() {
        Sync service = Robolectric.setupService(Sync.class);
        Notification notification = new Notification();
        ServiceForeground.startForeground(service, 7, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        assertEquals(7, shadowOf(service).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        // Service.getForegroundServiceType exists from API 29, so this assertion needs a
        // Robolectric SDK at that level or higher.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());
    }
}
