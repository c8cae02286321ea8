/*
 * Lets the user compose an image: a photo from the intent placed inside a chosen frame, bitmap
 * stickers and overlays picked from category lists, and styled text stickers, then captures the
 * result and moves on to BorderEffectActivity. The photo path is decoded into mBitmap, and
 * addFrameToLayout shows it inside mRlFrame at the frame's coordinates. The scale comes from the
 * sizes setFrameImage computes, so setFrameImage must run first. Category JSON arrives through
 * JsonListenerAdapter callbacks that fill the lists the inner adapters read, and the shared
 * mStickerMode flag picks stickers or overlays. mStickerView is the sticker the sticker bar acts
 * on, while SaveTask snapshots mRlMain, writes it to internal storage and finishes the activity.
 */
package com.telrania.moneyFrames

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.telrania.moneyFrames.interfaces.JsonListener
import com.telrania.moneyFrames.model.JsonFetching
import com.telrania.moneyFrames.multitouch_utils.MultiTouchListener
import com.telrania.moneyFrames.pojos.StickerPOJO
import com.telrania.moneyFrames.pojos.StickerSubPOJO
import com.telrania.moneyFrames.textSticker.BitmapStickerIcon
import com.telrania.moneyFrames.textSticker.DeleteIconEvent
import com.telrania.moneyFrames.textSticker.FlipHorizontallyEvent
import com.telrania.moneyFrames.textSticker.FlipVerticallyEvent
import com.telrania.moneyFrames.textSticker.FontProvider
import com.telrania.moneyFrames.textSticker.Sticker
import com.telrania.moneyFrames.textSticker.TextSticker
import com.telrania.moneyFrames.textSticker.TextStickerView
import com.telrania.moneyFrames.textSticker.ZoomIconEvent
import com.telrania.moneyFrames.utils.BitmapResizer
import com.telrania.moneyFrames.utils.CustomProgressDialog
import com.telrania.moneyFrames.utils.MyUtils
import com.telrania.moneyFrames.view.NewStickerView
import com.telrania.moneyFrames.view.TouchImageView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.squareup.picasso.Picasso

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All editing state lives in fields of the activity, and the inner adapters read its lists and
 * arrays directly. Those collections must therefore be changed before the matching
 * notifyDataSetChanged call, or a grid shows stale counts.
 */
