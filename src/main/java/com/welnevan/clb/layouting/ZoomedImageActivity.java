package com.welnevan.clb.layouting;

import F0.f_2;

import dialogs.DialogUtils;

import N.F_2;
import N.g_2;

import U1.l_2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.K_2;
import androidx.activity.L_2;
import androidx.activity.p_2;
import androidx.activity.q_2;
import androidx.activity.r_2;
import androidx.activity.s_2;
import androidx.activity.t_2;
import androidx.activity.u_2;

import com.welnevan.clb.R;

import h.j_2;

import j$.util.Objects;

import common.AssetLoader;

/**
 * Full-screen view of one asset image, rotated for landscape images.
 */
public class ZoomedImageActivity extends j_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Affichage bord à bord, barres système selon le thème clair ou sombre

        l_2 detectDarkMode = K_2.i;
        L_2 statusBarStyle = new L_2(0, 0, detectDarkMode);
        L_2 navigationBarStyle = new L_2(p_2.a, p_2.b, detectDarkMode);
        View decorView = getWindow().getDecorView();
        boolean statusBarDark = (Boolean) detectDarkMode.i(decorView.getResources());
        boolean navigationBarDark = (Boolean) detectDarkMode.i(decorView.getResources());
        int sdk = Build.VERSION.SDK_INT;
        f_2 edgeToEdge;
        // Picks the edge-to-edge helper by API level, newest first, so each device gets the branch
        // for the highest level it reaches.
        if (sdk >= 30) {
            edgeToEdge = new u_2();
        } else if (sdk >= 29) {
            edgeToEdge = new t_2();
        } else if (sdk >= 28) {
            edgeToEdge = new s_2();
        } else if (sdk >= 26) {
            edgeToEdge = new r_2();
        } else {
            edgeToEdge = new q_2();
        }
        edgeToEdge.d0(statusBarStyle, navigationBarStyle, getWindow(), decorView, statusBarDark, navigationBarDark);
        edgeToEdge.e(getWindow());

        // Set after the window styling so the layout is laid out edge to edge.
        setContentView(R.layout.layout_zoomed_image);

        F_2.u(findViewById(R.id.mainZoomedImage), new g_2(7));

        String imagePath = getIntent().getStringExtra("zoomedImagePath");
        // A missing or unreadable path, including a null extra, shows the error and leaves the
        // view empty.
        Bitmap bitmap = AssetLoader.loadAsset(getApplicationContext(), imagePath);
        if (bitmap == null) {
            String msgTech = getString(R.string.home_error_loading);
            DialogUtils.showMessage(this, getString(R.string.dialog_error), msgTech);
            return;
        }

        String orientation = getIntent().getStringExtra("zoomedImageOrientation");
        if (Objects.equals(orientation, "landscape")) {
            Matrix matrix = new Matrix();
            // Turned a quarter turn so a landscape image fills the portrait screen; width and
            // height swap in the new bitmap.
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        ImageView imgZoomedImage = findViewById(R.id.imgZoomedImage);
        imgZoomedImage.setImageBitmap(bitmap);
    }

    @Override
    public final boolean B() {
        // Retour transmis au gestionnaire de retour arrière
        m().c();
        return true;
    }

    public void onQuit(View view) {
        finish();
    }
}
