/*
 * Exercises CourseController through four of its constructors, each wrapping a different object. A
 * WorkDatabase gives it work tag storage. A token registry gives it delegated token calls. The
 * no-argument form gives a per-holder record store with pooled records. An EditText gets a text
 * watcher and the shared Editable factory. Robolectric supplies the context, the views and the
 * database.
 */
package app.work.tags;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;

import collection.CompactArrayMap;
import collection.CompactSparseArray;
import recycler.HolderRecord;
import sql.BasicTokenRegistry;
import sql.SqlStatement;
import textinput.EditableFactory;
import tokens.WorkToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CourseControllerTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void workTagsOnWorkDatabase() throws Exception {
        // The true flag asks for an in-memory test database, and Runnable::run makes queries run
        // on the calling thread.
        WorkDatabase db = WorkDatabase.create(context, Runnable::run, true);
        // A work spec row is inserted first because worktag rows reference their work spec.
        db.workSpecDao().insertWorkSpec(new WorkSpec("w1", "Reminder"));
        CourseController tags = new CourseController(db);
        tags.addTags("w1", new HashSet<>(Arrays.asList("a", "b")));
        // Adding a tag that is already stored must not duplicate it: the set still holds exactly a
        // and b.
        tags.addTags("w1", new HashSet<>(Arrays.asList("a")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(tags.queryTagsForWorkSpec("w1")));
        assertEquals(Boolean.TRUE, exists(db, "b"));
        assertEquals(Boolean.FALSE, exists(db, "c"));
        db.close();
    }

    /**
     * Runs a tag COUNT query through TagExistsCall; the asserts expect TRUE when a row matches and
     * FALSE when none does.
     */
    private Object exists(WorkDatabase db, String tag) {
        SqlStatement statement = SqlStatement.acquire("SELECT COUNT(*) FROM worktag WHERE tag=?", 1);
        // SqlStatement takes the value first and the 1-based index second, the reverse of
        // RoomSQLiteQuery's own order.
        statement.bindString(tag, 1);
        return new TagExistsCall(new WorkTagDao(db), statement).call();
    }

    @Test
    public void synchronizedTokenRegistryDelegates() {
        CourseController registry = new CourseController(new BasicTokenRegistry());
        WorkId id = new WorkId("w1", 0);
        WorkToken token = registry.tokenFor(id);
        // A new WorkId with the same fields yields the same token, so the registry relies on
        // WorkId comparing by value.
        assertSame(token, registry.tokenFor(new WorkId("w1", 0)));
        assertTrue(registry.contains(id));
        // Removing by work spec id returns every token whose id carries that spec id, here just
        // the one.
        assertEquals(Arrays.asList(token), registry.remove("w1"));
        assertFalse(registry.contains(id));
        assertNull(registry.remove(id));
        // The NullPointerException has to come from CourseController, because the HashMap inside
        // BasicTokenRegistry accepts a null key.
        assertThrows(NullPointerException.class, () -> registry.remove((WorkId) null));
    }

    @Test
    public void viewInfoStore() {
        CourseController store = new CourseController();
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(context)) { };
        RecyclerView.ItemAnimator.ItemHolderInfo info = new RecyclerView.ItemAnimator.ItemHolderInfo();
        CompactArrayMap records = (CompactArrayMap) store.target;
        // After setPostHandler, the holder has a record in the map kept in target, and that record
        // holds the info.
        store.setPostHandler(holder, info);
        HolderRecord record = (HolderRecord) records.get(holder);
        // Flag 4 yields null while flag 8 yields the stored info.
        assertNull(store.takeCallback(holder, 4));
        assertSame(info, store.takeCallback(holder, 8));
        assertFalse(records.containsKey(holder));
        // Once the info is taken, the record leaves the map and returns to the pool, so the next
        // obtain hands back that same object.
        assertSame(record, HolderRecord.obtain());

        store.setPostHandler(holder, info);
        CompactSparseArray oldHolders = (CompactSparseArray) store.lock;
        // Putting the holder into the array kept in lock as well makes removeCallback clear it
        // from there too.
        oldHolders.put(5L, holder);
        store.removeCallback(holder);
        // Removal marks the slot with REMOVED and sets hasGarbage instead of shifting values, and
        // size() then reports 0 for the marked slot.
        assertSame(CompactSparseArray.REMOVED, oldHolders.values[0]);
        assertTrue(oldHolders.hasGarbage);
        assertEquals(0, oldHolders.size());
        assertFalse(records.containsKey(holder));
    }

    @Test
    public void editTextGetsWatcherAndSharedFactory() {
        EditText first = new EditText(context);
        EditText second = new EditText(context);
        // Two EditTexts are set up so the test can show that both share one factory instead of
        // getting one each.
        new CourseController(first);
        new CourseController(second);
        assertNotNull(EditableFactory.instance);
        assertNotNull(EditableFactory.watcherClass);
        // mEditableFactory and mListeners are private TextView fields read by reflection, so these
        // checks depend on those framework field names.
        assertSame(EditableFactory.instance, ReflectionHelpers.getField(first, "mEditableFactory"));
        assertSame(EditableFactory.instance, ReflectionHelpers.getField(second, "mEditableFactory"));
        List<?> listeners = ReflectionHelpers.getField(first, "mListeners");
        assertTrue(listeners.stream().anyMatch(l -> l instanceof textinput.TextChangeWatcher));
    }
}