class EditActivity : AppCompatActivity() {
    /**
     * Frame drawables offered in the frame grid. Index i pairs with row i of
     * mFrameCoordinatesArray, and both hold twelve entries. Index 0 is the frame applied in
     * onCreate.
     */
    internal val mFrameArray = intArrayOf(R.drawable.image_frame_01, R.drawable.image_frame_02, R.drawable.image_frame_03,
            R.drawable.image_frame_04, R.drawable.image_frame_05, R.drawable.image_frame_06,
            R.drawable.image_frame_07, R.drawable.image_frame_08, R.drawable.image_frame_09,
            R.drawable.image_frame_10, R.drawable.image_frame_11, R.drawable.image_frame_12)
    /**
     * Each row holds four values passed as left, top, width and height to addFrameToLayout, in the
     * frame's own pixel space of mFrameWidth by mFrameHeight. They are scaled to screen pixels
     * only when the photo is placed.
     */
    internal val mFrameCoordinatesArray = arrayOf(intArrayOf(305, 133, 267, 239), intArrayOf(289, 91, 294, 268), intArrayOf(199, 189, 307, 294),
            intArrayOf(261, 92, 303, 258), intArrayOf(270, 104, 272, 297), intArrayOf(237, 95, 269, 259),
            intArrayOf(476, 121, 241, 236), intArrayOf(381, 64, 257, 289), intArrayOf(340, 84, 294, 334),
            intArrayOf(307, 88, 250, 336), intArrayOf(336, 115, 298, 341), intArrayOf(333, 165, 265, 336))
    private lateinit var mRlMain: RelativeLayout
    private lateinit var mRlFrame: RelativeLayout
    internal lateinit var mRvFrame: RecyclerView
    internal lateinit var mRvSticker: RecyclerView
    internal lateinit var mRvSubSticker: RecyclerView
    private lateinit var mLlSticker: LinearLayout
    private lateinit var mIvSticker: ImageView
    private lateinit var mTvSticker: TextView
    private lateinit var mLlOverlay: LinearLayout
    private lateinit var mIvOverlay: ImageView
    private lateinit var mTvOverlay: TextView
    private lateinit var mLlFrame: LinearLayout
    private lateinit var mIvFrame: ImageView
    private lateinit var mTvFrame: TextView
    private lateinit var mLlText: LinearLayout
    private lateinit var mIvText: ImageView
    private lateinit var mTvText: TextView
    private lateinit var mLlNext: LinearLayout
    private lateinit var mIvNext: ImageView
    private lateinit var mTvNext: TextView
    /**
     * Every child added here is a NewStickerView. The casts in addSticker's touch listener and in
     * SaveTask.onPreExecute depend on nothing else being put in this container.
     */
    private lateinit var mFlSticker: FrameLayout
    private lateinit var mIvMainFrame: ImageView
    private lateinit var mRvColorText: RecyclerView
    private lateinit var mRvFontText: RecyclerView
    internal lateinit var mSbSizeText: SeekBar
    internal lateinit var mSbShadowText: SeekBar
    private lateinit var mSbOpacityText: SeekBar
    private lateinit var mProgressDialog: CustomProgressDialog
    /**
     * Resolved in setIds. The !! uses in setColor and RvFontAdapter therefore require setIds to
     * have run first, which onCreate does right after setContentView.
     */
    private var mBlueColor: Int? = null
    private lateinit var mBottomUp: Animation
    private lateinit var mBottomDown: Animation
    private lateinit var mRvStickerAdapter: RvStickerAdapter
    private lateinit var mRvSubStickerAdapter: RvSubStickerAdapter
    private lateinit var mRvFrameAdapter: RvFrameAdapter
    private lateinit var mIvAddText: ImageView
    private lateinit var mIvBoldText: ImageView
    private lateinit var mIvItalicText: ImageView
    private lateinit var mIvUnderlineText: ImageView
    private lateinit var mIvCloseText: ImageView
    internal lateinit var mLlTextTools: LinearLayout
    /**
     * The user's photo, decoded from the path in the launching intent and resized by BitmapResizer
     * against half the screen size. addFrameToLayout places it into the frame window.
     */
    private lateinit var mBitmap: Bitmap
    private var mBlackColor: Int? = null
    private var mWhiteColor: Int? = null
    internal lateinit var myUtils: MyUtils
    /**
     * The sticker that the sticker bar's erase, paint, flip and delete act on. It is set to each
     * newly added sticker and to whichever sticker is touched later. onCreate assigns a fresh,
     * detached NewStickerView so the field is initialised before any sticker exists.
     */
    private lateinit var mStickerView: NewStickerView
    internal lateinit var mIbHide: ImageButton
    private lateinit var mLlStickerBar: LinearLayout
    private lateinit var mLlStickerDelete: LinearLayout
    private lateinit var mLlStickerErase: LinearLayout
    private lateinit var mLlStickerPaint: LinearLayout
    private lateinit var mLlStickerFlip: LinearLayout
    private lateinit var mAdmobInterstitial: InterstitialAd
    private lateinit var mAdmobInterstitialStk: InterstitialAd
    private lateinit var mProgressBar: ProgressBar
    /**
     * Forty color resources shown as swatches by RvTextColorAdapter, in this order.
     */
    internal val mTextColorArray = intArrayOf(R.color.color_01_Black, R.color.color_02_White, R.color.color_03_Yellow, R.color.color_04_Bisque,
            R.color.color_05_Pink, R.color.color_06_Coral, R.color.color_07_HotPink,
            R.color.color_08_Tomato, R.color.color_09_OrangeRed, R.color.color_10_Red,
            R.color.color_11_Salmon, R.color.color_12_SandyBrown, R.color.color_13_Khaki,
            R.color.color_14_LightCoral, R.color.color_15_BurlyWood, R.color.color_16_PaleVioletRed,
            R.color.color_17_Goldenrod, R.color.color_18_Orchid, R.color.color_19_LightGrey,
            R.color.color_20_Chocolate, R.color.color_21_MediumVioletRed, R.color.color_22_DarkKhaki,
            R.color.color_23_DarkGoldenrod, R.color.color_24_FireBrick, R.color.color_25_GreenYellow,
            R.color.color_26_DarkMagenta, R.color.color_27_LightSkyBlue, R.color.color_28_Olive,
            R.color.color_29_Aquamarine, R.color.color_30_MediumAquamarine, R.color.color_31_CornflowerBlue,
            R.color.color_32_RoyalBlue, R.color.color_33_Turquoise, R.color.color_34_LimeGreen,
            R.color.color_35_LightSeaGreen, R.color.color_36_DodgerBlue, R.color.color_37_DeepSkyBlue,
            R.color.color_38_DarkCyan, R.color.color_39_Blue, R.color.color_40_white)
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    /**
     * Frame and layout sizes start at 612 until setFrameImage replaces them. addFrameToLayout
     * divides the layout sizes by the frame sizes to get its scale factors.
     */
    private var mFrameWidth: Int = 612
    private var mFrameHeight: Int = 612
    private var mLayoutWidth: Int = 612
    private var mLayoutHeight: Int = 612
    // The running save, so that onDestroy cancels it and not a new, unstarted task.
    private var mSaveTask: AsyncTask<Void, Void, Void>? = null
    /**
     * True while the category grid shows stickers and false for overlays. The Sticker and Overlay
     * tabs set it. RvStickerAdapter reads it to choose mStickerList or mOverlayList, and
     * jsonReqSubStickers reads it to choose the stickers or the overlays array.
     */
    internal var mStickerMode: Boolean = true
    internal lateinit var mStickerList: ArrayList<StickerPOJO>
    internal lateinit var mOverlayList: ArrayList<StickerPOJO>
    internal lateinit var mStickerSubList: ArrayList<StickerSubPOJO>
    /**
     * Starts at 0. loadSubStickers passes its current value to JsonFetching, so it must hold the
     * wanted category's code before that call.
     */
    internal var mSRefCode: Int = 0
    internal lateinit var mTextStickerView: TextStickerView
    internal lateinit var mFontProvider: FontProvider
    internal lateinit var mTextSticker: TextSticker

    /**
     * The two request codes tell paint and erase results apart in onActivityResult. The two ref
     * codes go to JsonFetching to request the sticker and overlay category lists.
     */
    companion object {
        private const val PAINTREQCODE = 1
        private const val ERASEREQCODE = 2
        private const val STICKERREFCODE = 201
        private const val OVERLAYREFCODE = 270
    }

