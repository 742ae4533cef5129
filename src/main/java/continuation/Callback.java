package continuation;

/**
 * Receives the outcome of some work: its value, or a Failure.
 */
public interface Callback {
    /**
     * Called with either a value or a Failure; the receiver tells them apart.
     */
    void resume(Object result);
}
