package com.telrania.moneyFrames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the host does for the app here: the content stand-in, Picasso's provider, the clock. */
final class TestSupport {

    private TestSupport() {
    }

    static void startContent() {
        try {
            ContentServer.start(new File("stubs/content"), ContentServer.PORT);
        } catch (IOException alreadyRunning) {
            // an earlier test of this JVM started it
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telrania.moneyFrames.com.squareup.picasso");
    }

    static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper until the condition holds, its clock kept in step with real time, so
     * that the content server's answers come when they would on a device.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** A PNG of one colour, as a photo picked from the gallery. */
    static File photo(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static EditActivity edit() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, EditActivity.class)
                .putExtra(context.getString(R.string.text_prev_image_path), photo(400, 300, Color.RED).getPath());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /** One touch at view coordinates (x, y): down and up, or down, moves to (x2, y2) and up. */
    static boolean touch(View view, float x, float y, float x2, float y2) {
        boolean consumed = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 4, y + (y2 - y) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x2, y2, 0));
        return consumed;
    }
}
