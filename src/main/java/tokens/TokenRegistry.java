package tokens;

import java.util.List;

import app.work.tags.WorkId;

/**
 * The tokens of the work that is running, one per work id.
 */
public interface TokenRegistry {
    /** The token of the id, made and kept on first use. */
    WorkToken tokenFor(WorkId id);

    /** Removes and returns the tokens of every generation of the work spec. */
    List<WorkToken> remove(String workSpecId);

    /** Removes and returns the token of the id, null when there is none. */
    WorkToken remove(WorkId id);

    /**
     * True from tokenFor until the token of that id is removed.
     */
    boolean contains(WorkId id);
}
