package checks;

public final class NullChecks {
    private NullChecks() {
    }

    /** Throws a NullPointerException naming the parameter when value is null. */
    public static void checkNotNull(final Object value, final String name) {
        if (value == null) {
            // Cut at NullChecks, where the exception is made, so the trace starts at the caller.
            throw Checks.trimStackTrace(new NullPointerException("Parameter specified as non-null is null: " + name), NullChecks.class.getName());
        }
    }
}
