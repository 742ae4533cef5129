/*
 * Tests FutureCallbackRunnable with futures that have already finished. A value reaches the
 * callback unchanged. A failed future reaches it as a Failure holding the cause, and a cancelled
 * one as a Failure holding the CancellationException. An ExecutionException without a cause must
 * throw instead of calling back, with a different exception for each mode.
 */
package app.concurrent;

import static org.junit.Assert.*;

import continuation.CallbackImpl;
import outcome.Failure;
import outcome.NullResultException;
import task.FutureHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class FutureCallbackRunnableTest {
    static class Held extends CompletableFuture<Object> implements FutureHolder<Object> {
    }

    final List<Object> got = new ArrayList<>();

    void run(Held future, int mode) {
        // The callback appends whatever it receives to got, so each result is checked by its index
        // in call order.
        new FutureCallbackRunnable(future, new CallbackImpl(got::add), mode).run();
    }

    @Test
    public void finishedFailedAndCancelledFutures() {
        Held done = new Held();
        done.complete("value");
        run(done, 1);
        Held failed = new Held();
        RuntimeException boom = new RuntimeException("boom");
        failed.completeExceptionally(boom);
        run(failed, 0);
        Held cancelled = new Held();
        // Cancelling a CompletableFuture makes get throw CancellationException directly rather
        // than wrapped in ExecutionException.
        cancelled.cancel(true);
        run(cancelled, 0);
        assertEquals("value", got.get(0));
        assertSame(boom, ((Failure) got.get(1)).exception);
        assertTrue(((Failure) got.get(2)).exception instanceof CancellationException);
    }

    @Test
    public void failureWithoutCause() {
        Held noCause = new Held() {
            @Override
            public Object get() throws ExecutionException {
                // get is overridden so that the runnable sees an ExecutionException whose cause is
                // null.
                throw new ExecutionException((Throwable) null) { };
            }
        };
        // Mode 0 throws NullResultException, while mode 1 fails with NullPointerException.
        assertThrows(NullResultException.class, () -> run(noCause, 0));
        assertThrows(NullPointerException.class, () -> run(noCause, 1));
        // Neither failing run reaches the callback.
        assertTrue(got.isEmpty());
    }
}
