/*
 * Supplies three full-size image pages for the rewards pager. Each bind asks
 * RewardsData.isFinalItem whether that level is finished. It then loads either the level's own
 * picture or the shared locked picture from assets, and attaches a PageClickListener that sends
 * taps to the ActionConsumer click handler. If the asset cannot be loaded, a message dialog is
 * shown and the holder keeps whatever image and listener it had before.
 */
package app.rewards.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import common.AssetLoader;

import com.welnevan.clb.R;

import dialogs.DialogUtils;

import java.util.function.Consumer;

public final class RewardsAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final Consumer clickHandler;

    public RewardsAdapter(Activity activity, ActionConsumer consumer) {
        this.activity = activity;
        this.clickHandler = consumer;
    }

    @Override
    public final int getItemCount() {
        // The count is fixed at three, matching the three entries of each RewardsData table that
        // positions index into.
        return 3;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder vh = (ImageViewHolder) holder;
        Activity activity = this.activity;

        String assetName;
        boolean isFinalItem = RewardsData.isFinalItem(activity.getApplicationContext(), position);
        if (isFinalItem) {
            // For example, position 1 loads "rewards/img1.png".
            assetName = "rewards/img" + position + ".png";
        } else {
            assetName = "rewards/img_locked.png";
        }

        Bitmap assetImage = AssetLoader.loadAsset(activity, assetName);
        // A null bitmap is treated as a load failure, and the dialog is shown again on every bind
        // of a failing item.
        if (assetImage == null) {
            int errorResId = R.string.rewards_file_error;
            String errorMessage = activity.getString(errorResId);
            String title = activity.getString(R.string.rewards_tile);
            DialogUtils.showMessage(activity, title, errorMessage);
        } else {
            vh.imageView.setImageBitmap(assetImage);
            // Set on every bind, so a recycled holder passes the position it is bound to now.
            vh.imageView.setOnClickListener(new PageClickListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int position) {
        View itemView = View.inflate(activity, R.layout.image_view, null);
        // Inflating with a null parent leaves the view without layout params, so full-size ones
        // are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageViewHolder holder = new ImageViewHolder(itemView);
        holder.imageView = (ImageView) itemView.findViewById(R.id.image_view);
        return holder;
    }
}
