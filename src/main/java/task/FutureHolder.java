package task;

import java.util.concurrent.Future;

/**
 * A future whose outcome is handed to a callback once it is done.
 */
public interface FutureHolder<V> extends Future<V> {
}
