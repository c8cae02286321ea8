package com.telrania.moneyFrames;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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


                    // mALPos keeps the index of the icon now on screen, so a tap on the promo
                    // button opens the app that is being shown.
                    mALPos = mCount;
                    Picasso.get().load(mALPromoBtnList.get(mALPos).getIcon())
                            .into(mPromoBtn);


                    mCount++;


                    // Wraps to the start: with 3 entries the indexes shown are 0, 1, 2, 0, and so
                    // on.
                    if (mCount == mAlSize) {


                        mCount = 0;


                    }


                }

                // Reposting from inside run keeps the cycle going until onDestroy removes the
                // callback.
                mHandler.postDelayed(this, 3000);

            } catch (Exception ex) {


                ex.printStackTrace();


            }
        }
    };

    private MoreAppsAdapter mRvMoreAppsAdapter;
    private ArrayList<MoreAppPOJO> mAlMoreAppsExit;
    private Dialog mExitDialog;

    private ArrayList<PlayStorePOJO> mALPromoBtnList;
    private Handler mHandler;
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

    public static final Companion Companion = new Companion();
    private static final int REFPROMOBUTTONS = 1478;
    private static final int REFMOREAPPS = 1480;

    /**
     * Adds one PlayStorePOJO per "promoAds" entry; a JSONException stops the loop, and entries
     * added before it stay in the list.
     */
    private final void jsonRequestPromoButtons(final JSONObject jsonObject) {
        try {
            String mStrIconUrl = jsonObject.getString("iconUrl");
            final String mStrAppUrl = jsonObject.getString("appUrl");

            final String iconUrl = StringsKt.replace(mStrIconUrl, "pixelforcepvtltd.com", "piccellsapp.com", false);
            final JSONArray jsonArray = jsonObject.getJSONArray("promoAds");


            for (int count = 0; count < jsonArray.length(); count++) {


                final PlayStorePOJO dataHolder = new PlayStorePOJO();
                JSONObject objects = jsonArray.getJSONObject(count);

                String name = objects.getString("name");
                final String icon = objects.getString("icon");
                final String appId = objects.getString("appId");


                dataHolder.setName(name);
                // The icon and app address are each a shared prefix plus a per-entry suffix, e.g.
                // prefix "P/" and appId "x.y" give "P/x.y"; setPackageAp keeps the bare appId.
                dataHolder.setIcon(iconUrl + icon);
                dataHolder.setAppId(mStrAppUrl + appId);
                dataHolder.setPackageAp(appId);

                mALPromoBtnList.add(dataHolder);

                // mAlSize has to follow the list size so the runnable wraps at the right index.
                mAlSize = mALPromoBtnList.size();


            }


        } catch (JSONException ex) {


            ex.printStackTrace();


        }
    }

    private final void loadAdMobInterstital() {
        mAdmobInterstitial.setAdListener(new AdListener() {
            // A closed ad still leads on to PreviewActivity, so a tap on Start that shows an ad
            // ends up there like one that does not.
            public void onAdClosed() {


                startActivity(new Intent(MainActivity.this, PreviewActivity.class));


                // A new ad is requested at once so the next tap on Start can show one.
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());


            }

            public void onAdFailedToLoad(int errorCode) {


                String s = "adzzz dialogad admob full ad error " + errorCode;

                System.out.println(s);


                // A failed load is retried straight away.
                mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());


            }
        });
    }

    private final void loadAnim() {
        mPromoBtn.setAnimation(mAnimScale);
        mStartBtn.setAnimation(mAnimScale);
        mTxtMoreApps.setAnimation(mAnimSlideRight);


    }

    // Fetches the promo apps JSON and hands the result to jsonRequestPromoButtons
    private final void loadPromoButtons() {
        new JsonFetching(REFPROMOBUTTONS, new JsonListenerWrapper((Function1) (new Function1() {
            public Object invoke(Object object) {
                this.invoke((JSONObject) object);
                return Unit.INSTANCE;
            }

            public final void invoke(JSONObject p1) {


                Intrinsics.checkParameterIsNotNull(p1, "p1");
                jsonRequestPromoButtons(p1);
            }
        })));
    }

    /**
     * Must run before loadAnim and before the click listeners are set, since both use these views.
     */
    private final void setIds() {
        View view = (View) this.findViewById(R.id.rv_banner_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rv_banner_main)");
        this.mRvMoreApps = (RecyclerView) view;


        view = (View) this.findViewById(R.id.btn_start);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_start)");
        this.mStartBtn = (ImageView) view;


        view = (View) this.findViewById(R.id.btn_promo);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.btn_promo)");
        this.mPromoBtn = (ImageView) view;


        view = (View) this.findViewById(R.id.rootView_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rootView_main)");
        this.mRootView = (NestedScrollView) view;


        view = (View) this.findViewById(R.id.txt_moreapps_main);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.txt_moreapps_main)");
        this.mTxtMoreApps = (TextView) view;


        Context context = (Context) this;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale);
        Intrinsics.checkExpressionValueIsNotNull(animation, "AnimationUtils.loadAnimation(this, R.anim.scale)");
        this.mAnimScale = animation;


        animation = AnimationUtils.loadAnimation(context, R.anim.slide_right);
        Intrinsics.checkExpressionValueIsNotNull(animation, "AnimationUtils.loadAnima…this, R.anim.slide_right)");
        this.mAnimSlideRight = animation;
    }

    private final void useHandler() {
        this.mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 3000);


    }


    public void onBackPressed() {
        // The grid exit dialog is shown only with a network connection and at least one loaded
        // app; otherwise a plain confirmation is shown.
        if (myUtils.isNetworkAvailable() && mAlMoreAppsExit.size() > 0) {


            mExitDialog.setContentView(R.layout.layout_exit);
            // Not cancelable, so only the two buttons close it.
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
            Intrinsics.checkExpressionValueIsNotNull(rvExit, "rvExit");
            // The exit grid uses the same adapter as the main list, with 3 columns instead of 4.
            rvExit.setAdapter(mRvMoreAppsAdapter);
            rvExit.setLayoutManager(new GridLayoutManager((Context) this, 3));
            mExitDialog.show();


        } else {


            AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
            builder.setTitle((CharSequence) "Exit");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage((CharSequence) "Do you really want to exit?").setCancelable(false).setPositiveButton((CharSequence) "Yes", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {


                    finish();


                }
            })).setNegativeButton((CharSequence) "No", (DialogInterface.OnClickListener) (CancelListener.INSTANCE)).create();


            builder.show();


        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);


        MobileAds.initialize((Context) this, this.getString(R.string.admob_app_id));


        this.setIds();
        myUtils = new MyUtils((Context) this);

        mExitDialog = new Dialog((Context) this);
        mALPromoBtnList = new ArrayList<>();
        // The interstitial is built with the application context, not the activity.
        mAdmobInterstitial = new InterstitialAd(this.getApplicationContext());
        mAdmobInterstitial.setAdUnitId(this.getString(R.string.admob_full_id));
        mAdmobInterstitial.loadAd((new AdRequest.Builder()).build());




        // Created empty here so onBackPressed can check its size before LoadMoreApps reports back.
        mAlMoreAppsExit = new ArrayList<>();
        this.useHandler();
        this.loadAnim();
        this.loadAdMobInterstital();
        this.loadPromoButtons();
        new LoadMoreApps((Context) this, REFMOREAPPS, (MoreAppsListener) this);
        if (!myUtils.isNetworkAvailable()) {
            Toast.makeText((Context) this, R.string.enable_internet, Toast.LENGTH_SHORT).show();
        }


        mStartBtn.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View it) {


                mTreeMode = true;


                // Without a loaded ad the tap goes straight to PreviewActivity; with one,
                // onAdClosed opens it.
                if (mAdmobInterstitial.isLoaded()) {


                    mAdmobInterstitial.show();


                } else {


                    startActivity(new Intent((Context) MainActivity.this, PreviewActivity.class));


                }
            }
        });
        mPromoBtn.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View v) {


                try {


                    if (myUtils.isNetworkAvailable() && mALPromoBtnList.size() > 0) {


                        try {


                            // Opens the entry whose icon is currently showing, chosen by mALPos.
                            startActivity((new Intent("android.intent.action.VIEW", Uri.parse(mALPromoBtnList.get(mALPos).getAppId()))));


                        } catch (ActivityNotFoundException ex) {


                            // Thrown when no installed app can handle the address.
                            ex.printStackTrace();


                        }
                    } else {


                        Toast.makeText((Context) MainActivity.this, (CharSequence) "Please Enable Internet", Toast.LENGTH_SHORT).show();


                    }
                } catch (Exception ex) {


                    ex.printStackTrace();


                }
            }
        });


    }

    protected void onDestroy() {
        // Stops the promo cycle so it does not keep reposting after the activity is gone.
        mHandler.removeCallbacks((Runnable) mRunnable);
        mRvMoreApps.setAdapter(null);


        System.exit(0);


        super.onDestroy();

    }

    /**
     * Replaces the empty list from onCreate, so later back presses see the loaded apps.
     */
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> mAlMoreAppsExit, int count) {
        this.mAlMoreAppsExit = mAlMoreAppsExit;
        this.mRvMoreAppsAdapter = new MoreAppsAdapter((Context) this, this.mAlMoreAppsExit);
        this.mRvMoreApps.setLayoutManager(new GridLayoutManager((Context) this, 4));
        this.mRvMoreApps.setAdapter(this.mRvMoreAppsAdapter);
        this.mRvMoreAppsAdapter.notifyDataSetChanged();
    }


    public static final class Companion {


        private Companion() {


        }
    }
}
