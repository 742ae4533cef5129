/*
 * Saved state for a pager: the selected position and its child's parcelable state, written after
 * the superclass state and read back in the same order. The CREATOR comes from ParcelCreator.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;
import androidx.customview.view.AbsSavedState;

public final class PagerSavedState extends AbsSavedState {

    public int position;
    public Parcelable childState;

    public PagerSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // A null loader falls back to this class's loader, so childState can still be unparcelled.
        if (loader == null) {
            loader = PagerSavedState.class.getClassLoader();
        }
        position = source.readInt();
        childState = source.readParcelable(loader);
    }

    /**
     * Builds state to save; position and childState stay 0 and null until the caller sets them.
     */
    public PagerSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public String toString() {
        return "FragmentPager.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " position=" + position + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order must match the parcel constructor, which reads the position first and
        // then childState.
        dest.writeInt(position);
        dest.writeParcelable(childState, flags);
    }

    public static final Parcelable.Creator<PagerSavedState> CREATOR
            = new ParcelCreator(10);
}
