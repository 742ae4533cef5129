package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.pager.PagerSavedState;

/**
 * Creator of this app's saved states; kind 10 is PagerSavedState, the only kind there is.
 */
public final class ParcelCreator<T> implements Parcelable.ClassLoaderCreator<T> {
    public final int kind;

    public ParcelCreator(final int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(final Parcel source, final ClassLoader loader) {
        // Always builds a PagerSavedState, whatever kind holds; the loader is passed on.
        return (T) new PagerSavedState(source, loader);
    }

    @Override
    public T createFromParcel(final Parcel source) {
        // Without a loader, null is passed as the loader.
        return createFromParcel(source, null);
    }

    @Override
    public T[] newArray(final int size) {
        // The array's runtime type is PagerSavedState[].
        return (T[]) new PagerSavedState[size];
    }
}
