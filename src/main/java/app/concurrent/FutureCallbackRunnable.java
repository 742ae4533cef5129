/*
 * Delivers a finished future's outcome to a callback: a cancelled future cancels the callback with
 * null, a normal result goes to resume, and an ExecutionException has its cause wrapped by
 * SupportUtils.createFailure and passed to resume instead. The two modes differ only in how a
 * missing cause is handled.
 */
package app.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;


import task.FutureHolder;

import continuation.Callback;
import continuation.CallbackImpl;

import checks.Checks;

import outcome.Failure;
import outcome.NullResultException;

import support.SupportUtils;

/**
 * Completes a callback from a finished future. Mode 0 reads the result with FutureResults and
 * rejects an execution failure that has no cause; any other mode reads it the same way and
 * only checks the cause for null.
 */
public final class FutureCallbackRunnable implements Runnable {
    public final int mode;
    public final FutureHolder future;
    public final Callback callback;

    /**
     * The callback is taken as a CallbackImpl but stored as a Callback, and run casts it back
     * before each cancel or resume.
     */
    public FutureCallbackRunnable(final FutureHolder future, final CallbackImpl callback, int mode) {
        this.mode = mode;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final Future<?> future = this.future;
                final Callback callback = this.callback;
                // Cancellation is checked before the result is read, so a cancelled future never
                // reaches FutureResults.getResult.
                if (future.isCancelled()) {
                    ((CallbackImpl) callback).cancel(null);
                } else {
                    try {
                        ((CallbackImpl) callback).resume(FutureResults.getResult(future));
                    } catch (ExecutionException ex) {
                        final Throwable cause = ex.getCause();
                        if (cause == null) {
                            final NullResultException exception = new NullResultException();
                            // The stack trace is trimmed using Checks' class name before the
                            // exception is thrown, so it escapes run and the callback is not
                            // resumed.
                            Checks.trimStackTrace(exception, Checks.class.getName());
                            throw exception;
                        }
                        final Failure result = SupportUtils.createFailure(cause);
                        ((CallbackImpl) callback).resume(result);
                    }
                }
            }
            break;
            default: {
                final Future<?> future = this.future;
                final Callback callback = this.callback;
                if (future.isCancelled()) {
                    ((CallbackImpl) callback).cancel(null);
                } else {
                    try {
                        ((CallbackImpl) callback).resume(FutureResults.getResult(future));
                    } catch (ExecutionException ex) {
                        final Throwable cause = ex.getCause();
                        // Here the cause goes through Checks.checkNotNull before it is wrapped,
                        // rather than being tested by hand as in mode 0.
                        Checks.checkNotNull(cause);
                        final Failure result = SupportUtils.createFailure(cause);
                        ((CallbackImpl) callback).resume(result);
                    }
                }
            }
            break;
        }
    }
}
