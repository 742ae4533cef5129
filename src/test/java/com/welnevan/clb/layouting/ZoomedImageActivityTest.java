/*
 * Checks that the zoomed image screen loads the asset named in its intent, turns it for the
 * landscape flag and closes on quit. A path that does not exist must show the loading error
 * instead.
 */
package com.welnevan.clb.layouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.clb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZoomedImageActivityTest {
    private static ZoomedImageActivity open(String path) {
        // zoomedImagePath names an asset file, and zoomedImageOrientation set to landscape asks
        // for the image to be turned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomedImageActivity.class)
                .putExtra("zoomedImagePath", path).putExtra("zoomedImageOrientation", "landscape");
        return Robolectric.buildActivity(ZoomedImageActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageTurnedForLandscapeAndQuits() {
        ZoomedImageActivity a = open("courses/0/0/img0.png");
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgZoomedImage)).getDrawable()).getBitmap();
        // Width 48 and height 64 are the sides expected after the landscape turn, so a missing or
        // extra rotation shows up as swapped sides.
        assertEquals(48, shown.getWidth());
        assertEquals(64, shown.getHeight());
        a.onQuit(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMissingImageShowsTheError() {
        // none.png is not among the assets, so loading fails into the home_error_loading dialog.
        ZoomedImageActivity a = open("courses/0/0/none.png");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.home_error_loading), message.getText().toString());
    }
}
