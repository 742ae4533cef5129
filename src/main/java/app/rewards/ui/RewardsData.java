/*
 * Holds three parallel tables indexed by level 0 to 2, giving a PDF URL, a title string and a
 * summary string, plus a check for whether a level is finished. Any index outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException.
 */
package app.rewards.ui;

import android.content.Context;

import com.welnevan.clb.R;

import progress.ProgressStore;

public abstract class RewardsData {

    public static final String[] PDF_URLS = {
            "https://cdn.library.example/static/pdf/R01_les_grands_sujets_de_la_bible.pdf",
            "https://cdn.library.example/static/pdf/R02_le_nom_qui_rassemble.pdf",
            "https://cdn.library.example/static/pdf/R03_commentaire_journalier_du_nt.pdf",
    };

    public static final int[] TITLE_RES_IDS = {
            R.string.rewards_title_1,
            R.string.rewards_title_2,
            R.string.rewards_title_3
    };

    public static final int[] SUMMARY_RES_IDS = {
            R.string.rewards_summary_1,
            R.string.rewards_summary_2,
            R.string.rewards_summary_3
    };

    /**
     * Reads both values from the ProgressStore singleton with an empty third argument. It returns
     * true when the last completed course index is one less than the course count, so a count of 5
     * with last index 4 gives true and last index 3 gives false.
     */
    public static boolean isFinalItem(Context context, int levelId) {
        int lastCompletedCourse = ProgressStore.getInstance().getLastCompletedCourse(
                levelId, context, "");
        int courseCount = ProgressStore.getInstance().getCourseCount(
                levelId, context, "");
        return lastCompletedCourse == courseCount - 1;
    }
}
