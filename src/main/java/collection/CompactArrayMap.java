package collection;

import androidx.collection.SimpleArrayMap;

/**
 * A small map kept in two arrays, for a handful of entries keyed by identity-hashed objects.
 */
public final class CompactArrayMap extends SimpleArrayMap<Object, Object> {
}
