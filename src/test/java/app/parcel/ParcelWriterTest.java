/*
 * Writes three sections through ParcelWriter, checks the length each header ends up holding, and
 * then seeks the sections again with a second writer. The reads at offsets 0 and 12 fit an 8-byte
 * header whose first int is the section's length, header included: 8 + 4 = 12 for section 1 and 8
 * + 8 = 16 for section 2.
 */
package app.parcel;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {
    @Test
    public void sectionsGetTheirLengthsAndAreFoundAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.writeSectionHeader(1);
        parcel.writeInt(11);
        writer.writeSectionHeader(2);
        parcel.writeInt(22);
        parcel.writeInt(23);
        writer.writeSectionHeader(3);
        parcel.setDataPosition(0);
        assertEquals(12, parcel.readInt());
        parcel.setDataPosition(12);
        assertEquals(16, parcel.readInt());

        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // Seeking to field 2 leaves the parcel just after that header, at offset 20, where the
        // value 22 was written.
        assertTrue(reader.skipToField(2));
        assertEquals(22, parcel.readInt());
        ParcelWriter nested = reader.beginNested();
        // After 22 has been read, the nested bounds run from the current offset 24 to the end of
        // section 2, which is 12 + 16 = 28.
        assertEquals(24, nested.startPosition);
        assertEquals(28, nested.endPosition);
        assertEquals("  ", nested.prefix);
        assertSame(reader.classCache, nested.classCache);
        assertTrue(reader.skipToField(3));
        // Seeking only moves forward: once section 3 is reached, field 2 lies behind it and is not
        // found.
        assertFalse(reader.skipToField(2));
        parcel.recycle();
    }
}
