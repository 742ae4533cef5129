package continuation;

import java.util.concurrent.CancellationException;

import support.SupportUtils;

/**
 * Passes one outcome on to a callback: the first resume or cancel wins, later ones are ignored.
 */
public final class CallbackImpl implements Callback {
    public final Callback delegate;
    private boolean completed;

    public CallbackImpl(final Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void resume(final Object result) {
        if (complete()) {
            delegate.resume(result);
        }
    }

    /**
     * Resumes with a Failure of the cause, or of a CancellationException when there is none;
     * false when an outcome was already passed on.
     */
    public boolean cancel(final Throwable cause) {
        // Checked before the Failure is made, so a late cancel passes nothing on.
        if (!complete()) {
            return false;
        }
        delegate.resume(SupportUtils.createFailure(cause != null ? cause : new CancellationException()));
        return true;
    }

    /**
     * Synchronized so two threads racing to resume or cancel cannot both pass; the delegate is
     * called outside the lock.
     */
    private synchronized boolean complete() {
        if (completed) {
            return false;
        }
        completed = true;
        return true;
    }
}
