/*
 * Runs the start screen. It has a start button that opens PreviewActivity, a promo button whose
 * icon rotates through apps fetched as JSON, a grid of more apps, and an exit dialog on back
 * press. onCreate binds the views, creates the lists and the interstitial ad, then starts the
 * 3-second handler loop and the two fetches. jsonRequestPromoButtons fills mALPromoBtnList and
 * mAlSize, which the runnable reads to pick mALPos. A promo click opens the entry at that same
 * position. onLoadingMoreAppsFinish stores the more-apps list and builds the one adapter that the
 * main grid and the exit dialog share.
 */
package com.telrania.moneyFrames;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.telrania.moneyFrames.adapters.MoreAppsAdapter;
import com.telrania.moneyFrames.interfaces.MoreAppsListener;
import com.telrania.moneyFrames.model.JsonFetching;
import com.telrania.moneyFrames.model.LoadMoreApps;
import com.telrania.moneyFrames.pojos.MoreAppPOJO;
import com.telrania.moneyFrames.pojos.PlayStorePOJO;
import com.telrania.moneyFrames.utils.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends AppCompatActivity implements MoreAppsListener {

    // Shows the next promo icon every 3 seconds, cycling through the list
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {



            try {
                // While the list is still empty nothing is shown, and the next run is 3 s on.
                if (mALPromoBtnList.size() > 0) {


                    // mALPos keeps the index of the icon now on screen, so a promo click opens the
                    // app the user sees, while mCount moves on to the next one.
                    mALPos = mCount;
                    Picasso.get().load(mALPromoBtnList.get(mALPos).getIcon())
                            .into(mPromoBtn);


                    mCount++;


                    // Wraps around at the end of the list; with three entries the shown indices go
                    // 0, 1, 2, 0, 1 and so on.
                    if (mCount == mAlSize) {


                        mCount = 0;


                    }


                }

                // Reposting itself keeps the loop going; an exception thrown before this line
                // skips the repost, so the cycle stops there.
                mHandler.postDelayed(this, 3000);

            } catch (Exception ex) {


                ex.printStackTrace();


            }
        }
    };

    /**
     * Created only in onLoadingMoreAppsFinish and shared by the main grid and the exit dialog.
     */
    private MoreAppsAdapter mRvMoreAppsAdapter;
    /**
     * Starts empty and is replaced by the list from onLoadingMoreAppsFinish; a non-empty list
     * means the adapter above exists.
     */
    private ArrayList<MoreAppPOJO> mAlMoreAppsExit;
    private Dialog mExitDialog;

    private ArrayList<PlayStorePOJO> mALPromoBtnList;
    private Handler mHandler;
    /**
     * Size of mALPromoBtnList, refreshed after each added entry; the runnable resets mCount to 0
     * when it reaches this value.
     */
    private int mAlSize;
    private int mCount;
    private int mALPos;
    private InterstitialAd mAdmobInterstitial;

    private boolean mTreeMode;

    private Animation mAnimSlideRight, mAnimScale;
    private ImageView mStartBtn;
    private ImageView mPromoBtn;
    private TextView mTxtMoreApps;
    private MyUtils myUtils;

    private RecyclerView mRvMoreApps;
    private NestedScrollView mRootView;

    /**
     * Request codes passed to JsonFetching and LoadMoreApps.
     */
    private static final int REFPROMOBUTTONS = 1478;
    private static final int REFMOREAPPS = 1480;

    private final void jsonRequestPromoButtons(final JSONObject jsonObject) {
        try {
            // A missing key throws JSONException, which the catch below logs; at this point the
            // list is still unchanged.
            String mStrIconUrl = jsonObject.getString("iconUrl");
            final String mStrAppUrl = jsonObject.getString("appUrl");

            // Swaps one host name for another in the icon base URL before it is joined to each
            // icon path.
            final String iconUrl = mStrIconUrl.replace("pixelforcepvtltd.com", "piccellsapp.com");
            final JSONArray jsonArray = jsonObject.getJSONArray("promoAds");


            // Each promoAds element is appended and the list is not cleared here, so a second call
            // adds to the entries already present.
            for (int count = 0; count < jsonArray.length(); count++) {


                final PlayStorePOJO dataHolder = new PlayStorePOJO();
                JSONObject objects = jsonArray.getJSONObject(count);

                String name = objects.getString("name");
                final String icon = objects.getString("icon");
                final String appId = objects.getString("appId");


                dataHolder.setName(name);
                // Icon and app links join the shared base URLs to each element's own value, while
                // the package keeps the bare appId: an appUrl of B with appId P stores B followed
                // by P as the link and P alone as the package.
                dataHolder.setIcon(iconUrl + icon);
                dataHolder.setAppId(mStrAppUrl + appId);
                dataHolder.setPackageAp(appId);

                mALPromoBtnList.add(dataHolder);

                // Set inside the loop, so if a later element fails to parse, mAlSize still matches
                // the entries already added.
                mAlSize = mALPromoBtnList.size();


            }


        } catch (JSONException ex) {


            // A parse error ends the loop early, and entries added before it stay in the list.
            ex.printStackTrace();


        }
    }

    private final void loadAdMobInterstitial() {
        mAdmobInterstitial.setAdListener(new AdListener() {
            // Closing the ad goes on to PreviewActivity, where the start button goes when no ad is
            // ready, then loads a fresh ad for the next tap.
            public void onAdClosed() {


                startActivity(new Intent(MainActivity.this, PreviewActivity.class));


                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());


            }

            // A failed load is retried at once with a new request, so isLoaded may turn true
            // later.
            public void onAdFailedToLoad(int errorCode) {


                System.out.println("adzzz dialogad admob full ad error " + errorCode);


                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());


            }
        });
    }

    private final void loadAnim() {
        // Needs setIds to have run first, since the views and both animations are assigned there.
        mPromoBtn.setAnimation(mAnimScale);
        mStartBtn.setAnimation(mAnimScale);
        mTxtMoreApps.setAnimation(mAnimSlideRight);


    }

    // Fetches the promo apps JSON and hands the result to jsonRequestPromoButtons
    private final void loadPromoButtons() {
        new JsonFetching(REFPROMOBUTTONS, new JsonListenerWrapper(new Function1<JSONObject, Unit>() {
            public Unit invoke(JSONObject jsonObject) {
                jsonRequestPromoButtons(jsonObject);
                return Unit.INSTANCE;
            }
        }));
    }

    private final void setIds() {
        this.mRvMoreApps = this.findViewById(R.id.rv_banner_main);


        this.mStartBtn = this.findViewById(R.id.btn_start);


        this.mPromoBtn = this.findViewById(R.id.btn_promo);


        this.mRootView = this.findViewById(R.id.rootView_main);


        this.mTxtMoreApps = this.findViewById(R.id.txt_moreapps_main);


        this.mAnimScale = AnimationUtils.loadAnimation(this, R.anim.scale);


        this.mAnimSlideRight = AnimationUtils.loadAnimation(this, R.anim.slide_right);
    }

    private final void useHandler() {
        this.mHandler = new Handler();
        // The first run comes 3 seconds after onCreate; until the promo list has entries, each run
        // only reschedules.
        mHandler.postDelayed(mRunnable, 3000);


    }


    public void onBackPressed() {
        // The custom dialog needs a non-empty more-apps list, which only onLoadingMoreAppsFinish
        // provides, and it builds mRvMoreAppsAdapter at the same time; otherwise a plain yes/no
        // dialog is shown.
        if (myUtils.isNetworkAvailable() && mAlMoreAppsExit.size() > 0) {


            mExitDialog.setContentView(R.layout.layout_exit);
            // Not cancelable, so the dialog closes only through its two buttons.
            mExitDialog.setCancelable(false);
            RecyclerView rvExit = (RecyclerView) mExitDialog.findViewById(R.id.rv_exit);
            Button mBtnCancel = (Button) mExitDialog.findViewById(R.id.bt_cancel);
            Button mBtnOk = (Button) mExitDialog.findViewById(R.id.bt_ok);
            mBtnOk.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {


                    finish();


                }
            }));
            mBtnCancel.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {


                    mExitDialog.dismiss();


                }
            }));
            // Reuses the main screen's adapter, here in a 3-column grid rather than the 4 columns
            // used on the main screen.
            rvExit.setAdapter(mRvMoreAppsAdapter);
            rvExit.setLayoutManager(new GridLayoutManager(this, 3));
            mExitDialog.show();


        } else {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit");
            builder.setIcon(R.mipmap.ic_launcher);
            // Yes finishes the activity; No uses the shared CancelListener, which just cancels the
            // dialog.
            builder.setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton("Yes", (new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {


                    finish();


                }
            })).setNegativeButton("No", CancelListener.INSTANCE).create();


            builder.show();


        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);


        MobileAds.initialize(this, this.getString(R.string.admob_app_id));


        this.setIds();
        myUtils = new MyUtils(this);

        mExitDialog = new Dialog(this);
        mALPromoBtnList = new ArrayList<>();
        // Built on the application context and loaded right away so an ad may be ready by the time
        // the start button is tapped.
        mAdmobInterstitial = new InterstitialAd(this.getApplicationContext());
        mAdmobInterstitial.setAdUnitId(this.getString(R.string.admob_full_id));
        mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());




        // Starts empty so a back press before the more-apps fetch finishes falls back to the plain
        // exit dialog.
        mAlMoreAppsExit = new ArrayList<>();
        this.useHandler();
        this.loadAnim();
        this.loadAdMobInterstitial();
        this.loadPromoButtons();
        // Passes this activity as the MoreAppsListener, so results arrive in
        // onLoadingMoreAppsFinish.
        new LoadMoreApps(this, REFMOREAPPS, this);
        // The fetches above start either way; this only warns when no network is found.
        if (!myUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show();
        }


        mStartBtn.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View it) {


                mTreeMode = true;


                // Shows the ad only when one is loaded, and PreviewActivity then opens from
                // onAdClosed; otherwise it opens at once.
                if (mAdmobInterstitial.isLoaded()) {


                    mAdmobInterstitial.show();


                } else {


                    startActivity(new Intent(MainActivity.this, PreviewActivity.class));


                }
            }
        });
        mPromoBtn.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View v) {


                try {


                    // mALPos starts at 0, so a tap before the first rotation opens the first entry
                    // once the list has any.
                    if (myUtils.isNetworkAvailable() && mALPromoBtnList.size() > 0) {


                        try {


                            // The stored appId is the full link built in jsonRequestPromoButtons,
                            // opened with a VIEW intent; if no app handles it, the error is only
                            // logged.
                            startActivity((new Intent("android.intent.action.VIEW", Uri.parse(mALPromoBtnList.get(mALPos).getAppId()))));


                        } catch (ActivityNotFoundException ex) {


                            ex.printStackTrace();


                        }
                    } else {


                        Toast.makeText(MainActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();


                    }
                } catch (Exception ex) {


                    ex.printStackTrace();


                }
            }
        });


    }

    protected void onDestroy() {
        // Removes pending posts so the runnable stops loading icons into mPromoBtn once the
        // activity is being destroyed.
        mHandler.removeCallbacks(mRunnable);
        mRvMoreApps.setAdapter(null);


        System.exit(0);


        super.onDestroy();

    }

    /**
     * Replaces the starting empty list and builds the adapter in the same step, so the exit
     * dialog's list and adapter are set together.
     */
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> mAlMoreAppsExit, int count) {
        this.mAlMoreAppsExit = mAlMoreAppsExit;
        this.mRvMoreAppsAdapter = new MoreAppsAdapter(this, this.mAlMoreAppsExit);
        this.mRvMoreApps.setLayoutManager(new GridLayoutManager(this, 4));
        this.mRvMoreApps.setAdapter(this.mRvMoreAppsAdapter);
        this.mRvMoreAppsAdapter.notifyDataSetChanged();
    }
}
