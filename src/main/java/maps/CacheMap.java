package maps;

import androidx.collection.ArrayMap;

/**
 * A small map from names to what was looked up for them (methods, classes), kept by a parcel
 * reader and shared with its nested readers.
 */
public final class CacheMap extends ArrayMap<String, Object> {
}
