/*
 * Immutable pairing of one tag with one work spec id, both checked non-null at construction.
 */
package app.work.tags;

import checks.NullChecks;

public final class WorkTag {
    public final String tag;
    public final String workSpecId;

    public WorkTag(String tag, String workSpecId) {
        NullChecks.checkNotNull(tag, "tag");
        NullChecks.checkNotNull(workSpecId, "workSpecId");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
