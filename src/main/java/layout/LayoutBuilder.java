package layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welnevan.clb.R;
import com.welnevan.clb.layouting.ZoomedImageActivity;

import common.AssetLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the views of one page, top to bottom; pages.AnalyticsLogger.populate lays them out.
 */
public final class LayoutBuilder {
    public final Activity activity;
    /** The page's views, in order, each with its ConstraintLayout.LayoutParams. */
    public List views = new ArrayList<View>();

    public LayoutBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds a text in the app font; size in sp, style a Typeface style (-1 normal), colorRes -1 for
     * the theme colour (a coloured text, as titles, sits on a band of colorPrimary), alignment
     * the text alignment, map word to colour for the words shown in colour.
     */
    public void addText(String text, int size, int style, int colorRes, int alignment, HashMap<String, String> map) {
        TextView view = new TextView(activity);
        applyText(view, text, size, style, colorRes, alignment, true, map);
        if (colorRes != -1) {
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            // Padding in px: 24 at the sides, 16 above and below, inside the coloured band.
            view.setPadding(24, 16, 24, 16);
        }
        // Every text and image gets the same margins: 32 px at the sides, 16 above and below.
        addView(view, 32, 16, 32, 16, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the HTML text of view as addText does; a view not visible is left out of the layout. */
    public void applyText(TextView view, String text, int size, int style, int colorRes, int alignment, boolean visible,
                          HashMap<String, String> map) {
        // The text is HTML, so tags such as <b> are rendered and a literal < must be escaped.
        CharSequence shown = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        if (map != null) {
            SpannableString spannable = new SpannableString(shown);
            // Words are found in the rendered plain text, so HTML tags do not shift the span
            // indexes.
            String plain = shown.toString();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String word = entry.getKey();
                // Colours are strings such as "#FF0000"; parseColor throws
                // IllegalArgumentException for one it cannot read.
                int color = Color.parseColor(entry.getValue());
                // Colours every non-overlapping match, case-sensitive and also inside longer
                // words; the next search starts after the match.
                for (int i = plain.indexOf(word); i >= 0; i = plain.indexOf(word, i + word.length())) {
                    spannable.setSpan(new ForegroundColorSpan(color), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            shown = spannable;
        }
        view.setText(shown);
        view.setTextSize(size);
        // A negative style means normal, so -1 can be passed.
        view.setTypeface(ResourcesCompat.getFont(activity, R.font.app_font), style < 0 ? Typeface.NORMAL : style);
        if (colorRes != -1) {
            view.setTextColor(ContextCompat.getColor(activity, colorRes));
        }
        view.setTextAlignment(alignment);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the asset image at path; a tap on a zoomable image opens it in ZoomedImageActivity,
     * turned for "landscape" orientation.
     */
    public void addImage(String path, boolean adjust, String description, boolean zoomable, String orientation) {
        ImageView view = new ImageView(activity);
        // A missing asset gives a null bitmap and an empty image view, not an error.
        view.setImageBitmap(AssetLoader.loadAsset(activity, path));
        view.setAdjustViewBounds(adjust);
        view.setContentDescription(description);
        if (zoomable) {
            view.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ZoomedImageActivity.class);
                intent.putExtra("zoomedImagePath", path);
                intent.putExtra("zoomedImageOrientation", orientation);
                activity.startActivity(intent);
            });
        }
        addView(view, 32, 16, 32, 16, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Adds view with margins (px) and size (MATCH_PARENT full width, WRAP_CONTENT, or px). */
    public void addView(View view, int left, int top, int right, int bottom, int width, int height) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                width == ViewGroup.LayoutParams.MATCH_PARENT ? ConstraintLayout.LayoutParams.MATCH_CONSTRAINT : width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
        views.add(view);
    }

    /** Adds an empty space of height px. */
    public void addSpacing(int height) {
        addView(new View(activity), 0, 0, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
