/*
 * Tests the text stickers that EditActivity lays on TextStickerView. A click on the text tab opens
 * a dialog; ok types into the latest dialog and presses OK. addText then returns the view's
 * current sticker. The tests cover an empty entry leaving the dialog open, placement at the view's
 * centre, and restyling by the tools, read back through render and count. They also cover editing
 * by double tap, deleting by the corner icon, hit testing in a rotated box and clamping a drag
 * inside the view.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.telrania.moneyFrames.textSticker.Sticker;
import com.telrania.moneyFrames.textSticker.TextSticker;
import com.telrania.moneyFrames.textSticker.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    @Before
    public void setUp() {
        TestSupport.startContent();
    }

    private static TextStickerView view(EditActivity activity) {
        return activity.findViewById(R.id.tsv_edit);
    }

    // Types into the latest dialog's field and presses OK; returns the dialog.
    private static Dialog ok(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(text);
        dialog.findViewById(R.id.dialog_ok).performClick();
        return dialog;
    }

    private static TextSticker addText(EditActivity activity, String text) {
        activity.findViewById(R.id.ll_text).performClick();
        ok(text);
        return (TextSticker) view(activity).getCurrentSticker();
    }

    private static boolean tap(TextStickerView view, PointF p) {
        return TestSupport.touch(view, p.x, p.y, p.x, p.y);
    }

    /**
     * Draws the sticker alone into a fixed 320 x 400 bitmap, so renders made before and after a
     * change compare pixel for pixel.
     */
    private static Bitmap render(Sticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Pixels of this colour, or with color 0 of any colour (the ink).
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Colour 0 is fully transparent, so with 0 the loop counts every drawn pixel; a
                // bolder face must give a larger count.
                if (color == 0 ? pixel != 0 : pixel == color) n++;
            }
        }
        return n;
    }

    @Test
    public void textTabAddsTheTypedTextAsTheCurrentSticker() throws Exception {
        EditActivity activity = TestSupport.edit();
        activity.findViewById(R.id.ll_text).performClick();
        // The dialog is still showing after OK with empty text, and no sticker exists, so empty
        // text is refused.
        assertTrue(ok("").isShowing());
        assertNull(view(activity).getCurrentSticker());
        Dialog dialog = ok("Hello");
        assertFalse(dialog.isShowing());
        TextSticker sticker = (TextSticker) view(activity).getCurrentSticker();
        assertEquals("Hello", sticker.getText());
        PointF c = sticker.getMappedCenter();
        // The sticker's mapped centre must lie within 1 px of the view's centre on each axis.
        assertEquals(view(activity).getWidth() / 2f, c.x, 1);
        assertEquals(view(activity).getHeight() / 2f, c.y, 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOpensToolsThatRestyleTheSticker() throws Exception {
        EditActivity activity = TestSupport.edit();
        TextStickerView view = view(activity);
        TextSticker sticker = addText(activity, "Hello");
        View tools = activity.findViewById(R.id.ll_text_layout);
        // touch returns whether the view consumed the down event, so true means the tap hit the
        // sticker.
        assertTrue(tap(view, sticker.getMappedCenter()));
        assertEquals(View.VISIBLE, tools.getVisibility());
        // Runs pending main-looper work so the colour and font lists have laid out their cells
        // before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();

        int pink = ContextCompat.getColor(activity, R.color.color_05_Pink);
        ((RecyclerView) activity.findViewById(R.id.rv_text_color)).getChildAt(4).performClick();
        Bitmap coloured = render(sticker);
        assertTrue(count(coloured, pink) > 0);
        // A font cell redraws the same text in another face.
        ((RecyclerView) activity.findViewById(R.id.rv_text_font)).getChildAt(1).performClick();
        Bitmap mono = render(sticker);
        assertFalse(mono.sameAs(coloured));
        activity.findViewById(R.id.iv_bold_text).performClick();
        // Bold adds ink over the plain font render; a second click turns it off and must give back
        // exactly that render.
        assertTrue(count(render(sticker), 0) > count(mono, 0));
        activity.findViewById(R.id.iv_bold_text).performClick();
        assertTrue(render(sticker).sameAs(mono));
        ((SeekBar) activity.findViewById(R.id.sb_text_size)).setProgress(20);
        // A progress of 20 reads back as a text size of 20.
        assertEquals(20f, sticker.getTextsize(), 0);
    }

    @Test
    public void doubleTapEditsAndTheDeleteIconRemoves() throws Exception {
        EditActivity activity = TestSupport.edit();
        TextStickerView view = view(activity);
        TextSticker sticker = addText(activity, "Hello");
        tap(view, sticker.getMappedCenter());
        // Two taps on the centre make a double tap, which opens the edit dialog for this sticker.
        tap(view, sticker.getMappedCenter());
        Dialog dialog = ok("Bye");
        assertFalse(dialog.isShowing());
        assertEquals("Bye", sticker.getText());

        float[] corners = sticker.getMappedPoints();
        // The mapped points come as x, y pairs, so indices 2 and 3 are the second corner, where
        // the delete icon sits.
        assertTrue(TestSupport.touch(view, corners[2], corners[3], corners[2], corners[3]));
        assertNull(view.getCurrentSticker());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_text_layout).getVisibility());
        // After the delete, a tap where the sticker was hits nothing and is not consumed.
        assertFalse(tap(view, sticker.getMappedCenter()));
    }

    @Test
    public void aRotatedStickerIsHitInItsRotatedBoxAndAMissFallsThrough() throws Exception {
        EditActivity activity = TestSupport.edit();
        TextStickerView view = view(activity);
        TextSticker sticker = addText(activity, "Hello");
        PointF c = sticker.getMappedCenter();
        // 300 x 120 turned 45 degrees: its long axis now runs down-right.
        sticker.getMatrix().postRotate(45, c.x, c.y);
        // A 300 x 120 box turned 45 degrees puts (70, 70) about 99 px along its long axis and 0 px
        // across it, inside the half-length of 150.
        assertTrue(tap(view, new PointF(c.x + 70, c.y + 70)));
        assertSame(sticker, view.getCurrentSticker());
        // inside the unrotated box and the rotated one's bounding box, outside the rotated box
        assertFalse(tap(view, new PointF(c.x + 100, c.y)));
        // A miss also clears the current sticker.
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void aDragPastTheEdgeKeepsTheStickerInside() throws Exception {
        EditActivity activity = TestSupport.edit();
        TextStickerView view = view(activity);
        TextSticker sticker = addText(activity, "Hello");
        assertTrue(view.isConstrained());
        PointF c = sticker.getMappedCenter();
        // Drags the sticker 1000 px left and 1000 px down, far past two edges.
        TestSupport.touch(view, c.x, c.y, c.x - 1000, c.y + 1000);
        float[] p = sticker.getMappedPoints();
        // The first point's x is pinned to 0 and the third point's y to the view's height, so the
        // sticker stops at the left and bottom edges.
        assertEquals(0, p[0], 0.5);
        assertEquals(view.getHeight(), p[5], 0.5);
    }
}
