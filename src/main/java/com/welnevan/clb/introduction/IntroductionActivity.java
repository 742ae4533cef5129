/*
 * First introduction screen, showing two bundled images. It offers one button that moves on to the
 * swipeable slides and another that opens an external web page.
 */
package com.welnevan.clb.introduction;

import dialogs.DialogUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welnevan.clb.R;

import common.AssetLoader;

public class IntroductionActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduction);

        try {
            Bitmap bitmap;

            bitmap = AssetLoader.loadAsset(this, "introduction/img0a.png");
            // A null bitmap is turned into an exception so both images share one error path. A
            // failure on the first image skips loading the second.
            if (bitmap == null) { throw new Exception(getString(R.string.home_error_loading)); }
            ((ImageView)findViewById(R.id.img0a)).setImageBitmap(bitmap);

            bitmap = AssetLoader.loadAsset(this, "introduction/img0b.png");
            if (bitmap == null) { throw new Exception(getString(R.string.home_error_loading)); }
            ((ImageView)findViewById(R.id.img0b)).setImageBitmap(bitmap);
        } catch (Exception e) {
            String msgError = getString(R.string.home_error_loading);
            DialogUtils.showMessage(this, getString(R.string.dialog_error), msgError);
        }
    }

    public void onGo(View view) {
        Intent intent = new Intent(this, IntroductionSwipeActivity.class);
        startActivity(intent);
        // Fades between screens instead of using the default activity animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onOpenWarning(View view) {
        try {
            // Any failure to open the fixed address is reported with the exception's own message.
            DialogUtils.openUrl(this, "https://learning-app.example/politique-de-confidentialite-et-dutilisation-des-donnees-personnelles");
        } catch (Exception e) {
            DialogUtils.showMessage(this, e.getMessage());
        }
    }
}
