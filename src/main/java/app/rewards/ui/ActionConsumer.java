/*
 * Routes a value handed to a Consumer to one of three actions, chosen by the mode fixed at
 * construction. Mode 0 takes a boxed page index from a tap on a RewardsActivity pager page. Mode 1
 * takes a WebView in the PDF viewer and asks whether to reload it. Any other mode parses an
 * underscore-separated string into a LevelInfo and appends it to a FavoritesActivity's items. The
 * activity passed in must be the subclass that the mode casts to, or accept throws
 * ClassCastException.
 */
package app.rewards.ui;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnevan.clb.R;
import com.welnevan.clb.favorites.FavoritesActivity;
import com.welnevan.clb.rewards.RewardsActivity;
import com.welnevan.clb.rewards.RewardsPDFViewerActivity;

import dialogs.DialogUtils;

import app.levels.LevelInfo;

import java.util.function.Consumer;

public final class ActionConsumer implements Consumer {
    public final int mode;
    public final AppCompatActivity activity;

    public ActionConsumer(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        // The mode also decides what accept expects as its value: an Integer for 0, a WebView for
        // 1, and a String otherwise.
        switch (mode) {
            case 0: {
                RewardsActivity activity = (RewardsActivity) this.activity;
                final int id = (int) value;

                // A tap on a page that is not the one shown only scrolls the pager to it, with
                // animation; a dialog opens only for the current page. currentPage is updated by
                // RewardsPageListener.onPageSelected.
                if (activity.currentPage != id) {
                    activity.pager.setCurrentItem(id, true);
                } else {
                    boolean isFinalItem = RewardsData.isFinalItem(activity.getApplicationContext(), id);
                    // A completed level is described by its title string, any other level by its
                    // summary string; the ids index the three-entry RewardsData tables, so id must
                    // be 0 to 2.
                    int titleRes = isFinalItem ? RewardsData.TITLE_RES_IDS[id] : RewardsData.SUMMARY_RES_IDS[id];
                    String description = activity.getString(titleRes);
                    if (isFinalItem) {
                        // The consent dialog's confirm button runs DialogClickListener mode 0 for
                        // this id, which opens the reward PDF; cancel has no listener and only
                        // closes the dialog.
                        DialogUtils.showConfirmDialog(activity,
                                R.string.user_consent_title,
                                R.string.user_consent_info,
                                R.string.grant_access,
                                R.string.alert_dialog_cancel,
                                new DialogClickListener(activity, id, 0),
                                null);
                    } else {
                        // The lesson info text is formatted with a one-based number, so page 0 is
                        // shown as 1.
                        DialogUtils.showMessage(activity, description, String.format(activity.getString(R.string.lesson_dialog_info), id + 1));
                    }
                }
                return;
            }
            case 1: {
                WebView view = (WebView) value;
                RewardsPDFViewerActivity activity = (RewardsPDFViewerActivity) this.activity;
                // Confirming runs the quiz DialogClickListener with code 2 on this WebView; cancel
                // only closes the dialog.
                DialogUtils.showConfirmDialog(activity,
                        R.string.rewards_tile,
                        R.string.rewards_reload_message,
                        R.string.rewards_reload,
                        R.string.alert_dialog_cancel,
                        new app.quiz.ui.DialogClickListener(2, view),
                        null);
                return;
            }
            default: {
                String entry = (String) value;
                FavoritesActivity activity = (FavoritesActivity) this.activity;
                // Entries have five parts separated by '_', or four when the leading part is missing
                String[] parts = entry.split("_");
                String first;
                String second;
                String third;
                String fourth;
                String fifth;
                // For example "a_b_c_d_e" fills all five fields and "b_c_d_e" leaves first empty.
                // String.split drops trailing empty strings, so "a_b_c_d_" gives four parts and is
                // read as the four-part form. Any other count returns without adding anything.
                if (parts.length == 5) {
                    first = parts[0];
                    second = parts[1];
                    third = parts[2];
                    fourth = parts[3];
                    fifth = parts[4];
                } else {
                    if (parts.length != 4) {
                        return;
                    }
                    second = parts[0];
                    third = parts[1];
                    fourth = parts[2];
                    fifth = parts[3];
                    first = "";
                }
                // Entries are appended in call order, and a repeated entry is added again.
                activity.items.add(new LevelInfo(first, second, third, fourth, fifth));
                return;
            }
        }
    }

}
