package app.pager;

/**
 * Subclasses can call sync() to wait until no other thread holds this object's monitor.
 */
public abstract class SynchronizedBase {
	// Acquires and releases this object's monitor without doing anything else.
	public final void sync() {
		synchronized (this) {
		}
	}

}
