/*
 * Keeps one WorkToken per WorkId in a HashMap. A token is created on the first lookup of an id,
 * and tokens can be dropped one id at a time or by work spec id, which clears every generation of
 * that spec. The map is not synchronized.
 */
package sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.work.tags.WorkId;
import tokens.TokenRegistry;
import tokens.WorkToken;

/**
 * A token registry over a plain map; not safe for use from several threads on its own.
 */
public final class BasicTokenRegistry implements TokenRegistry {
    public final Map<WorkId, WorkToken> tokens = new HashMap<>();

    @Override
    public WorkToken tokenFor(final WorkId id) {
        // computeIfAbsent builds a token only when the id has no entry yet, so equal ids keep
        // getting the same instance.
        return tokens.computeIfAbsent(id, WorkToken::new);
    }

    @Override
    public List<WorkToken> remove(final String workSpecId) {
        final List<WorkToken> removed = new ArrayList<>();
        // Entries are removed through the iterator because calling tokens.remove inside the loop
        // would throw ConcurrentModificationException. When nothing matches, the result is an
        // empty list.
        final Iterator<Map.Entry<WorkId, WorkToken>> entries = tokens.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<WorkId, WorkToken> entry = entries.next();
            if (entry.getKey().workSpecId.equals(workSpecId)) {
                removed.add(entry.getValue());
                entries.remove();
            }
        }
        return removed;
    }

    @Override
    public WorkToken remove(final WorkId id) {
        // Returns null when the id holds no token.
        return tokens.remove(id);
    }

    @Override
    public boolean contains(final WorkId id) {
        return tokens.containsKey(id);
    }
}
