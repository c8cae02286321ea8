/*
 * Small helpers bound to one Context: a connectivity check, saving and loading PNG bitmaps in the
 * app's private files, and drawing a laid-out view into a new bitmap. The save and load pair are
 * linked only by the file name, so a caller reads back what another wrote by passing the same
 * name.
 */
package com.telrania.moneyFrames.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyUtils {
    private final Context mContext;

    public MyUtils(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Writes the bitmap as a PNG, transparency kept, to the app's private file of that name.
     */
    public void saveImageToInternalStorage(Bitmap bitmap, String name) {
        // The stream is closed by try-with-resources; an I/O failure is printed and the caller is
        // not told.
        try (FileOutputStream out = mContext.openFileOutput(name, Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads back a file written by saveImageToInternalStorage; null when there is none.
     */
    public Bitmap loadBitmapFromInternalStorage(String name) {
        try (FileInputStream in = mContext.openFileInput(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public Bitmap loadBitmapFromView(View view) {
        // Uses the view's current size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
