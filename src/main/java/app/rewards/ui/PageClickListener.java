/*
 * Forwards a click on a reward page to the adapter's click handler, passing the position boxed as
 * an Integer, which ActionConsumer mode 0 casts back to int.
 */
package app.rewards.ui;

import android.view.View;

public final class PageClickListener implements View.OnClickListener {
    public final RewardsAdapter rewardsAdapter;
    public final int position;

    public PageClickListener(RewardsAdapter rewardsAdapter, int position) {
        this.rewardsAdapter = rewardsAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Integer position = this.position;
        rewardsAdapter.clickHandler.accept(position);
    }
}
