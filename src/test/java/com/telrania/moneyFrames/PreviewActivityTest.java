/*
 * Drives PreviewActivity under Robolectric through its photo pick. On setup the activity starts an
 * image content pick, and the test answers that request with a result instead of a real picker.
 * One case feeds a content URI backed by a generated PNG. It checks that the preview shows the
 * image and that the next button starts EditActivity with a file path decoding to the picked
 * photo's width. The other case cancels the pick and expects the activity to finish without
 * starting anything.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void aPickedPhotoIsShownAndReachesEditActivityAsAFile() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Takes the request that setup started; receiveResult needs this same intent to route the
        // answer back to the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver answers reads of this URI with the bytes of a 40 x 30 green
        // PNG from TestSupport.photo, so no media store is involved.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(TestSupport.photo(40, 30, Color.GREEN)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_preview)).getDrawable());

        activity.findViewById(R.id.btn_next_preview).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The extra's key is the text_prev_image_path string resource, the same key
        // TestSupport.edit uses to hand a photo to EditActivity.
        String path = edit.getStringExtra(activity.getString(R.string.text_prev_image_path));
        // Width 40 ties the file back to the 40 x 30 photo, so the path holds the picked image
        // itself.
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void aCancelledPickGoesBack() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Consumes the pick started in setup, so the check at the end sees only what handling the
        // result starts.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A cancelled result with no data, as a picker gives when the user backs out.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
