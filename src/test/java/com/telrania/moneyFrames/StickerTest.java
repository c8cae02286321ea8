/*
 * Exercises adding and editing stickers in EditActivity against the local ContentServer. setUp
 * starts the server, or tolerates one already running, and then opens EditActivity on a 400 x 300
 * red photo. addSticker walks the UI as a user would: tab, first category, then first item. It
 * waits on the main looper while each list loads, and returns the NewStickerView added to
 * fl_sticker. The tests check bitmap sizes from the two lists, the offline toast, the sticker
 * bar's flip and delete, and how erase and paint results replace a sticker's bitmap.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.telrania.moneyFrames.utils.MyUtils;
import com.telrania.moneyFrames.view.NewStickerView;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private EditActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startContent();
        mActivity = TestSupport.edit();
    }

    /**
     * Waits first because a RecyclerView has a holder for a position only after its data has
     * arrived and been laid out.
     */
    private static View cell(RecyclerView list, int position, int id) throws Exception {
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Tab, first category, first item, as the user goes; returns the sticker added. */
    static NewStickerView addSticker(EditActivity activity, int tab) throws Exception {
        ViewGroup stickers = activity.findViewById(R.id.fl_sticker);
        int before = stickers.getChildCount();
        RecyclerView categories = activity.findViewById(R.id.rv_sticker);
        RecyclerView items = activity.findViewById(R.id.rv_sub_sticker);
        // Clicks the tab again on each poll, since a click before the server answers may fill
        // nothing; the test expects two categories from the served list.
        TestSupport.waitUntil(() -> {
            activity.findViewById(tab).performClick();
            return categories.getAdapter().getItemCount() == 2;
        });
        cell(categories, 0, R.id.iv_sticker_item).performClick();
        // Picking a category swaps the lists: the items become visible and the categories go GONE.
        TestSupport.waitUntil(() -> items.getVisibility() == View.VISIBLE && items.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, categories.getVisibility());
        // From the server, not the memory cache, with a collection while it comes: Picasso
        // holds the load's Target only weakly.
        Picasso.get().invalidate("http://localhost:" + ContentServer.PORT + "/images/s" + (tab == R.id.ll_sticker ? 11 : 21) + "_0.png");
        cell(items, 0, R.id.item_simg).performClick();
        System.gc();
        // A width above zero means the new child has been laid out, not just attached, so its
        // bitmap can be read.
        TestSupport.waitUntil(() -> stickers.getChildCount() == before + 1 && stickers.getChildAt(before).getWidth() > 0);
        assertEquals(View.GONE, items.getVisibility());
        return (NewStickerView) stickers.getChildAt(before);
    }

    @Test
    public void aStickerIsAddedFromTheServersLists() throws Exception {
        Bitmap bitmap = addSticker(mActivity, R.id.ll_sticker).getBitmap();
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }

    @Test
    public void anOverlayIsAddedFromTheServersLists() throws Exception {
        Bitmap bitmap = addSticker(mActivity, R.id.ll_overlay).getBitmap();
        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }

    @Test
    public void offlineTheTabsOnlyToast() {
        // With no active network info, the app's connectivity check sees the device as offline.
        TestSupport.offline();
        mActivity.findViewById(R.id.ll_overlay).performClick();
        assertEquals(mActivity.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast());
        // Nothing is loaded: the category list stays GONE and only the toast appears.
        assertEquals(View.GONE, mActivity.findViewById(R.id.rv_sticker).getVisibility());
    }

    @Test
    public void touchingAStickerShowsTheBarThatFlipsAndDeletes() throws Exception {
        NewStickerView sticker = addSticker(mActivity, R.id.ll_sticker);
        View bar = mActivity.findViewById(R.id.ll_stickerbar);
        ViewGroup stickers = mActivity.findViewById(R.id.fl_sticker);
        // the bitmap is a triangle filled below its diagonal, centred in the picture
        float x = stickers.getWidth() / 2f - 50, y = stickers.getHeight() / 2f + 50;
        TestSupport.touch(stickers, x, y, x - 105, y);
        assertEquals(View.VISIBLE, bar.getVisibility());

        Bitmap before = sticker.getBitmap();
        mActivity.findViewById(R.id.ll_sticker_flip).performClick();
        // The flip mirrors horizontally: in a 200-wide bitmap, x 20 maps to 199 - 20 = 179 on the
        // same row.
        assertEquals(before.getPixel(20, 100), sticker.getBitmap().getPixel(179, 100));
        // At row 100, x 20 was below the diagonal before the flip and is not after it, so the
        // pixels really changed.
        assertNotEquals(before.getPixel(20, 100), sticker.getBitmap().getPixel(20, 100));

        // the overlay, 100 px wider, comes on top; the sticker, moved left past its edge, is touched again
        NewStickerView overlay = addSticker(mActivity, R.id.ll_overlay);
        // The sticker's centre is now 105 px left of the picture's centre, so this touch is again
        // at (-50, +50) from it. In the flipped bitmap that spot, (50, 150), comes from (149, 150)
        // and is still filled. It is also 155 px left of centre, 5 px beyond the 300-wide overlay,
        // so the touch reaches the sticker underneath.
        TestSupport.touch(stickers, x - 105, y, x - 105, y);
        mActivity.findViewById(R.id.ll_sticker_delete).performClick();
        // Only the overlay remains, so the second touch selected the sticker rather than the
        // overlay on top.
        assertEquals(1, stickers.getChildCount());
        assertEquals(overlay, stickers.getChildAt(0));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void eraseAndPaintResultsReplaceTheStickersBitmap() throws Exception {
        NewStickerView sticker = addSticker(mActivity, R.id.ll_sticker);
        MyUtils utils = new MyUtils(mActivity);
        int[] tools = {R.id.ll_sticker_erase, R.id.ll_sticker_paint};
        int[] files = {R.string.text_cropImage, R.string.text_paintImage};
        for (int i = 0; i < 2; i++) {
            int width = sticker.getBitmap().getWidth();
            // Each tool saves the current bitmap under files[i] and starts an activity for a
            // result.
            mActivity.findViewById(tools[i]).performClick();
            Intent started = shadowOf(mActivity).getNextStartedActivityForResult().intent;
            String name = mActivity.getString(files[i]);
            assertEquals(width, utils.loadBitmapFromInternalStorage(name).getWidth());
            // Stands in for the tool's output: 50 x 40 for erase and 51 x 40 for paint, so each
            // round can tell its own file apart.
            utils.saveImageToInternalStorage(Bitmap.createBitmap(50 + i, 40, Bitmap.Config.ARGB_8888), name);
            Bitmap before = sticker.getBitmap();
            shadowOf(mActivity).receiveResult(started, Activity.RESULT_CANCELED, null);
            // A cancelled result must leave the very same Bitmap object in place.
            assertEquals(before, sticker.getBitmap());
            shadowOf(mActivity).receiveResult(started, Activity.RESULT_OK, null);
            // An OK result loads the file: width 50 after erase, then 51 after paint, which also
            // proves paint read its own file.
            assertEquals(50 + i, sticker.getBitmap().getWidth());
        }
    }
}
