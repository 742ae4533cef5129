/*
 * Bundles several unrelated helpers behind two untyped fields, target and lock, whose real types
 * are fixed by whichever constructor ran. Each method casts them back, so a method only works on
 * an instance built by the matching constructor. The registry methods forward to a token registry
 * in target while holding lock. The holder methods keep pooled HolderRecord objects per view
 * holder, each carrying pre- and post-layout info with a flag bitmask. The tag methods read and
 * insert worktag rows through a WorkDatabase, and speakText joins course pages into one string for
 * a TextToSpeech engine.
 */
package app.work.tags;

import android.animation.Animator;
import android.database.Cursor;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.animation.Animation;
import android.widget.EditText;

import androidx.preference.PreferenceGroup;
import androidx.work.impl.WorkDatabase;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

import checks.NullChecks;

import collection.CompactArrayMap;
import collection.CompactSparseArray;

import app.course.ActivityErrorConsumer;
import app.course.CourseContent;

import com.welnevan.clb.R;
import com.welnevan.clb.course.CourseActivity;

import db.DbUtils;

import dialogs.DialogUtils;


import app.quiz.ui.DialogClickListener;

import prefs.PreferenceHost;

import recycler.HolderRecord;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import speech.ActivityHolder;

import sql.BasicTokenRegistry;
import sql.SqlStatement;

import textinput.EditableFactory;
import textinput.TextChangeWatcher;

