/*
 * Robolectric tests of MainActivity, the launcher screen. They cover its layout, the start button
 * opening PreviewActivity, the promo button cycling through fetched apps, the more-apps grid, the
 * exit flows online and offline, and JsonFetching calling its listener only for a fetch that
 * succeeds. Each test begins with TestSupport.startContent(), and the offline tests switch the
 * network off before the activity starts. The grid helper waits until the fetched list has filled
 * the grid, which the promo, grid and exit tests need before they act.
 */
package com.telrania.moneyFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.telrania.moneyFrames.model.JsonFetching;

// MainActivity's onDestroy calls System.exit(0) on purpose, so no test here destroys it.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.startContent();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView grid(MainActivity activity) throws Exception {
        final RecyclerView grid = activity.findViewById(R.id.rv_banner_main);
        // The list is fetched asynchronously, so this waits until the adapter is set and six items
        // are laid out.
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 6);
        return grid;
    }

    @Test
    public void launcherShowsItsLayout() {
        MainActivity activity = start();
        assertNotNull(activity.findViewById(R.id.rootView_main));
        assertTrue(activity.findViewById(R.id.btn_start).isShown());
    }

    @Test
    public void startOpensPreviewThroughTheInterstitial() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity removes the recorded intent, so the second click below is checked
        // on its own.
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the stand-in's ad closed at once and a new one was requested: the next tap shows it too
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoButtonCyclesItsIconsAndOpensTheShownApp() throws Exception {
        MainActivity activity = start();
        ImageView promo = activity.findViewById(R.id.btn_promo);
        grid(activity);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each three-second idle moves the promo button to its next icon, and a click opens
            // the app it shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            promo.performClick();
            opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals("market://details?id=com.example.promo1", opened.get(0));
        assertEquals("market://details?id=com.example.promo2", opened.get(1));
        assertEquals("market://details?id=com.example.promo3", opened.get(2));
        // The fourth opening equals the first, so the cycle goes round after three entries.
        assertEquals("market://details?id=com.example.promo1", opened.get(3));
        // The icon's bitmap arrives asynchronously, so the test waits for it last.
        TestSupport.waitUntil(() -> promo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void offlineShowsTheToastAndThePromoOpensNothing() {
        // Going offline before start lets onCreate see no network and show the toast.
        TestSupport.offline();
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_promo).performClick();
        // A null here means the click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreAppsFillTheGridAndOpenTheirAddress() throws Exception {
        MainActivity activity = start();
        RecyclerView grid = grid(activity);
        // The more-apps grid is laid out four columns wide.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View second = grid.getChildAt(1);
        assertEquals("Garden Frames", ((TextView) second.findViewById(R.id.tv_more_app)).getText().toString());
        second.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.app2", intent.getDataString());
    }

    @Test
    public void backWithAppsShowsTheExitGrid() throws Exception {
        MainActivity activity = start();
        grid(activity);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView exit = dialog.findViewById(R.id.rv_exit);
        assertEquals(3, ((GridLayoutManager) exit.getLayoutManager()).getSpanCount());
        dialog.findViewById(R.id.bt_cancel).performClick();
        // Cancel only closes the dialog; the activity stays.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second back press is answered through the same dialog object, so the activity shows
        // one exit dialog again.
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineAsksYesOrNo() {
        TestSupport.offline();
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The alert's button handling goes through the main looper, so idle runs before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFetchNeverCallsTheListener() throws Exception {
        final List<JSONObject> got = new ArrayList<>();
        new JsonFetching(404, got::add);
        new JsonFetching(1478, got::add);
        // Two fetches start; the test waits for the first delivery, then sleeps and idles so any
        // late second callback would arrive before the count is checked.
        TestSupport.waitUntil(() -> got.size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        // Only the one successful fetch was delivered, and its object carries the promoAds key.
        assertTrue(got.get(0).has("promoAds"));
    }
}
