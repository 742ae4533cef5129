package tokens;

import app.work.tags.WorkId;

/**
 * The token a started piece of work holds until it stops.
 */
public final class WorkToken {
    public final WorkId id;

    /**
     * Holds the id it was made for; tokens are compared by identity.
     */
    public WorkToken(final WorkId id) {
        this.id = id;
    }
}
