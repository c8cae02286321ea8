/*
 * Robolectric tests of EraseCropActivity's crop view. Each test writes a solid blue 200x200 bitmap
 * under the crop-image name, starts the activity and sends synthetic strokes. One test first
 * dismisses the instruction, then outlines a square, and checks the cropped pixels, the soft edge,
 * the result code and finishing. The other strokes while the instruction still shows and checks
 * that cropping only shows a toast and leaves the file's bytes unchanged.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.telrania.moneyFrames.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseCropActivityTest {

    private EraseCropActivity start() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Context app = RuntimeEnvironment.getApplication();
        new MyUtils(app).saveImageToInternalStorage(bitmap, app.getString(R.string.text_cropImage));
        return Robolectric.buildActivity(EraseCropActivity.class).setup().get();
    }

    /** Down at the first point, moves, up at the last. */
    private static void stroke(View view, float[][] points) {
        int last = points.length - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share down time 0 and step by 10 ms, so each call reads as one continuous
            // gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void outlineThenCropKeepsOnlyTheInside() throws Exception {
        EraseCropActivity activity = start();
        View instruction = activity.findViewById(R.id.tv_erase_crop_instruction);
        View crop = activity.findViewById(R.id.fcv_erase_crop);
        assertEquals(View.VISIBLE, instruction.getVisibility());
        // A tap, down and up at one point, only hides the instruction and draws no outline.
        stroke(crop, new float[][]{{10, 10}, {10, 10}});
        assertEquals(View.GONE, instruction.getVisibility());

        // A square bitmap fills the display width and is centred in the height under the action bar.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        float side = dm.widthPixels;
        // For example, a screen 800 px high with a 56 px action bar and a 480 px side gives a top
        // of (800 - 56 - 480) / 2 = 132.
        float top = (dm.heightPixels - TypedValue.complexToDimensionPixelSize(tv.data, dm) - side) / 2f;
        // The outline spans the middle three fifths of the square; with a side of 480 that is 96
        // to 384.
        float a = side / 5, b = side * 4 / 5;
        // The last corner is given twice, so it is reached by a move before the up ends the
        // stroke.
        stroke(crop, new float[][]{{a, top + a}, {b, top + a}, {b, top + b}, {a, top + b}, {a, top + b}});
        ((SeekBar) activity.findViewById(R.id.sb_erase_crop_blur)).setProgress(20);

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop)));
        Bitmap out = new MyUtils(activity).loadBitmapFromInternalStorage(activity.getString(R.string.text_cropImage));
        // The output is read in screen-scaled coordinates, with the outline's left edge at x = a.
        int mid = (int) (side / 2);
        assertEquals(Color.BLUE, out.getPixel(mid, mid));
        // Both corners lie outside the outline and come out fully transparent.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        // one mask of the chosen blur: half alpha on the outline
        assertEquals(128, Color.alpha(out.getPixel((int) a, mid)), 16);
        assertEquals(0, Color.alpha(out.getPixel(out.getWidth() - 1, out.getHeight() - 1)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strokeWhileTheInstructionShowsDrawsNothingSoCropOnlyToasts() throws Exception {
        EraseCropActivity activity = start();
        View crop = activity.findViewById(R.id.fcv_erase_crop);
        // No tap comes first, so the instruction is still showing when this stroke arrives.
        stroke(crop, new float[][]{{60, 150}, {260, 150}, {260, 300}, {60, 300}});
        java.nio.file.Path file = activity.getFileStreamPath(activity.getString(R.string.text_cropImage)).toPath();
        // The file's bytes are saved first, to show the failed crop does not rewrite it.
        byte[] before = Files.readAllBytes(file);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop));
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, Files.readAllBytes(file));
        assertFalse(activity.isFinishing());
    }
}
