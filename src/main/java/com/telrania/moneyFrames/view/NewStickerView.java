/*
 * A movable bitmap sticker. One Matrix maps bitmap pixels to view coordinates; it is used to draw
 * the bitmap and its outline and, inverted, to test whether a touch hits the bitmap. The matrix is
 * first set to centre the bitmap once both a bitmap and a nonzero width exist, whichever comes
 * last. After that, one-finger drags translate it and two-finger gestures scale and rotate it
 * about the fingers' midpoint, and a replacement bitmap is fitted into the same place. The
 * listener hears of each touch that starts on the bitmap.
 */
package com.telrania.moneyFrames.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class NewStickerView extends View {
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBorderPath = new Path();
    private boolean mIsBorderVisible = true;
    /**
     * Set once the first centring is done; from then on the matrix changes only through gestures
     * and the refit in setBitmap.
     */
    private boolean mIsPlaced;
    private StickerActionListener mListener;
    /**
     * Gesture values from the previous event, used as the base for the next move; mPrevPointers is
     * 0 after a finger lifts.
     */
    private float mPrevX;
    private float mPrevY;
    private float mPrevDistance;
    private float mPrevAngle;
    private int mPrevPointers;

    public NewStickerView(Context context) {
        super(context);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3f);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        if (mIsPlaced) {
            // Keep the centre and on-screen width; an erased or painted result may have another
            // pixel size.
            float scale = (float) mBitmap.getWidth() / bitmap.getWidth();
            // A placed view always has a previous bitmap here. Pre-operations act on the new
            // pixels in reverse call order: the new centre moves to the origin, is scaled, then
            // moved to the old centre. For example, with the old bitmap 400 px wide and the new
            // one 200, the scale is 2 and the new x 100 goes to 0, stays 0, then becomes 200, the
            // old centre.
            mMatrix.preTranslate(mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            mMatrix.preScale(scale, scale);
            mMatrix.preTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        }
        mBitmap = bitmap;
        // Covers the case where the first bitmap arrives after the view already has a size.
        placeIfSized();
        invalidate();
    }

    public void setListener(StickerActionListener listener) {
        mListener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        mIsBorderVisible = visible;
        invalidate();
    }

    public void flipBitmap() {
        // The pixels themselves are mirrored so erase and paint get the flipped bitmap.
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        // The mirror is about x = 0, but createBitmap shifts the result back into place, so the
        // size is unchanged; mMatrix is untouched, so the sticker keeps its spot on screen.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        invalidate();
    }

    private void placeIfSized() {
        if (!mIsPlaced && mBitmap != null && getWidth() > 0) {
            // Centres the bitmap at its own pixel size with no scaling; onSizeChanged calls this
            // too, because either the size or the bitmap may come first.
            mMatrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
            mIsPlaced = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeIfSized();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null)
            return;
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (mIsBorderVisible) {
            // The four corners go through the matrix so the outline follows any rotation and
            // scale; the path is closed back to the first corner.
            float[] c = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
            mMatrix.mapPoints(c);
            mBorderPath.reset();
            mBorderPath.moveTo(c[0], c[1]);
            for (int i = 2; i < c.length; i += 2)
                mBorderPath.lineTo(c[i], c[i + 1]);
            mBorderPath.close();
            canvas.drawPath(mBorderPath, mBorderPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a touch on the bitmap itself is taken; others fall through to views below.
            Matrix inverse = new Matrix();
            // The touch point is brought back into bitmap pixels, so the bounds test below works
            // at any rotation; transparent pixels inside the rectangle still count as hits.
            mMatrix.invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            if (p[0] < 0 || p[1] < 0 || p[0] > mBitmap.getWidth() || p[1] > mBitmap.getHeight())
                return false;
            if (mListener != null)
                mListener.onTouch(this);
        }
        // At most two fingers count. With one finger both indices are 0, so the distance is 0 and
        // the angle is 0.
        int pointers = Math.min(event.getPointerCount(), 2);
        float x0 = event.getX(0), y0 = event.getY(0);
        float x1 = event.getX(pointers - 1), y1 = event.getY(pointers - 1);
        float distance = (float) Math.hypot(x1 - x0, y1 - y0);
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        // A change in finger count only sets a new starting point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == mPrevPointers) {
            if (pointers == 1) {
                mMatrix.postTranslate(x0 - mPrevX, y0 - mPrevY);
            } else if (mPrevDistance > 0) {
                float midX = (x0 + x1) / 2f, midY = (y0 + y1) / 2f;
                // The scale is the ratio of finger spreads, so 100 px growing to 150 gives 1.5.
                // Post-operations act in view space, so both scale and rotation pivot on the
                // current midpoint.
                mMatrix.postScale(distance / mPrevDistance, distance / mPrevDistance, midX, midY);
                mMatrix.postRotate(angle - mPrevAngle, midX, midY);
            }
            invalidate();
        }
        mPrevX = x0;
        mPrevY = y0;
        mPrevDistance = distance;
        mPrevAngle = angle;
        // A pointer-up event still reports the lifting finger. Storing 0 makes the next move only
        // rebase on the remaining finger instead of jumping.
        mPrevPointers = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : pointers;
        return true;
    }

    public interface StickerActionListener {
        void onTouch(NewStickerView stickerView);
    }
}
