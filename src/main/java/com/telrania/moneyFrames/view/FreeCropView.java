/*
 * Shows a bitmap fitted to the screen (full width, height minus the action bar) and lets the user
 * trace a freehand outline on it, then masks the bitmap to that outline with soft edges and saves
 * the result. setOriginalBitmap must run before any touch, rotate, flip or crop, since they all
 * read the bitmaps it sets. Touch events first go to the listener while its instruction is shown;
 * once it reports GONE on a finger lift, drags record points into mListPoints and the dashed
 * mPath. A lift closes the outline and locks drawing until reset, rotate or flip clear both.
 * getBitmap turns the points into the mask used by both blur and crop.
 */
package com.telrania.moneyFrames.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.telrania.moneyFrames.R;
import com.telrania.moneyFrames.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public final class FreeCropView extends View {
    private Context mContext;
    private float mDisplayWidth;
    private float mDisplayHeight;
    private ImageTouchListener mImageTouchListener;
    private Bitmap mBitmap;
    /**
     * Fitted, possibly flipped bitmap without any mask; mBitmap is what gets drawn and may hold
     * the masked version.
     */
    private Bitmap mBitmapTemp;
    /**
     * Unscaled source that every rotation starts from, so an earlier flip is not carried into a
     * rotated image.
     */
    private Bitmap mBitmapOriginal;
    /**
     * 200x200 magnifier snapshot shown while dragging; null hides it.
     */
    private Bitmap mBitmapTouch;
    private float mXOffsetBitmap;
    private float mYOffsetBitmap;
    private Path mPath;
    private float mXStart;
    private float mYStart;
    private float mXTouch;
    private float mYTouch;
    private Paint mPaintBitmapTouch;
    private Paint mPaintPath;
    private float mBlurRadius = 40f;
    /**
     * Outline points in view coordinates; getBitmap subtracts the bitmap offsets to map them onto
     * the bitmap.
     */
    private List<Point> mListPoints = new ArrayList<>();
    private boolean mIsImageInstructionVisible = true;
    /**
     * Cleared when a finger lifts after tracing, so one outline is drawn per reset, rotate or
     * flip.
     */
    private boolean mIsTouchable = true;
    /**
     * True only while a gesture that began inside the bitmap is in progress; moves and the closing
     * lift are ignored otherwise.
     */
    private boolean mIsInBounds = false;
    /**
     * Cycles through 0, 90, 180 and 270, and also chooses the flip axis.
     */
    private int mRotation;

    @SuppressWarnings("WeakerAccess")
    public FreeCropView(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("WeakerAccess")
    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("WeakerAccess")
    public FreeCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void blurEdges() {
        // Hides the dashed outline and rebuilds the mask from the unmasked bitmap, so changing the
        // radius does not blur an already blurred result.
        mPath.reset();
        mBitmap = mBitmapTemp;
        mBitmap = getBitmap();
        invalidate();
    }

    /**
     * Returns 0 when the theme does not resolve actionBarSize.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        return actionBarHeight;
    }

    private Bitmap getBitmap() {
        Bitmap outPut = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());

        Canvas canvas = new Canvas(outPut);

        Paint paintBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBrush.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();
        // The path is never closed explicitly; the brush keeps the default fill style, which fills
        // it as if closed.
        for (int i = 0; i < mListPoints.size(); i++) {
            if (i == 0)
                path.moveTo(mListPoints.get(i).x - mXOffsetBitmap, mListPoints.get(i).y - mYOffsetBitmap);
            else
                path.lineTo(mListPoints.get(i).x - mXOffsetBitmap, mListPoints.get(i).y - mYOffsetBitmap);
        }

        // The blurred filled outline becomes an alpha mask; SRC_IN then keeps the unmasked
        // bitmap's pixels only where the mask has alpha, with soft edges, so a crop after a blur
        // is masked once. With no points the output is fully transparent.
        canvas.drawPath(path, paintBrush);
        paintBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmapTemp, 0, 0, paintBrush);

        return outPut;
    }

    private void init(Context context) {
        mContext = context;

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        mDisplayWidth = displayMetrics.widthPixels;
        // The action bar height is subtracted so vertical centring uses only the area below it.
        mDisplayHeight = displayMetrics.heightPixels - getActionBarHeight();

        mPaintPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPath.setColor(Color.WHITE);
        mPaintPath.setStrokeWidth(15f);
        mPaintPath.setStyle(Paint.Style.STROKE);
        mPaintPath.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        mPath = new Path();
        mPaintBitmapTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void setBitmap(Bitmap bitmap) {
        // Scales by the longer side. For example, 2000x1000 on a 1080 px wide display gives scale
        // 0.54 and 1080x540, centred vertically.
        float scale;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            scale = mDisplayWidth / bitmap.getWidth();
        } else if (bitmap.getHeight() > bitmap.getWidth()) {
            scale = mDisplayHeight / bitmap.getHeight();
        } else {
            scale = mDisplayWidth / bitmap.getWidth();
        }
        int newWidth = (int) (bitmap.getWidth() * scale);
        int newHeight = (int) (bitmap.getHeight() * scale);
        mBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        mXOffsetBitmap = (mDisplayWidth - mBitmap.getWidth()) / 2f;
        mYOffsetBitmap = (mDisplayHeight - mBitmap.getHeight()) / 2f;

        // Shrink the bitmap further if it still overflows the display
        if (mXOffsetBitmap < 0 || mYOffsetBitmap < 0) {
            float newEdittedWidth = mBitmap.getWidth();
            float newEdittedHeight = mBitmap.getHeight();
            if (mXOffsetBitmap < 0) {
                scale = -mXOffsetBitmap;
                newEdittedWidth -= 2 * scale;
                newEdittedHeight -= 2 * (newEdittedHeight / (mBitmap.getWidth() / scale));
                mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) newEdittedWidth, (int) newEdittedHeight, false);
            } else if (mYOffsetBitmap < 0) {
                scale = -mYOffsetBitmap;
                newEdittedWidth -= 2 * (newEdittedWidth / (newEdittedHeight / scale));
                newEdittedHeight -= 2 * scale;
                mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) newEdittedWidth, (int) newEdittedHeight, false);
            }
            mXOffsetBitmap = (mDisplayWidth - mBitmap.getWidth()) / 2f;
            mYOffsetBitmap = (mDisplayHeight - mBitmap.getHeight()) / 2f;
        }

        // Becomes the unmasked base for blur, reset and flip.
        mBitmapTemp = mBitmap;
        invalidate();
    }

    private void showToastMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isImageCropped() {
        // True as soon as a gesture records a point, even before onCropClick runs.
        return mListPoints.size() > 0;
    }

    public void onCropClick() {
        if (mListPoints.size() > 0) {
            // Applies the mask at the current blur radius to the unmasked bitmap, whether or not a
            // blur was previewed.
            Bitmap bitmap = getBitmap();
            MyUtils myUtils = new MyUtils(mContext);
            myUtils.saveImageToInternalStorage(bitmap, mContext.getString(R.string.text_cropImage));
            if (mImageTouchListener != null)
                mImageTouchListener.onCompleted();
        } else {
            showToastMessage("Please Crop the Image...");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // The dashed outline is drawn in view coordinates on top of the bitmap.
            canvas.drawBitmap(mBitmap, mXOffsetBitmap, mYOffsetBitmap, null);
            canvas.drawPath(mPath, mPaintPath);
        }
        if (mBitmapTouch != null)
            canvas.drawBitmap(mBitmapTouch, mXTouch - 100, mYTouch - 300, mPaintBitmapTouch);
    }

    public void onFlipClick() {
        mIsTouchable = true;
        mPath.reset();
        mListPoints.clear();
        Matrix matrix = new Matrix();
        // At 90 or 270 degrees the image is mirrored top to bottom, otherwise left to right. The
        // flip is applied to mBitmapTemp, which is already fitted, so the offsets stay valid.
        matrix.postScale(mRotation == 90 || mRotation == 270 ? 1 : -1, mRotation == 90 || mRotation == 270 ? -1 : 1, mBitmapTemp.getWidth() / 2, mBitmapTemp.getHeight() / 2);
        mBitmapTemp = Bitmap.createBitmap(mBitmapTemp, 0, 0, mBitmapTemp.getWidth(), mBitmapTemp.getHeight(), matrix, true);
        mBitmap = mBitmapTemp;
        invalidate();
    }

    public void onResetClick() {
        mIsTouchable = true;
        mPath.reset();
        mListPoints.clear();
        mBitmap = mBitmapTemp;
        invalidate();
    }

    public void onRotateClick() {
        mIsTouchable = true;
        mPath.reset();
        mListPoints.clear();
        Matrix matrix = new Matrix();
        mRotation += 90;
        // The angle is taken before wrapping, so 360 rotates fully back to the source orientation.
        matrix.postRotate(mRotation, mBitmapOriginal.getWidth() / 2, mBitmapOriginal.getHeight() / 2);
        if (mRotation == 360) {
            mRotation = 0;
        }
        mBitmap = Bitmap.createBitmap(mBitmapOriginal, 0, 0, mBitmapOriginal.getWidth(), mBitmapOriginal.getHeight(), matrix, true);
        // Refitting is needed because a quarter turn swaps width and height.
        setBitmap(mBitmap);
        invalidate();
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // While the instruction is shown, every event is reported to the listener and no drawing
        // happens.
        if (mIsImageInstructionVisible && mImageTouchListener != null)
            mImageTouchListener.onImageTouch();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!mIsImageInstructionVisible) {
                    if (mIsTouchable) {
                        // A press starts a new outline only if it lands strictly inside the
                        // displayed bitmap. mPath is not reset here; the earlier reset, rotate or
                        // flip has already cleared it.
                        if (event.getX() > mXOffsetBitmap && event.getX() < mXOffsetBitmap + mBitmap.getWidth() && event.getY() > mYOffsetBitmap && event.getY() < mYOffsetBitmap + mBitmap.getHeight()) {
                            mXStart = event.getX();
                            mYStart = event.getY();
                            mListPoints.clear();
                            mListPoints.add(new Point((int) event.getX(), (int) event.getY()));
                            mIsInBounds = true;
                            mPath.moveTo(event.getX(), event.getY());
                        }
                    } else {
                        showToastMessage("Click on Crop Button...");
                    }
                }
            }
            // The view returns true for every event, so it keeps getting the rest of each gesture.
            break;

            case MotionEvent.ACTION_UP: {
                mBitmapTouch = null;
                if (!mIsImageInstructionVisible && mIsInBounds) {
                    // Joins the last point back to the start so the dashed outline looks closed;
                    // mListPoints gets no extra point because filling closes it anyway.
                    mPath.lineTo(mXStart, mYStart);
                    mIsTouchable = false;
                    mIsInBounds = false;
                    showToastMessage("Click on Crop Button...");
                }
                // Drawing is enabled only after the listener reports the instruction GONE on a
                // finger lift, so the gesture that dismisses it draws nothing.
                if (mIsImageInstructionVisible && mImageTouchListener != null && mImageTouchListener.getVisibilityOfImageInstruction() == View.GONE) {
                    mIsImageInstructionVisible = false;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                if (!mIsImageInstructionVisible && mIsInBounds) {
                    // Moves outside the bitmap are skipped, so the outline jumps straight to the
                    // next point back inside.
                    if (event.getX() > mXOffsetBitmap && event.getX() < mXOffsetBitmap + mBitmap.getWidth() && event.getY() > mYOffsetBitmap && event.getY() < mYOffsetBitmap + mBitmap.getHeight()) {
                        mPath.lineTo(event.getX(), event.getY());
                        mBitmapTouch = null;
                        // The 50 px margin keeps the 100x100 square around the finger from
                        // starting above or left of the view's edge, within the display bounds.
                        if (event.getX() > 50 && event.getX() < mDisplayWidth - 50 && event.getY() > 50 && event.getY() < mDisplayHeight - 50) {
                            setDrawingCacheEnabled(true);
                            // The drawing cache holds the view as currently rendered, dashed
                            // outline included, so the magnifier shows both image and trace,
                            // enlarged 2x.
                            Bitmap mTempBitmap = Bitmap.createBitmap(getDrawingCache(), ((int) event.getX()) - 50, ((int) event.getY()) - 50, 100, 100);
                            mBitmapTouch = Bitmap.createScaledBitmap(mTempBitmap, 200, 200, false);
                            setDrawingCacheEnabled(false);
                            mXTouch = event.getX();
                            mYTouch = event.getY();
                        }
                        mListPoints.add(new Point((int) event.getX(), (int) event.getY()));
                    }
                }
            }
            break;
        }

        invalidate();
        return true;
    }

    public void setBlur(int radius) {
        // The radius goes straight into a BlurMaskFilter and sets how far the soft edge spreads
        // around the outline.
        this.mBlurRadius = radius;
        blurEdges();
    }

    public void setListener(ImageTouchListener imageTouchListener) {
        mImageTouchListener = imageTouchListener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        mBitmapOriginal = bitmap;
        setBitmap(mBitmapOriginal);
    }

    /**
     * onImageTouch fires on every touch event while the instruction is shown,
     * getVisibilityOfImageInstruction is polled on each lift during that time, and onCompleted
     * follows a successful save.
     */
    public interface ImageTouchListener {
        void onCompleted();

        int getVisibilityOfImageInstruction();

        void onImageTouch();
    }
}
