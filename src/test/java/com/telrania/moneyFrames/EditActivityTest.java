/*
 * Robolectric tests of EditActivity with native graphics. Each test starts from TestSupport's
 * prepared content and the activity returned by TestSupport.edit(). They check where the photo
 * layer sits in the frame, that a drag moves the photo, that picking another frame moves the layer
 * and closes the panel, the hide button and the confirmation before leaving, and that Next saves
 * the composed picture and passes it to BorderEffectActivity. Expected places are written in the
 * frame's 800x533 space and scaled by assertPhotoAt.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrania.moneyFrames.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private EditActivity mActivity;
    private int mWidth;

    @Before
    public void setUp() throws Exception {
        TestSupport.startContent();
        mActivity = TestSupport.edit();
        mWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The photo layer's place, in the frame's 800x533 space scaled to the screen's width. */
    private void assertPhotoAt(int left, int top, int width, int height) {
        ViewGroup photoLayer = mActivity.findViewById(R.id.rl_frame);
        // The frame area must hold exactly one child, the photo layer.
        assertEquals(1, photoLayer.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoLayer.getChildAt(0).getLayoutParams();
        float widthFactor = mWidth / 800f;
        // The frame's height on screen is cut to an int before the factor is taken. For a 480 px
        // wide screen that height is 319, so a top of 133 becomes (int)(133 * 319 / 533) = 79.
        float heightFactor = (int) (mWidth * (533f / 800)) / 533f;
        assertEquals((int) (left * widthFactor), params.leftMargin);
        assertEquals((int) (top * heightFactor), params.topMargin);
        assertEquals((int) (width * widthFactor), params.width);
        assertEquals((int) (height * heightFactor), params.height);
    }

    private void idle() {
        // Runs the tasks posted to the main looper, such as dialog button handling and
        // RecyclerView layout, before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhotoSitsInFrameOnesOpeningAndMovesByTouch() {
        assertPhotoAt(305, 133, 267, 239);
        ImageView frame = mActivity.findViewById(R.id.iv_main_frame);
        assertEquals(2400, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
        ViewGroup layer = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.rl_frame)).getChildAt(0);
        ImageView photo = (ImageView) layer.getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // resized to fit half the screen, keeping 4:3
        assertEquals(mWidth / 2, bitmap.getWidth());
        // Integer order matters: 480 gives 240, then 720, then 180.
        assertEquals(mWidth / 2 * 3 / 4, bitmap.getHeight());
        // The drag from (20,20) to (50,30) should move the photo by the difference, 30 and 10,
        // through its translation and not through the layer's margins.
        TestSupport.touch(layer, 20, 20, 50, 30);
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(10f, photo.getTranslationY(), 0.5f);
    }

    @Test
    public void aFrameTapSwapsTheFrameReplacesThePhotoAndClosesThePanel() {
        mActivity.findViewById(R.id.ll_frame).performClick();
        RecyclerView frames = mActivity.findViewById(R.id.rv_frame);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(12, frames.getAdapter().getItemCount());
        frames.scrollToPosition(6);
        // Scrolling and idling first lays out position 6; findViewHolderForAdapterPosition returns
        // null for an item that is not laid out.
        idle();
        frames.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_frame).performClick();
        // Frame 6 has its own opening, so the single photo layer is replaced at the new place.
        assertPhotoAt(476, 121, 241, 236);
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.ib_hide).getVisibility());
    }

    @Test
    public void hideClosesThePanelsAndBackAsksBeforeLeaving() {
        mActivity.findViewById(R.id.ll_frame).performClick();
        mActivity.findViewById(R.id.ib_hide).performClick();
        assertEquals(View.GONE, mActivity.findViewById(R.id.rv_frame).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.ib_hide).getVisibility());

        mActivity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(mActivity.isFinishing());
        mActivity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void nextSavesThePictureAndShowsIt() throws Exception {
        // A text and a sticker are added so the saved picture has layers over the photo.
        mActivity.findViewById(R.id.ll_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogEditText)).setText("Hi");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        StickerTest.addSticker(mActivity, R.id.ll_sticker);

        mActivity.findViewById(R.id.ll_next).performClick();
        // Saving finishes the activity only when it is done, so the test waits for finishing
        // before it reads the file.
        TestSupport.waitUntil(() -> mActivity.isFinishing());
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(BorderEffectActivity.class.getName(), next.getComponent().getClassName());
        View main = mActivity.findViewById(R.id.rl_main_edit);
        // The picture is read back under the same name the edit screen wrote it with.
        Bitmap saved = new MyUtils(mActivity).loadBitmapFromInternalStorage("myImage");
        assertEquals(main.getWidth(), saved.getWidth());
        assertEquals(main.getHeight(), saved.getHeight());
        // inside the photo, right of the text, over the sticker's transparent half: the photo's colour
        assertEquals(Color.RED, saved.getPixel(mWidth * 550 / 800, saved.getHeight() * 180 / 533));

        // The next activity is built from the very intent the edit screen started, so its image
        // width proves it loaded the saved file.
        BorderEffectActivity shown = Robolectric.buildActivity(BorderEffectActivity.class, next).setup().get();
        ImageView image = shown.findViewById(R.id.iv_border_effect);
        assertEquals(saved.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
