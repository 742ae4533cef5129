/*
 * Passes a foreground start request, with its service type, straight to the given Service.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;

public abstract class ServiceForeground {
    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
