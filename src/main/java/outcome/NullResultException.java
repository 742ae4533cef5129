package outcome;

/**
 * Thrown where a failure has no cause to report.
 */
public class NullResultException extends NullPointerException {
    /**
     * Has no message and no cause. As a NullPointerException, it is caught by handlers for that
     * type.
     */
    public NullResultException() {
    }
}
