/*
 * A value key for one run of a work spec: two ids are equal when both generation and workSpecId
 * match. hashCode hashes the same two fields, so equal ids share a hash. workSpecId must be
 * non-null, because equals dereferences it.
 */
package app.work.tags;

import java.util.Objects;

/**
 * Names one run of a work spec: its id and its generation.
 */
public final class WorkId {
    public final String workSpecId;
    public final int generation;

    public WorkId(final String workSpecId, final int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof WorkId)) {
            return false;
        }
        final WorkId id = (WorkId) other;
        return generation == id.generation && workSpecId.equals(id.workSpecId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(workSpecId, generation);
    }
}
