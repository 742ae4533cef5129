package support;

import outcome.Failure;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class SupportUtils {
    private SupportUtils() {
    }

    /** Wraps the exception as a Failure outcome. */
    public static Failure createFailure(final Throwable exception) {
        return new Failure(exception);
    }
}
