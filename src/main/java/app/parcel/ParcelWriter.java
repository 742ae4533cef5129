/*
 * Frames a Parcel into numbered sections, each opening with two ints: the section length and its
 * field number. writeSectionHeader writes these headers and back-fills the previous section's
 * length. skipToField walks the headers forward from position to find a field, and beginNested
 * opens a writer over a sub-range that shares the parcel and caches. Both paths move the parcel's
 * data position.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import strings.Strings;

import maps.CacheMap;

public final class ParcelWriter extends ParcelBase {
    public final SparseIntArray sectionOffsets;
    public final String prefix;
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int position;
    public int currentSectionStart, nextSectionStart;

    public ParcelWriter(final Parcel parcel) {
        // By default the range runs from the parcel's current data position to its data size.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    public ParcelWriter(final Parcel parcel, final int startPosition, final int endPosition, final String prefix, final CacheMap readCache, final CacheMap writeCache, final CacheMap classCache) {
        super(readCache, writeCache, classCache);
        this.sectionOffsets = new SparseIntArray();
        this.currentSectionStart = -1;
        this.nextSectionStart = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    @Override
    public ParcelWriter beginNested() {
        final Parcel parcel = this.parcel;
        final int start = parcel.dataPosition();
        // The child's end is this writer's position, or this writer's end while position has not
        // moved from its start; its prefix gains two spaces at each nesting level.
        int size = this.position;
        if (size == this.startPosition) {
            size = this.endPosition;
        }
        return new ParcelWriter(parcel, start, size, Strings.concat(new StringBuilder(), this.prefix, "  "), this.readCache, this.writeCache, this.classCache);
    }

    @Override
    public boolean skipToField(final int fieldNumber) {
        while (true) {
            final int position = this.position;
            final int endPosition = this.endPosition;
            boolean b = false;
            if (position >= endPosition) {
                if (this.nextSectionStart == fieldNumber) {
                    b = true;
                }
                return b;
            }
            final int nextSectionStart = this.nextSectionStart;
            if (nextSectionStart == fieldNumber) {
                return true;
            }
            // Field numbers are compared as decimal strings: for 12 against 3, "12" sorts first
            // and the scan goes on. The starting value -1 also sorts before any non-negative field
            // number, so the first header is read.
            if (String.valueOf(nextSectionStart).compareTo(String.valueOf(fieldNumber)) > 0) {
                return false;
            }
            final int position2 = this.position;
            final Parcel parcel = this.parcel;
            parcel.setDataPosition(position2);
            // Each step reads the length and field number at position and then moves position past
            // the whole section.
            final int length = parcel.readInt();
            this.nextSectionStart = parcel.readInt();
            this.position += length;
        }
    }

    @Override
    public void writeSectionHeader(final int fieldNumber) {
        final int currentSectionStart = this.currentSectionStart;
        final SparseIntArray sectionOffsets = this.sectionOffsets;
        final Parcel parcel = this.parcel;
        // write the length of the previous section into its header
        if (currentSectionStart >= 0) {
            final int offset = sectionOffsets.get(currentSectionStart);
            final int position = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // The stored length counts from the header's start: a header at 100 followed by a new
            // one at 140 gets 40, which includes its own 8 bytes. A section's length is therefore
            // filled in only when the next header is written.
            parcel.writeInt(position - offset);
            parcel.setDataPosition(position);
        }
        this.currentSectionStart = fieldNumber;
        sectionOffsets.put(fieldNumber, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldNumber);
    }
}
