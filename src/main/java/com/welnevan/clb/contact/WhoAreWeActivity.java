/*
 * Builds an about screen: a title and body are loaded as an HTML pair and rendered, a mascot image
 * is loaded from assets, and contact labels are filled with underlined text. The public methods
 * taking a View are click handlers for email, social pages and mail. Failures while loading the
 * text or opening a link are caught and shown in a message dialog instead of ending the activity.
 * The action bar's up arrow routes to the back dispatcher.
 */
package com.welnevan.clb.contact;

import dialogs.DialogUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welnevan.clb.R;

import common.AssetLoader;

import support.AboutLoader;
import support.EmailHelper;

public class WhoAreWeActivity extends AppCompatActivity {
    @Override
    public final boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
    /**
     * Opens an email draft with the contact subject; onMail below sends to a fixed address
     * instead.
     */
    public void onContactUs(View view) {
        EmailHelper.composeEmail(this, getString(R.string.contact_mail_subject));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_who_are_we);
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setTitle(R.string.title_who_are_we);
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.show();
        }

        // Any exception from loading or rendering the about text is shown as a dialog with its
        // message, and onCreate goes on, so the image and contact labels are still filled when the
        // text fails.
        try {
            Pair<String, String> aboutContent = new AboutLoader(this).load();
            TextView titleView = findViewById(R.id.lblAboutTitle);
            TextView bodyView = findViewById(R.id.lblAboutBody);
            // Html.fromHtml with a flag exists from API 24 (N); older devices use the
            // single-argument form. The pair's first value goes to the title view, the second to
            // the body.
            Spanned color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(aboutContent.first, Html.FROM_HTML_MODE_LEGACY) :
                    Html.fromHtml(aboutContent.first);
            titleView.setText(color);
            bodyView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(aboutContent.second, Html.FROM_HTML_MODE_LEGACY) :
                    Html.fromHtml(aboutContent.second));

            // setForceDarkAllowed exists from API 29 (Q); turning it off keeps the system's
            // automatic dark mode from recoloring these two views, so the HTML keeps its own
            // colors.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                titleView.setForceDarkAllowed(false);
                bodyView.setForceDarkAllowed(false);
            }
        } catch (Exception e) {
            String name = e.getMessage();
            DialogUtils.showMessage(this, getString(R.string.dialog_error_title), name);
        }
        // loadAsset can return null, and then the image view keeps whatever it had from the
        // layout.
        Bitmap image = AssetLoader.loadAsset(this, "mascot/hello.png");
        if (image != null) ((ImageView) findViewById(R.id.imgMascotHello)).setImageBitmap(image);
        ((TextView) findViewById(R.id.lblFacebook)).setText(Html.fromHtml("<u>" + getString(R.string.about_facebook) + "</u>"));
        ((TextView) findViewById(R.id.lblInstagram)).setText(Html.fromHtml("<u>" + getString(R.string.about_instagram) + "</u>"));
        ((TextView) findViewById(R.id.lblPhone)).setText("+33 0 00 00 00 00");
        ((TextView) findViewById(R.id.lblMail)).setText(Html.fromHtml("<u>contact@mail.example</u>"));
        ((TextView) findViewById(R.id.lblWebsite)).setText(Html.fromHtml("<u>https://www.app.example</u>"));
    }
    public void onFacebook(View view) {
        // An exception from opening the page is reported in the same titled error dialog as load
        // failures.
        try {
            DialogUtils.openFacebook(this);
        } catch (Exception e) {
            String name = e.getMessage();
            DialogUtils.showMessage(this, getString(R.string.dialog_error_title), name);
        }
    }

    public void onInstagram(View view) {
        // The package name is used only to check whether that app is installed; the link opened is
        // always the web page.
        final String INSTAGRAM_PACKAGE = "com.instagram.android";
        final String INSTAGRAM_PAGE = "https://instagram.com/example_account";
        try {
            // getPackageInfo throws when the package isn't installed, which drops to openUrl; when
            // it is installed, the page is sent as ACTION_VIEW. A failing startActivity also falls
            // back to openUrl. The outer catch handles a failing openUrl and uses the untitled
            // showMessage overload, unlike the other handlers.
            try {
                getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(INSTAGRAM_PAGE)));
            } catch (Exception e) {
                DialogUtils.openUrl(this, INSTAGRAM_PAGE);
            }
        } catch (Exception e) {
            String string = e.getMessage();
            DialogUtils.showMessage(this, string);
        }
    }

    /**
     * Sends to one fixed address with the contact subject and an empty body.
     */
    public void onMail(View view) {
        DialogUtils.sendEmail(this, new String[]{"contact@mail.example"}, getString(R.string.contact_mail_subject), "");
    }


}
