package outcome;

/**
 * The outcome of work that failed, in place of its value.
 */
public final class Failure {
    /**
     * Not checked, so it may be null; toString then gives "Failure(null)".
     */
    public final Throwable exception;

    public Failure(final Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
