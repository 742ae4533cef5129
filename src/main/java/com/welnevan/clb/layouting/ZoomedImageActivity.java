/*
 * Shows one bundled image on a full-screen, edge-to-edge page. The asset path and an optional
 * orientation come from intent extras. System bars are made transparent and the root view is
 * padded by their insets, so the image never sits under them.
 */
package com.welnevan.clb.layouting;

import dialogs.DialogUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.welnevan.clb.R;

import java.util.Objects;

import common.AssetLoader;

public class ZoomedImageActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Affichage bord à bord, barres système selon le thème clair ou sombre

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.layout_zoomed_image);

        // Without this padding the content would be drawn behind the transparent status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainZoomedImage), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unconsumed so child views still receive them.
            return insets;
        });

        String imagePath = getIntent().getStringExtra("zoomedImagePath");
        Bitmap bitmap = AssetLoader.loadAsset(getApplicationContext(), imagePath);
        if (bitmap == null) {
            String msgTech = getString(R.string.home_error_loading);
            DialogUtils.showMessage(this, getString(R.string.dialog_error), msgTech);
            // On a missing image the error is shown and the image view stays empty.
            return;
        }

        String orientation = getIntent().getStringExtra("zoomedImageOrientation");
        // Objects.equals treats a missing extra as "not landscape", so the image is then left
        // unrotated.
        if (Objects.equals(orientation, "landscape")) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Rotating by 90 degrees swaps the dimensions, so an 800x600 image becomes 600x800.
            // The true flag enables filtering while it is transformed.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        ImageView imgZoomedImage = findViewById(R.id.imgZoomedImage);
        imgZoomedImage.setImageBitmap(bitmap);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Retour transmis au gestionnaire de retour arrière
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public void onQuit(View view) {
        finish();
    }
}