    /**
     * Puts the photo into mRlFrame as a TouchImageView with multi-touch handling, sized and
     * positioned by scaling the frame-space rectangle. Example: on a 1080-pixel-wide screen with
     * mFrameWidth and mFrameHeight both 612, mLayoutWidth and mLayoutHeight are 1080, so both
     * factors are 1080/612 ≈ 1.765. Frame 0's values 305, 133, 267, 239 then become margins 538
     * and 234 and a 471 by 421 window, truncated by toInt.
     */
    @SuppressLint("ClickableViewAccessibility")
    internal fun addFrameToLayout(left: Int, top: Int, width: Int, height: Int) {
        val layout = RelativeLayout(this)
        val imageView = TouchImageView(this)
        imageView.setImageBitmap(mBitmap)
        // frame coordinates are in frame-image pixels; scale them to the layout size
        val widthfac = mLayoutWidth.toFloat() / mFrameWidth
        val heightfac = mLayoutHeight.toFloat() / mFrameHeight
        val layoutParams = RelativeLayout.LayoutParams((width * widthfac).toInt(), (height * heightfac).toInt())
        layoutParams.leftMargin = (left * widthfac).toInt()
        layoutParams.topMargin = (top * heightfac).toInt()
        if (layout.parent != null) {
            (layout.parent as ViewGroup).removeView(layout)
        }
        // Each call removes whatever photo window mRlFrame held before, so repeated calls leave
        // exactly one framed photo.
        mRlFrame.removeAllViews()
        mRlFrame.addView(layout, layoutParams)
        if (layout.parent != null) {
            layout.removeAllViews()
        }
        layout.addView(imageView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        // Every placement starts at zoom 1, and MultiTouchListener then handles the user's
        // gestures on the image.
        imageView.setZoom(1f)
        imageView.setOnTouchListener(MultiTouchListener())
    }

    /**
     * Wraps a bitmap in a new NewStickerView, adds it on top of mFlSticker and makes it the bar's
     * current sticker. Touching any sticker later hides the borders of all of them, shows only its
     * own border, reselects it and reveals the sticker bar.
     */
    internal fun addSticker(bitmap: Bitmap) {
        val stickerView = NewStickerView(this)
        stickerView.setBitmap(bitmap)
        stickerView.setListener(object : NewStickerView.StickerActionListener {
            override fun onTouch(touchedView: NewStickerView?) {
                mLlStickerBar.visibility = View.VISIBLE
                // The touched view is asserted non-null, and from here the bar's actions apply to
                // it.
                mStickerView = touchedView!!
                for (i in 0 until mFlSticker.childCount) {
                    (mFlSticker.getChildAt(i) as NewStickerView).setBorderVisibility(false)
                }
                stickerView.setBorderVisibility(true)
                mLlStickerBar.visibility = View.VISIBLE
            }
        })
        mStickerView = stickerView
        mFlSticker.addView(stickerView)
    }

    /**
     * Asks for text in a dialog. Only a non-empty entry creates a centred black TextSticker on a
     * transparent background and adds it to mTextStickerView. An empty entry leaves the dialog
     * open, and cancelling goes to AddTextCancelListener.
     */
    private fun addText() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_textsticker)
        val editText = dialog.findViewById<EditText>(R.id.dialogEditText)
        val dialog_ok = dialog.findViewById<TextView>(R.id.dialog_ok)
        val dialog_cancel = dialog.findViewById<TextView>(R.id.dialog_cancel)
        editText.hint = "Enter Text"
        editText.requestFocus()
        dialog_ok.setOnClickListener {
            if (editText.text.isNotEmpty()) {
                val str = editText.text.toString()
                val sticker = TextSticker(this@EditActivity)
                sticker.setText(str)
                sticker.setDrawable(ContextCompat.getDrawable(this@EditActivity, R.drawable.sticker_transparent_background)!!)
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                sticker.resizeText()
                sticker.setTextColor(ContextCompat.getColor(this@EditActivity, R.color.color_black))
                mTextStickerView.addSticker(sticker)
                showToast("Double tap text to edit text")
                dialog.cancel()
            }
        }
        dialog_cancel.setOnClickListener(AddTextCancelListener(dialog))
        dialog.show()
    }

    /**
     * Hands STICKERREFCODE and the jsonReqStickers callback to JsonFetching. The categories reach
     * mStickerList only through that callback.
     */
    private fun loadStickers() {
        JsonFetching(STICKERREFCODE, JsonListenerAdapter(::jsonReqStickers))
    }

    /**
     * Builds one StickerPOJO per entry of the categories array, with the image set to the base
     * imageUrl followed by the entry's image value. For example, base "img/" and image "a.png"
     * give "img/a.png". A missing key only leaves that field unset. A missing imageUrl or
     * categories array throws JSONException, which is printed, and any entries appended before a
     * failure stay in the list.
     */
    private fun jsonReqStickers(obj: JSONObject) {
        try {
            var url = obj.getString("imageUrl")
            // Rewrites one host substring of the base URL into another by plain text replacement,
            // before any image value is appended.
            url = url.replace("cdn-old.example", "cdn.example")
            val stkarray = obj.getJSONArray("categories")
            for (i in 0 until stkarray.length()) {
                val pojo = StickerPOJO()
                val subobj = stkarray.getJSONObject(i)
                if (subobj.has("image")) {
                    pojo.setImage(url + subobj.getString("image"))
                }
                if (subobj.has("name")) {
                    pojo.setName(subobj.getString("name"))
                }
                if (subobj.has("id")) {
                    pojo.setRefcode(subobj.getString("id"))
                }
                // Appends without clearing, so each call adds to what earlier calls put in the
                // list.
                mStickerList.add(pojo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same request as loadStickers, but with OVERLAYREFCODE and the jsonReqOverlays callback.
     */
    private fun loadOverlays() {
        JsonFetching(OVERLAYREFCODE, JsonListenerAdapter(::jsonReqOverlays))
    }

    /**
     * Parses exactly like jsonReqStickers but fills mOverlayList, which RvStickerAdapter shows
     * while mStickerMode is false.
     */
    private fun jsonReqOverlays(obj: JSONObject) {
        try {
            var url = obj.getString("imageUrl")
            url = url.replace("cdn-old.example", "cdn.example")
            val stkarray = obj.getJSONArray("categories")
            for (i in 0 until stkarray.length()) {
                val pojo = StickerPOJO()
                val subobj = stkarray.getJSONObject(i)
                if (subobj.has("image")) {
                    pojo.setImage(url + subobj.getString("image"))
                }
                if (subobj.has("name")) {
                    pojo.setName(subobj.getString("name"))
                }
                if (subobj.has("id")) {
                    pojo.setRefcode(subobj.getString("id"))
                }
                mOverlayList.add(pojo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the contents of the category whose code is in mSRefCode, with jsonReqSubStickers as
     * the callback.
     */
    internal fun loadSubStickers() {
        JsonFetching(mSRefCode, JsonListenerAdapter(::jsonReqSubStickers))
    }

    /**
     * Refills mStickerSubList with one category's images, reading the stickers or the overlays
     * array according to mStickerMode. It then replaces the category grid with the sub-sticker
     * grid and refreshes it. The list is cleared before parsing starts. On a JSONException the
     * panels are not switched and the sub-sticker adapter is not notified.
     */
    private fun jsonReqSubStickers(obj: JSONObject) {

        mStickerSubList.clear()
        try {

            var url = obj.getString("imageUrl")
            url = url.replace("cdn-old.example", "cdn.example")
            val stkarray: JSONArray
            if (mStickerMode) {
                stkarray = obj.getJSONArray("stickers")
            } else {
                stkarray = obj.getJSONArray("overlays")
            }
            for (i in 0 until stkarray.length()) {
                val pojo = StickerSubPOJO()
                val subobj = stkarray.getJSONObject(i)
                if (subobj.has("image")) {
                    pojo.setImage(url + subobj.getString("image"))
                }
                mStickerSubList.add(pojo)
            }
            // The panel switch is reached only after the whole array has been parsed without
            // error.
            closeView(mRvSticker)
            openView(mRvSubSticker)
            mIbHide.visibility = View.VISIBLE
            mRvSubStickerAdapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Highlights one bottom tab. hideAll closes every panel, all five tab icons and labels are
     * reset to black, and then pos 1 through 5 tints the frame, sticker, overlay, text or next tab
     * blue. Any other value leaves all five tabs black.
     */
    private fun setColor(pos: Int) {

        // Closing everything first means each tab handler starts from a clean state and reopens
        // only its own panel afterwards.
        hideAll()
        mIvFrame.setColorFilter(mBlackColor!!)
        mIvSticker.setColorFilter(mBlackColor!!)
        mIvOverlay.setColorFilter(mBlackColor!!)
        mIvText.setColorFilter(mBlackColor!!)
        mIvNext.setColorFilter(mBlackColor!!)
        mTvFrame.setTextColor(mBlackColor!!)
        mTvSticker.setTextColor(mBlackColor!!)
        mTvOverlay.setTextColor(mBlackColor!!)
        mTvText.setTextColor(mBlackColor!!)
        mTvNext.setTextColor(mBlackColor!!)

        when (pos) {
            1 -> {
                mTvFrame.setTextColor(mBlueColor!!)
                mIvFrame.setColorFilter(mBlueColor!!)
            }
            2 -> {
                mTvSticker.setTextColor(mBlueColor!!)
                mIvSticker.setColorFilter(mBlueColor!!)
            }
            3 -> {
                mTvOverlay.setTextColor(mBlueColor!!)
                mIvOverlay.setColorFilter(mBlueColor!!)
            }
            4 -> {
                mTvText.setTextColor(mBlueColor!!)
                mIvText.setColorFilter(mBlueColor!!)
            }
            5 -> {
                mTvNext.setTextColor(mBlueColor!!)
                mIvNext.setColorFilter(mBlueColor!!)
            }
        }

    }

    /**
     * Binds the views, loads the slide-up and slide-down animations, resolves the three colors and
     * creates the empty lists. Everything else in the activity touches these lateinit fields, so
     * this must run before any of it.
     */
    private fun setIds() {
        mRlMain = findViewById(R.id.rl_main_edit)
        mRvFrame = findViewById(R.id.rv_frame)
        mRvSticker = findViewById(R.id.rv_sticker)
        mRvSubSticker = findViewById(R.id.rv_sub_sticker)
        mLlSticker = findViewById(R.id.ll_sticker)
        mIvSticker = findViewById(R.id.iv_sticker)
        mTvSticker = findViewById(R.id.tv_sticker)
        mLlOverlay = findViewById(R.id.ll_overlay)
        mIvOverlay = findViewById(R.id.iv_overlay)
        mTvOverlay = findViewById(R.id.tv_overlay)
        mLlFrame = findViewById(R.id.ll_frame)
        mIvFrame = findViewById(R.id.iv_frame)
        mTvFrame = findViewById(R.id.tv_frame)
        mLlText = findViewById(R.id.ll_text)
        mIvText = findViewById(R.id.iv_text)
        mTvText = findViewById(R.id.tv_text)
        mLlNext = findViewById(R.id.ll_next)
        mIvNext = findViewById(R.id.iv_next)
        mTvNext = findViewById(R.id.tv_next)
        mIbHide = findViewById(R.id.ib_hide)
        mFlSticker = findViewById(R.id.fl_sticker)
        mRlFrame = findViewById(R.id.rl_frame)
        mIvMainFrame = findViewById(R.id.iv_main_frame)
        mLlTextTools = findViewById(R.id.ll_text_layout)
        mRvColorText = findViewById(R.id.rv_text_color)
        mRvFontText = findViewById(R.id.rv_text_font)
        mSbSizeText = findViewById(R.id.sb_text_size)
        mSbShadowText = findViewById(R.id.sb_text_shadow)
        mSbOpacityText = findViewById(R.id.sb_text_opacity)
        mIvAddText = findViewById(R.id.iv_add_text)
        mIvBoldText = findViewById(R.id.iv_bold_text)
        mIvItalicText = findViewById(R.id.iv_italic_text)
        mIvUnderlineText = findViewById(R.id.iv_underline_text)
        mBottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        mBottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down)
        mIvCloseText = findViewById(R.id.iv_close_textlayout)
        mLlStickerBar = findViewById(R.id.ll_stickerbar)
        mLlStickerErase = findViewById(R.id.ll_sticker_erase)
        mLlStickerFlip = findViewById(R.id.ll_sticker_flip)
        mLlStickerPaint = findViewById(R.id.ll_sticker_paint)
        mLlStickerDelete = findViewById(R.id.ll_sticker_delete)
        mProgressBar = findViewById(R.id.progress_bar)
        mBlueColor = ContextCompat.getColor(this, R.color.blue)
        mBlackColor = ContextCompat.getColor(this, R.color.color_black)
        mWhiteColor = ContextCompat.getColor(this, R.color.white)
        // The JSON callbacks append into these same list instances, and the adapters read from
        // them.
        mStickerList = ArrayList()
        mOverlayList = ArrayList()
        mStickerSubList = ArrayList()
    }


    /**
     * The order of the steps matters. Screen metrics are needed by setFrameImage and the resize,
     * and setIds must bind views before initTextPart runs. mBitmap must be decoded before
     * addFrameToLayout uses it. setFrameImage must precede addFrameToLayout because it sets the
     * sizes that the scaling divides by.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        mScreenWidth = dm.widthPixels
        mScreenHeight = dm.heightPixels
        setIds()
        // A detached NewStickerView, never added to mFlSticker, so mStickerView is initialised
        // before the user adds a sticker.
        mStickerView = NewStickerView(this)
        initTextPart()
        myUtils = MyUtils(this)
        mProgressDialog = CustomProgressDialog(this)
        var intent = getIntent()
        // The intent must carry the photo path under the text_prev_image_path key. A missing
        // intent, extras bundle or path fails at the !! assertions.
        var extras = intent!!.getExtras()
        var previmgpath = extras!!.getString(getString(R.string.text_prev_image_path))
        var bmres = BitmapResizer()
        // The target is half the screen in each dimension, for example 540 by 960 on a 1080 by
        // 1920 display.
        mBitmap = bmres.resizeBitmap(previmgpath!!, mScreenWidth / 2, (mScreenHeight / 2))

        // Frame 0 and coordinate row 0 are the starting frame.
        setFrameImage(mFrameArray[0])
        addFrameToLayout(mFrameCoordinatesArray[0][0], mFrameCoordinatesArray[0][1], mFrameCoordinatesArray[0][2], mFrameCoordinatesArray[0][3])
        mRvColorText.adapter = RvTextColorAdapter()
        mRvColorText.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        mRvFontText.adapter = RvFontAdapter()
        mRvFontText.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        mRvStickerAdapter = RvStickerAdapter()
        mRvSticker.layoutManager = GridLayoutManager(this, 3)
        mRvSticker.adapter = mRvStickerAdapter

        mRvSubStickerAdapter = RvSubStickerAdapter()
        mRvSubSticker.layoutManager = GridLayoutManager(this, 3)
        mRvSubSticker.adapter = mRvSubStickerAdapter

        // interstitial shown before saving
        mAdmobInterstitial = InterstitialAd(applicationContext)
        mAdmobInterstitial.adUnitId = getString(R.string.admob_full_id)
        mAdmobInterstitial.loadAd(AdRequest.Builder().build())
        // The load has already started on the line above. This call only attaches the listener
        // that reloads after a failure and saves after the ad closes.
        loadAdMobInterstitial()

        // interstitial shown when opening the tool panels
        mAdmobInterstitialStk = InterstitialAd(applicationContext)
        mAdmobInterstitialStk.adUnitId = getString(R.string.admob_sticker_full_id)
        mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())
        loadAdMobInterstitialStk()

        mRvFrameAdapter = RvFrameAdapter()
        mRvFrame.layoutManager = GridLayoutManager(this, 2)
        mRvFrame.adapter = mRvFrameAdapter

        // Both category lists are requested once here. The tab handlers below only show and
        // refresh whatever has arrived.
        loadStickers()
        loadOverlays()

        //onclick listeners
        mLlFrame.setOnClickListener {
            setColor(1)
            showStkAd()
            openView(mRvFrame)
            mIbHide.visibility = View.VISIBLE

        }
        // The sticker and overlay tabs share mRvSticker and mRvStickerAdapter, and the mode flag
        // set first decides which list is bound. Without a network connection, only a toast
        // appears and the mode stays unchanged.
        mLlSticker.setOnClickListener {
            if (myUtils.isNetworkAvailable()) {
                mStickerMode = true
                setColor(2)
                showStkAd()
                mIbHide.visibility = View.VISIBLE
                openView(mRvSticker)
                // The refresh is needed because changing mStickerMode changes both the item count
                // and the cell contents.
                mRvStickerAdapter.notifyDataSetChanged()
            } else showToast(getString(R.string.enable_internet))
        }
        mLlOverlay.setOnClickListener {
            if (myUtils.isNetworkAvailable()) {
                mStickerMode = false
                setColor(3)
                showStkAd()
                mIbHide.visibility = View.VISIBLE
                openView(mRvSticker)
                mRvStickerAdapter.notifyDataSetChanged()
            } else showToast(getString(R.string.enable_internet))
        }
        mLlText.setOnClickListener {
            setColor(4)
            addText()
        }
        // Saving waits for the interstitial when one is loaded: SaveTask is then started from
        // onAdClosed in loadAdMobInterstitial. Otherwise it runs at once. Either way SaveTask runs
        // once per tap.
        mLlNext.setOnClickListener {
            setColor(5)
            if (mAdmobInterstitial.isLoaded) {
                mAdmobInterstitial.show()
            } else {
                mSaveTask = SaveTask().execute()
            }
        }

        mIvAddText.setOnClickListener { addText() }
        // The style buttons and sliders act only when mTextStickerView's current sticker is a
        // TextSticker. With any other sticker or none, the buttons show a toast and the sliders do
        // nothing.
        mIvBoldText.setOnClickListener {
            if (mTextStickerView.currentSticker is TextSticker) {
                (mTextStickerView.currentSticker as TextSticker).setBold()
                mTextStickerView.invalidate()
            } else {
                showToast("please add text sticker")
            }
        }
        mIvItalicText.setOnClickListener {
            if (mTextStickerView.currentSticker is TextSticker) {
                (mTextStickerView.currentSticker as TextSticker).setStyle()
                mTextStickerView.invalidate()
            } else {
                showToast("please add text sticker")
            }
        }
        mIvUnderlineText.setOnClickListener {
            if (mTextStickerView.currentSticker is TextSticker) {
                (mTextStickerView.currentSticker as TextSticker).setUnderline()
                mTextStickerView.invalidate()
            } else {
                showToast("please add text sticker")
            }
        }
        mIvCloseText.setOnClickListener { closeView(mLlTextTools) }

        // The progress is set before the listener is attached, so this starting value is not
        // pushed to any sticker.
        mSbSizeText.progress = 100
        mSbSizeText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                if (mTextStickerView.currentSticker is TextSticker) {
                    (mTextStickerView.currentSticker as TextSticker).setTextsize(i)
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        mSbShadowText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                if (mTextStickerView.currentSticker is TextSticker) {
                    (mTextStickerView.currentSticker as TextSticker).setShadow(i / 8)
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // As with the size slider, the starting value is set before the listener exists and
        // reaches no sticker.
        mSbOpacityText.progress = 250
        mSbOpacityText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                if (mTextStickerView.currentSticker is TextSticker) {
                    (mTextStickerView.currentSticker as TextSticker).setAlpha((i / 1.2).toInt())
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // A tap on the main layout itself hides the sticker bar.
        mRlMain.setOnClickListener { mLlStickerBar.visibility = View.GONE }
        // Erase and paint pass the current sticker's bitmap to the next activity by saving it
        // under a name from string resources. onActivityResult reads the same name back into
        // mStickerView.
        mLlStickerErase.setOnClickListener {
            myUtils.saveImageToInternalStorage(mStickerView.bitmap, getString(R.string.text_cropImage))
            startActivityForResult(Intent(this@EditActivity, EraseCropActivity::class.java), ERASEREQCODE)
        }
        mLlStickerFlip.setOnClickListener {
            // Flips the current sticker's bitmap and redraws it.
            mStickerView.flipBitmap()
            mStickerView.invalidate()
        }
        mLlStickerPaint.setOnClickListener {
            myUtils.saveImageToInternalStorage(mStickerView.bitmap, getString(R.string.text_paintImage))
            startActivityForResult(Intent(this@EditActivity, StickerPaintActivity::class.java), PAINTREQCODE)
        }
        mLlStickerDelete.setOnClickListener {
            // With no stickers in the container, the tap is ignored.
            if (mFlSticker.childCount > 0) {
                // Removes the sticker the bar belongs to: the last one touched or added.
                mFlSticker.removeView(mStickerView)
                mLlStickerBar.visibility = View.GONE
            }
        }
        // Closes the frame, category and sub-sticker grids. The text tools and the sticker bar are
        // left as they are.
        mIbHide.setOnClickListener {
            closeView(mRvFrame)
            closeView(mRvSticker)
            closeView(mRvSubSticker)
            mIbHide.visibility = View.GONE
        }
    }

    /**
     * Back does not leave directly. It shows a dialog that cannot be dismissed by tapping outside:
     * Yes finishes the activity, and No is handled by BackPressedCancelListener.
     */
    override fun onBackPressed() {

        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Exit")
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
        alertDialogBuilder
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes") { dialog, id -> finish() }
                .setNegativeButton("No", BackPressedCancelListener)
                .create()

        alertDialogBuilder.show()

    }

    /**
     * Decodes the frame drawable, takes one third of its width and height as the frame's
     * coordinate space, and sizes mRlMain to the screen width with the frame's aspect ratio,
     * centred. Example: a 1836 by 1500 bitmap gives mFrameWidth 612 and mFrameHeight 500. On a
     * 1080-wide screen, mLayoutHeight is then 1080 × 500/612 = 882.
     */
    internal fun setFrameImage(id: Int) {
        val decodedbitmap = BitmapFactory.decodeResource(resources, id)
        mFrameWidth = decodedbitmap.width / 3
        mFrameHeight = decodedbitmap.height / 3
        // The height follows the frame's aspect ratio. The width is then fixed at the full screen
        // width, so the frame fills the screen horizontally.
        mLayoutHeight = (mScreenWidth * (mFrameHeight.toFloat() / mFrameWidth)).toInt()
        Log.i("mLayoutHeight -> ", mLayoutHeight.toString())
        mLayoutWidth = mScreenWidth
        val layoutParams = RelativeLayout.LayoutParams(
                mLayoutWidth, mLayoutHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        mRlMain.layoutParams = layoutParams
        mIvMainFrame.setImageBitmap(decodedbitmap)
    }

    /**
     * A two-column grid of frame thumbnails, one cell per entry of mFrameArray. Taps on a cell go
     * to FrameItemClickListener, which receives this adapter and the holder.
     */
    inner class RvFrameAdapter : RecyclerView.Adapter<RvFrameAdapter.ViewHolder>() {
        internal val activity get() = this@EditActivity

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_frame, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            // Picasso loads the drawable resource at 200 by 200 into the cell, indexed by
            // adapterPosition.
            Picasso.get().load(mFrameArray[viewHolder.adapterPosition]).resize(200, 200).into(viewHolder.itemimg)
            viewHolder.itemimg.setOnClickListener(FrameItemClickListener(this, viewHolder))
        }

        override fun getItemCount(): Int {
            return mFrameArray.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemimg: ImageView
            var itemfl: FrameLayout

            init {
                itemimg = itemView.findViewById(R.id.iv_frame)
                itemfl = itemView.findViewById(R.id.fl_frame)
                // Cell width is half the screen minus 10, with 5-pixel margins, and height is 0.72
                // of that width. On a 1080-wide screen this gives 530 by 381.
                val width = mScreenWidth / 2 - 10
                val fLayoutParams = FrameLayout.LayoutParams(width, (width * 0.72f).toInt())
                fLayoutParams.setMargins(5, 5, 5, 5)
                itemfl.layoutParams = fLayoutParams
            }
        }
    }

    /**
     * Closes every panel and hides both the hide button and the sticker bar. setColor and SaveTask
     * call it so that one tab or the snapshot starts from a closed state.
     */
    internal fun hideAll() {
        closeView(mRvFrame)
        closeView(mRvSticker)
        closeView(mRvSubSticker)
        mIbHide.visibility = View.GONE
        closeView(mLlTextTools)
        mLlStickerBar.visibility = View.GONE
    }

    /**
     * Only a GONE view is shown and animated, so calling this on an open panel does not replay the
     * slide-up. An INVISIBLE view is left untouched.
     */
    internal fun openView(view: View) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
            view.startAnimation(mBottomUp)
        }
    }

    /**
     * Only a VISIBLE view is hidden and animated, so closing an already closed panel does nothing.
     */
    internal fun closeView(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            view.startAnimation(mBottomDown)
        }
    }

    /**
     * One adapter serves both stickers and overlays. getItemCount and onBindViewHolder both read
     * mStickerMode, so after the flag changes notifyDataSetChanged must follow before the next
     * layout.
     */
    inner class RvStickerAdapter : RecyclerView.Adapter<RvStickerAdapter.ViewHolder>() {
        internal val activity get() = this@EditActivity

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_sticker, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, @SuppressLint("RecyclerView") i: Int) {
            try {
                // adapterPosition is RecyclerView.NO_POSITION, which is -1, while updates are
                // pending. Such binds are skipped.
                if (viewHolder.adapterPosition >= 0) {
                    if (mStickerMode) {
                        Picasso.get().load(mStickerList[viewHolder.adapterPosition].getImage()).placeholder(R.drawable.image_loading_portrait).into(viewHolder.itemIv)
                        viewHolder.itemTv.text = mStickerList[viewHolder.adapterPosition].getName()
                    } else {
                        Picasso.get().load(mOverlayList[viewHolder.adapterPosition].getImage()).placeholder(R.drawable.image_loading_portrait).into(viewHolder.itemIv)
                        viewHolder.itemTv.text = mOverlayList[viewHolder.adapterPosition].getName()
                    }
                    viewHolder.itemIv.setOnClickListener(StickerItemClickListener(this, viewHolder))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun getItemCount(): Int {
            if (mStickerMode)
                return mStickerList.size
            else
                return mOverlayList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemIv: ImageView
            var itemTv: TextView

            init {
                itemIv = itemView.findViewById(R.id.iv_sticker_item)
                itemTv = itemView.findViewById(R.id.tv_sticker_item)
            }
        }
    }


    /**
     * Shows one category's images from mStickerSubList in a three-column grid. jsonReqSubStickers
     * refills the list before this adapter is notified.
     */
    inner class RvSubStickerAdapter : RecyclerView.Adapter<RvSubStickerAdapter.ViewHolder>() {
        internal val activity get() = this@EditActivity

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_substicker, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            try {
                if (viewHolder.adapterPosition >= 0) {
                    // The network is checked on every bind. When offline, each bound cell shows a
                    // toast and gets neither an image nor a click listener.
                    if (myUtils.isNetworkAvailable()) {
                        Picasso.get().load(mStickerSubList[viewHolder.adapterPosition].getImage()).placeholder(R.drawable.image_loading_portrait).into(viewHolder.itemimg)
                        // The full image is loaded for the sticker, not the cell's rendered copy.
                        viewHolder.itemimg.setOnClickListener(SubStickerItemClickListener(this, viewHolder))
                    } else {
                        showToast(getString(R.string.enable_internet))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            return mStickerSubList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemimg: ImageView

            init {
                itemimg = itemView.findViewById(R.id.item_simg)
            }
        }
    }


    internal fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only RESULT_OK from paint or erase replaces the current sticker's bitmap with the file that
     * activity left in internal storage. Any other result keeps the sticker unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAINTREQCODE && resultCode == Activity.RESULT_OK) {
            mStickerView.setBitmap(myUtils.loadBitmapFromInternalStorage(getString(R.string.text_paintImage)))

        } else if (requestCode == ERASEREQCODE && resultCode == Activity.RESULT_OK) {
            mStickerView.setBitmap(myUtils.loadBitmapFromInternalStorage(getString(R.string.text_cropImage)))
        }
    }

    /**
     * Detaches the color, font and frame adapters, dismisses the progress dialog if it is showing,
     * and cancels a save that is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRvColorText.adapter = null
        mRvFontText.adapter = null
        mRvFrame.adapter = null
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        // When no save was started, mSaveTask is null, the comparison with false fails, and
        // nothing is cancelled.
        if (mSaveTask?.isCancelled == false) {
            mSaveTask?.cancel(true)
        }
    }

    /**
     * onPreExecute runs on the main thread. It shows progress, closes the panels, locks the text
     * stickers, hides all sticker borders and captures mRlMain as a bitmap. doInBackground writes
     * that bitmap to internal storage as myImage. onPostExecute then dismisses the progress,
     * starts BorderEffectActivity and finishes this activity.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SaveTask : AsyncTask<Void, Void, Void>() {
        private var image: Bitmap? = null
        override fun doInBackground(vararg params: Void): Void? {
            // When the capture yields null nothing is written, but onPostExecute still moves on to
            // the next activity.
            if (image != null)
                myUtils.saveImageToInternalStorage(image, "myImage")
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            mProgressDialog.dismiss()
            startActivity(Intent(this@EditActivity, BorderEffectActivity::class.java))
            finish()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            mProgressDialog.setMessage("Loading..")
            mProgressDialog.show()
            hideAll()
            mTextStickerView.isLocked = true
            for (i in 0 until mFlSticker.childCount) {
                (mFlSticker.getChildAt(i) as NewStickerView).setBorderVisibility(false)
            }
            image = myUtils.loadBitmapFromView(mRlMain)
        }
    }

    /**
     * A failed load requests another ad at once, with no delay or retry limit. Closing the shown
     * ad starts the save, as the note in onCreate describes.
     */
    private fun loadAdMobInterstitial() {
        mAdmobInterstitial.adListener = object : AdListener() {
            override fun onAdFailedToLoad(i: Int) {
                println("adzzz dialogad admob full ad error $i")
                mAdmobInterstitial.loadAd(AdRequest.Builder().build())
            }

            override fun onAdClosed() {
                mSaveTask = SaveTask().execute()
            }
        }
    }

    /**
     * The tool-panel ad reloads both after a failure and after being closed, so a new one can be
     * shown on a later tab tap.
     */
    private fun loadAdMobInterstitialStk() {
        mAdmobInterstitialStk.adListener = object : AdListener() {
            override fun onAdFailedToLoad(i: Int) {
                mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())
            }

            override fun onAdClosed() {
                mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Shows the tool-panel ad only when one is loaded. Otherwise the tab opens without an ad.
     */
    private fun showStkAd() {
        if (mAdmobInterstitialStk.isLoaded) mAdmobInterstitialStk.show()
    }

    /**
     * Color swatches from mTextColorArray. The cell whose position equals pos is drawn with
     * selected_border and every other cell with border. pos starts at -1, which matches no
     * position, so initially every swatch has the plain border.
     */
    internal inner class RvTextColorAdapter : RecyclerView.Adapter<RvTextColorAdapter.ViewHolder>() {
        internal val activity get() = this@EditActivity

        var pos = -1

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_rv_color, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            try {
                viewHolder.itemIv.setImageResource(mTextColorArray[viewHolder.adapterPosition])
                viewHolder.itemIv.setOnClickListener(TextColorItemClickListener(this, viewHolder))
                if (viewHolder.adapterPosition >= 0) {
                    if (pos != viewHolder.adapterPosition) {
                        viewHolder.itemIv.setBackgroundResource(R.drawable.border)
                    } else {
                        viewHolder.itemIv.setBackgroundResource(R.drawable.selected_border)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            return mTextColorArray.size
        }

        internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemIv: ImageView
            init {
                itemIv = itemView.findViewById(R.id.item_iv_color)
            }

        }
    }

    /**
     * One cell per name in mFontProvider.fontNames, each showing the same text_font string in that
     * typeface. The cell at pos is blue and the rest are white. pos starts at -1, so initially all
     * cells are white.
     */
    internal inner class RvFontAdapter : RecyclerView.Adapter<RvFontAdapter.ViewHolder>() {
        internal val activity get() = this@EditActivity
        var pos: Int = -1

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {

            return ViewHolder(layoutInflater.inflate(R.layout.item_rv_font, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            try {
                viewHolder.itemTv.setTypeface(mFontProvider.getTypeface(mFontProvider.fontNames[viewHolder.adapterPosition]))
                viewHolder.itemTv.text = getString(R.string.text_font)
                viewHolder.itemTv.setOnClickListener(FontItemClickListener(this, viewHolder))
                if (viewHolder.adapterPosition >= 0) {
                    viewHolder.itemTv.setTextColor(if (pos != viewHolder.adapterPosition) mWhiteColor!! else mBlueColor!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            return mFontProvider.fontNames.size
        }

        internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val itemTv: TextView = itemView.findViewById(R.id.item_tv_font)

        }
    }

    /**
     * Sets up mTextStickerView with four BitmapStickerIcon instances, each given a drawable, a
     * number and an event for delete, zoom, horizontal flip or vertical flip. It also keeps the
     * sticker view unlocked and constrained, and routes edit requests to a text dialog.
     */
    private fun initTextPart() {
        mTextStickerView = findViewById(R.id.tsv_edit)

        mFontProvider = FontProvider(getResources())
        val ctx = this

        val deleteIcon = BitmapStickerIcon(ContextCompat.getDrawable(ctx, R.drawable.icon_delete), 1)
        deleteIcon.iconEvent = DeleteIconEvent()

        val zoomIcon = BitmapStickerIcon(ContextCompat.getDrawable(ctx, R.drawable.icon_resize), 3)
        zoomIcon.iconEvent = ZoomIconEvent()


        val flipIcon = BitmapStickerIcon(ContextCompat.getDrawable(ctx, R.drawable.icon_flip), 0)
        flipIcon.iconEvent = FlipHorizontallyEvent()

        val flipIconV = BitmapStickerIcon(ContextCompat.getDrawable(ctx, R.drawable.icon_flip_vertical), 2)
        flipIconV.iconEvent = FlipVerticallyEvent()

        mTextStickerView.icons = listOf(deleteIcon, zoomIcon, flipIcon, flipIconV)

        // The view stays unlocked for editing. SaveTask sets isLocked to true just before
        // capturing.
        mTextStickerView.isLocked = false
        mTextStickerView.isConstrained = true

        mTextSticker = TextSticker(ctx)
        mTextSticker.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.sticker_transparent_background)!!)
        mTextSticker.setText("Hello, world!")
        mTextSticker.setTextColor(Color.BLACK)
        mTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        mTextSticker.resizeText()


        // Edit requests open the same dialog layout as addText, with the first font in the input
        // field and the sticker's current text filled in. A non-empty OK replaces the text,
        // resizes it and redraws. The cast assumes that only TextSticker instances reach this
        // callback.
        mTextStickerView.onStickerOperationListener = object : TextStickerOperationListener(this) {
            override fun onEditClick(sticker: Sticker) {
                val typeface = mFontProvider.getTypeface(mFontProvider.fontNames[0])
                val dialog = Dialog(this@EditActivity)
                dialog.setContentView(R.layout.dialog_textsticker)

                val editText = dialog.findViewById<EditText>(R.id.dialogEditText)
                editText.typeface = typeface
                editText.hint = "Enter Text"
                editText.setText((sticker as TextSticker).text)
                editText.requestFocus()
                val dialog_ok = dialog.findViewById<TextView>(R.id.dialog_ok)
                dialog_ok.setOnClickListener {
                    if (editText.text.isNotEmpty()) {
                        val str = editText.text.toString()
                        sticker.setText(str)
                        sticker.resizeText()
                        mTextStickerView.invalidate()
                        showToast("Double tap text to edit text")
                        dialog.cancel()
                    }
                }
                val dialog_cancel = dialog.findViewById<TextView>(R.id.dialog_cancel)
                dialog_cancel.setOnClickListener { dialog.cancel() }
                dialog.show()
            }
        }

    }


}
