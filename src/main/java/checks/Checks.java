package checks;

import java.util.Arrays;

public final class Checks {
    private Checks() {
    }

    /** Throws a NullPointerException, its trace starting at the caller, when value is null. */
    public static void checkNotNull(final Object value) {
        if (value == null) {
            // Trimming at this class drops this frame, so the trace starts at the caller.
            throw trimStackTrace(new NullPointerException(), Checks.class.getName());
        }
    }

    /**
     * Drops the stack frames up to and including the last one of the named class, so the trace
     * starts where that class was called from.
     */
    public static <T extends Throwable> T trimStackTrace(final T throwable, final String className) {
        final StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        // The last match is cut, so frames of nested calls inside the class go too; with no match
        // the whole trace is kept.
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
