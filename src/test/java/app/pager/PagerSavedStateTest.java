/*
 * Writes a PagerSavedState that holds a nested child state into a Parcel and reads it back through
 * CREATOR. It checks that the outer position, the child's position and the EMPTY_STATE super state
 * all survive the round trip.
 */
package app.pager;

import static org.junit.Assert.*;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSavedStateTest {
    @Test
    public void readBackThroughCreator() {
        PagerSavedState child = new PagerSavedState(AbsSavedState.EMPTY_STATE);
        child.position = 7;
        PagerSavedState state = new PagerSavedState(AbsSavedState.EMPTY_STATE);
        state.position = 3;
        state.childState = child;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The read position is rewound to the start; without this, reading would begin after the
        // written data.
        parcel.setDataPosition(0);
        PagerSavedState read = PagerSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(3, read.position);
        assertEquals(7, ((PagerSavedState) read.childState).position);
        assertSame(AbsSavedState.EMPTY_STATE, read.getSuperState());
        // Returns the parcel to the pool once the checks are done.
        parcel.recycle();
    }
}
