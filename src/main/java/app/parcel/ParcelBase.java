package app.parcel;

import maps.CacheMap;

/**
 * Base of a sectioned parcel reader and writer: the caches it shares with its nested readers,
 * and the section moves each kind implements.
 */
public abstract class ParcelBase {
    /**
     * The maps are held by reference, so a nested reader given the same ones sees and adds to the
     * same entries.
     */
    public final CacheMap readCache;
    public final CacheMap writeCache;
    public final CacheMap classCache;

    public ParcelBase(final CacheMap readCache, final CacheMap writeCache, final CacheMap classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    /** Returns a reader over the data from the current position, sharing these caches. */
    public abstract ParcelBase beginNested();

    /** Moves to the section of the given field; false when there is none. */
    public abstract boolean skipToField(int fieldNumber);

    /** Starts the section of the given field. */
    public abstract void writeSectionHeader(int fieldNumber);
}
