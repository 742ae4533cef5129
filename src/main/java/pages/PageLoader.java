package pages;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welnevan.clb.R;

import content.PageGroup;
import dialogs.DialogUtils;
import layout.LayoutBuilder;
import parsing.ActivityState;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the introduction slides from introduction/slides.xml: "title", "paragraph" and "image"
 * (a file of introduction/) add to the slide, "page" closes it. The last slide ends with a button
 * calling onEnd.
 */
public final class PageLoader extends ActivityState {
    public final View.OnClickListener onEnd;
    public final ArrayList<PageGroup> pages = new ArrayList<>();
    public LayoutBuilder pageView;

    public PageLoader(Activity activity, View.OnClickListener onEnd) {
        super(activity);
        this.onEnd = onEnd;
    }

    /** The slides; throws when the file is missing or unreadable, fails when it has no slide. */
    public ArrayList<PageGroup> load() throws IOException {
        // This index selects the size from the title and paragraph size arrays.
        final int size = DialogUtils.getTextSizeIndex(activity);
        pageView = new LayoutBuilder(activity);
        // The handlers read the pageView field when they run, so after each "page" they write into
        // the new builder.
        addHandler("title", text -> pageView.addText(text.trim(), DialogUtils.titleSizes[size], Typeface.BOLD,
                R.color.colorWhite, View.TEXT_ALIGNMENT_CENTER, null));
        addHandler("paragraph", text -> pageView.addText(text.trim(), DialogUtils.paragraphSizes[size], -1, -1,
                View.TEXT_ALIGNMENT_CENTER, null));
        // The handler runs at the element's end tag, so getAttribute reads this image element's
        // orientation.
        addHandler("image", path -> pageView.addImage("introduction/" + path.trim(), true, null, false,
                getAttribute("orientation", "landscape")));
        // Saves the views gathered so far as one slide and starts an empty builder for the next.
        addHandler("page", text -> {
            pages.add(new PageGroup(pageView.views, null, null));
            pageView = new LayoutBuilder(activity);
        });
        // Parsed only after every handler is registered; tags with no handler are skipped.
        parse(activity, "introduction/slides.xml");

        Button button = new Button(activity);
        button.setText(R.string.introduction_end);
        button.setTextSize(24);
        button.setTypeface(ResourcesCompat.getFont(activity, R.font.app_font), Typeface.BOLD);
        button.setAllCaps(false);
        button.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_background));
        button.setOnClickListener(onEnd);
        // Appends the button to the last slide's own view list. Anything after the last "page" is
        // dropped here, and a file with no page throws.
        pageView.views = pages.get(pages.size() - 1).views;
        pageView.addView(button, 32, 32, 32, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return pages;
    }
}
