/*
 * Checks StickerPaintActivity's two exits with native graphics. paintAcross first writes a white
 * 100 x 100 bitmap to internal storage under the text_paintImage name, then opens the activity and
 * drags one horizontal stroke across its image view. Pressing done must write the stroke into that
 * same file and finish with RESULT_OK. Going back must leave the file's bytes unchanged and finish
 * with any result other than OK.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.telrania.moneyFrames.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPaintActivityTest {

    private StickerPaintActivity paintAcross() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Context app = RuntimeEnvironment.getApplication();
        // Written before buildActivity, so the activity finds this image as it is set up.
        new MyUtils(app).saveImageToInternalStorage(bitmap, app.getString(R.string.text_paintImage));
        StickerPaintActivity activity = Robolectric.buildActivity(StickerPaintActivity.class).setup().get();
        // fitCenter: a horizontal stroke through the view's middle crosses the bitmap's middle row
        View image = activity.findViewById(R.id.iv_sticker_paint);
        // touch goes from x 0 to width - 1 at mid height, in a down, four moves and an up, so the
        // stroke spans the whole displayed bitmap.
        TestSupport.touch(image, 0, image.getHeight() / 2f, image.getWidth() - 1, image.getHeight() / 2f);
        return activity;
    }

    @Test
    public void doneSavesTheStroke() {
        StickerPaintActivity activity = paintAcross();
        activity.findViewById(R.id.btn_sticker_paint_done).performClick();
        Bitmap out = new MyUtils(activity).loadBitmapFromInternalStorage(activity.getString(R.string.text_paintImage));
        // Samples x = 5, 20, 35, 50, 65, 80 and 95 on row 50; all must be red, so the stroke runs
        // unbroken along the middle row.
        for (int x = 5; x < 100; x += 15)
            assertEquals(Color.RED, out.getPixel(x, 50));
        // Row 10 lies off the stroke and must still be white, so the paint stayed on the stroke.
        assertEquals(Color.WHITE, out.getPixel(50, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeepsTheFileAndIsNotOk() throws Exception {
        StickerPaintActivity activity = paintAcross();
        java.nio.file.Path file = activity.getFileStreamPath(activity.getString(R.string.text_paintImage)).toPath();
        // Raw bytes taken after painting; equal bytes after back show the stroke was not saved
        // over the file.
        byte[] before = Files.readAllBytes(file);
        activity.onBackPressed();
        assertArrayEquals(before, Files.readAllBytes(file));
        // Only OK is ruled out, so back may report cancelled or any other non-success code.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
