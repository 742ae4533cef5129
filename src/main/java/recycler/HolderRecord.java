package recycler;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What is known of one item holder around a layout: flag bits and its pre- and post-layout info.
 * Records are reused through the pool.
 */
public final class HolderRecord {
    /**
     * Keeps up to 20 released records; beyond that, released records are not kept.
     */
    public static final Pools.SimplePool<HolderRecord> pool = new Pools.SimplePool<>(20);

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    /** A record from the pool, or a new one when the pool is empty. */
    public static HolderRecord obtain() {
        // A reused record keeps its earlier flags and infos; they are not cleared here.
        final HolderRecord record = pool.acquire();
        return record != null ? record : new HolderRecord();
    }
}
