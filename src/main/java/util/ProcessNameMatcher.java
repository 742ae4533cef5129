package util;

import android.app.ActivityManager;

import java.util.function.Predicate;

/**
 * Matches the running process of one package while it is in the foreground.
 */
public final class ProcessNameMatcher implements Predicate<ActivityManager.RunningAppProcessInfo> {

    private final String packageName;

    public ProcessNameMatcher(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean test(ActivityManager.RunningAppProcessInfo info) {
        // Both conditions must hold, so a background process of this package does not match; a
        // null processName does not match either.
        return packageName.equals(info.processName)
                && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
