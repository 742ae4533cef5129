package app.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureResults {
    private FutureResults() {
    }

    /**
     * Waits for the future's value without giving up on interrupts; an interrupt is kept and
     * set again on the thread once the value is there.
     */
    public static <V> V getResult(final Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            // An interrupt only ends one attempt; get is called again until a value or an
            // ExecutionException comes.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            // Set again in finally, so the interrupt is also kept when get throws.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