import tokens.TokenRegistry;
import tokens.WorkToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public final class CourseController
implements TokenRegistry {
    /**
     * Set by the constructor to a token registry, holder record map, WorkDatabase, ActivityHolder,
     * Animation, EditText or PreferenceGroup, and to null by the Animator constructor.
     */
    public final Object target;
    /**
     * Set by the constructor to a plain monitor, a sparse array, a tag insert adapter, an
     * Animator, a text watcher, course content or a preference host, and to null by the Animation
     * constructor.
     */
    public final Object lock;

    @Override
    public WorkToken tokenFor(WorkId id) {
        WorkToken token;
        // All four registry methods synchronize on the same lock object, so calls into the wrapped
        // registry never overlap; only the BasicTokenRegistry constructor makes lock a plain
        // monitor.
        synchronized (this.lock) {
            token = ((TokenRegistry)this.target).tokenFor(id);
            return token;
        }
    }
    @Override
    public List remove(String workSpecId) {
        // The null check runs before the lock is taken, so a null id throws without blocking other
        // callers.
        NullChecks.checkNotNull(workSpecId, "workSpecId");
        Object monitor = this.lock;
        synchronized (monitor) {
            return ((TokenRegistry)this.target).remove(workSpecId);
        }
    }

    @Override
    public WorkToken remove(WorkId id) {
        NullChecks.checkNotNull(id, "id");
        Object monitor = this.lock;
        synchronized (monitor) {
            return ((TokenRegistry)this.target).remove(id);
        }
    }
    @Override
    public boolean contains(WorkId id) {
        Object monitor = this.lock;
        synchronized (monitor) {
            return ((TokenRegistry)this.target).contains(id);
        }
    }
    /**
     * Holder record mode: target maps each ViewHolder to its HolderRecord, and lock holds the
     * sparse array scanned by removeCallback.
     */
    public CourseController() {
        this.target = new CompactArrayMap();
        this.lock = new CompactSparseArray();
    }
    /**
     * Gets a record from the pool the first time a holder is seen, then stores the post-layout
     * info.
     */
    public void setPostHandler(ViewHolder holder, ItemHolderInfo info) {
        CompactArrayMap records = (CompactArrayMap)this.target;
        HolderRecord record = (HolderRecord)records.getOrDefault(holder, null);
        if (record == null) {
            record = HolderRecord.obtain();
            records.put(holder, record);
        }
        record.postInfo = info;
        // Bit 8 marks that postInfo is present; takeCallback with flag 8 reads it and clears this
        // bit.
        record.flags = record.flags | 8;
    }
    public ArrayList queryTagsForWorkSpec(String workSpecId) {
        // The single ? placeholder is bound at index 1 below.
        SqlStatement statement = SqlStatement.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        statement.bindString(workSpecId, 1);
        WorkDatabase workDatabase = (WorkDatabase)this.target;
        workDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DbUtils.query(workDatabase, statement);
        try {
            // The cursor's row count sets the list capacity, so the list does not need to grow
            // while reading.
            ArrayList<String> tags = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
            return tags;
        } finally {
            // Closing the cursor and releasing the statement in finally happens whether reading
            // succeeds or throws.
            cursor.close();
            statement.release();
        }
    }
    /**
     * Each tag gets its own transaction, so if a later insert fails, the earlier tags stay
     * committed; an empty set inserts nothing.
     */
    public void addTags(String id, Set tags) {
        NullChecks.checkNotNull(id, "id");
        NullChecks.checkNotNull(tags, "tags");
        for (String tag : (Set<String>)tags) {
            // WorkTag takes the tag first and the work spec id second.
            WorkTag workTag = new WorkTag(tag, id);
            WorkDatabase workDatabase = (WorkDatabase)this.target;
            workDatabase.assertNotSuspendingTransaction();
            workDatabase.beginTransaction();
            try {
                ((WorkTagInsertAdapter)this.lock).insert(workTag);
                // If insert throws, this line is skipped and endTransaction rolls the insert back.
                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }
        }
    }
    /**
     * Throws unless the engine is initialized and its voice data is confirmed; in the second case
     * it first shows a dialog offering to install the data. The text is built only while
     * activityHolder.text is empty, so later calls reuse the cached text.
     */
    public void speakText() throws Exception {
        ActivityHolder activityHolder = (ActivityHolder)this.target;
        if (!activityHolder.initialized) {
            throw new Exception(activityHolder.context.getString(R.string.tts_not_initialized));
        } else if (!activityHolder.confirmed) {
            DialogUtils.showConfirmDialog(activityHolder.context, R.string.tts_missing_data_title, R.string.tts_missing_data_message, R.string.tts_install, R.string.tts_not_now, new DialogClickListener(3, activityHolder), null);
            throw new Exception(activityHolder.context.getString(R.string.tts_missing_data_error));
        } else {
            if (activityHolder.text.isEmpty()) {
                // build the spoken text once from all pages, rewriting references and ellipses for speech
                for (int i = 0; i < activityHolder.pages.size(); ++i) {
                    String first = (String)((Pair)activityHolder.pages.get(i)).first;
                    CharSequence html;
                    if (Build.VERSION.SDK_INT >= 24) {
                        html = Html.fromHtml(first, 0);
                    } else {
                        html = Html.fromHtml(first);
                    }
                    String sentence = html.toString();
                    // For example, "3. 16" becomes "3 verset 16" and "5-7" becomes "5 à 7". The
                    // bracketed ellipsis is replaced before the bare one so that its brackets go
                    // too.
                    String cleaned = sentence.replaceAll("(^- )(.*)", "$2").replaceAll("(\\d+)(\\. )(\\d+)", "$1 verset $3").replaceAll("(\\d+)(-)(\\d+)", "$1 à $3").replaceAll("\\[…]", "...").replaceAll("…", "...");
                    // A page without closing punctuation gets ". " so the speech pauses, e.g.
                    // "Amen" becomes "Amen. ", and every page is then followed by one more space.
                    if (cleaned.endsWith(".") || cleaned.endsWith("!") || cleaned.endsWith("?") || cleaned.endsWith(";") || cleaned.endsWith(",") || cleaned.endsWith(":")) {
                        sentence = cleaned;
                    } else {
                        sentence = cleaned.concat(". ");
                    }
                    sentence = activityHolder.text.concat(sentence);
                    activityHolder.text = sentence.concat(" ");
                }
            }
            Locale language;
            // Only the first page's second element picks the language: "arabic" selects ar, and
            // any other value selects French. With no pages, get(0) throws.
            if (((String)((Pair)activityHolder.pages.get(0)).second).equals("arabic")) {
                language = Locale.forLanguageTag("ar");
            } else {
                language = Locale.FRANCE;
            }

            TextToSpeech textToSpeech = activityHolder.tts;
            textToSpeech.setLanguage(language);
            Random random = new Random();
            // nextInt can be negative, so the remainder, and the id, ranges from -9999998 to
            // 9999998.
            activityHolder.utteranceId = String.valueOf(random.nextInt() % 9999999);
            // for French text, prefer a male French voice when the engine offers one
            for (Voice voice : textToSpeech.getVoices()) {
                Locale voiceLocale = voice.getLocale();
                // Comparing the locale with == is valid here because language was assigned the
                // Locale.FRANCE constant itself.
                if (language == Locale.FRANCE && (voiceLocale.equals(Locale.FRANCE) || voiceLocale.equals(Locale.FRENCH)) && voice.getName().contains("#male")) {
                    textToSpeech.setVoice(voice);
                    break;
                }
            }

            // QUEUE_FLUSH drops anything still queued before speaking.
            textToSpeech.speak(activityHolder.text, TextToSpeech.QUEUE_FLUSH, null, activityHolder.utteranceId);

        }
    }
    /**
     * Clears one flag bit and returns the info it guarded. Returns null when the holder has no
     * record or the record lacks that bit. Example: flags 12 with flag 4 leaves 8, returns preInfo
     * and keeps the record; a later flag 8 leaves 0 and recycles the record.
     */
    public ItemHolderInfo takeCallback(ViewHolder holder, int flag) {
        ItemHolderInfo info;
        CompactArrayMap records = (CompactArrayMap)this.target;
        int index = records.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        HolderRecord record = (HolderRecord)records.valueAt(index);
        if (record != null && (flag & record.flags) != 0) {
            int remaining = record.flags = record.flags & ~flag;
            // flag 4 takes the pre-layout info, flag 8 the post-layout info
            if (flag == 4) {
                info = record.preInfo;
            } else if (flag == 8) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // no info left: drop the record and return it to the pool
            if ((remaining & 0xC) == 0) {
                records.removeAt(index);
                record.flags = 0;
                record.preInfo = null;
                record.postInfo = null;
                HolderRecord.pool.release(record);
            }
            return info;
        }
        return null;
    }
    public void clearPreFlag(ViewHolder holder) {
        HolderRecord record = (HolderRecord)((CompactArrayMap)this.target).getOrDefault(holder, null);
        if (record == null) {
            return;
        }
        // Clears only bit 1 and keeps both info bits and the record.
        record.flags = record.flags & 0xFFFFFFFE;
    }
    /**
     * Scans from the end and marks only the last slot holding this holder as REMOVED, leaving
     * compaction to later code via hasGarbage. It then removes and recycles the holder's record.
     */
    public void removeCallback(ViewHolder holder) {
        CompactSparseArray entries = (CompactSparseArray)this.lock;
        int index = entries.size() - 1;
        while (index >= 0) {
            if (holder == entries.valueAt(index)) {
                Object[] values = entries.values;
                Object removed = CompactSparseArray.REMOVED;
                // A slot that is already REMOVED is left as it is.
                if (values[index] != removed) {
                    values[index] = removed;
                    entries.hasGarbage = true;
                }
                break;
            }
            --index;
        }
        HolderRecord record = (HolderRecord)((CompactArrayMap)this.target).remove(holder);
        if (record == null) return;
        // The record is reset before going back to the pool so that a reused record starts empty
        // and holds no old info.
        record.flags = 0;
        record.preInfo = null;
        record.postInfo = null;
        HolderRecord.pool.release(record);
    }
    /**
     * WorkDatabase mode: lock holds the insert adapter that addTags uses. The WorkTagStatement is
     * built here but not stored.
     */
    public CourseController(WorkDatabase workDatabase) {
        this.target = workDatabase;
        this.lock = new WorkTagInsertAdapter(workDatabase, 6);
        new WorkTagStatement(workDatabase, 20);
    }
    public CourseController(Animator animator) {
        this.target = null;
        this.lock = animator;
    }
    public CourseController(Animation animation) {
        this.target = animation;
        this.lock = null;
    }
    /**
     * Attaches a text change watcher, then installs one shared EditableFactory. The factory is
     * created lazily: the outer check skips the lock once it exists, and the inner check stops two
     * threads from each creating one.
     */
    public CourseController(EditText editText) {
        this.target = editText;
        this.lock = new TextChangeWatcher(editText);
        editText.addTextChangedListener((TextWatcher)this.lock);
        Object factory = EditableFactory.instance;
        if (factory == null) {
            Object monitor = EditableFactory.LOCK;
            synchronized (monitor) {
                if (EditableFactory.instance == null) {
                    EditableFactory created = new EditableFactory();
                    try {
                        // The class is looked up without being initialized.
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
                    } catch (Throwable throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    EditableFactory.instance = created;
                }
            }
        }
        editText.setEditableFactory(EditableFactory.instance);
    }
    /**
     * Course mode: speakText reads the ActivityHolder built here from the activity and both error
     * consumers.
     */
    public CourseController(CourseActivity activity, CourseContent content, ActivityErrorConsumer primaryConsumer, ActivityErrorConsumer secondaryConsumer) {
        this.lock = content;
        this.target = new ActivityHolder(activity, primaryConsumer, secondaryConsumer);
    }
    /**
     * The fresh Object becomes the private monitor for the registry methods.
     */
    public CourseController(BasicTokenRegistry registry) {
        this.target = registry;
        this.lock = new Object();
    }
    public CourseController(PreferenceHost preferenceHost, PreferenceGroup preferenceGroup) {
        this.lock = preferenceHost;
        this.target = preferenceGroup;
    }
}
