package com.telrania.moneyFrames.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its children and moves, scales, rotates, flips and deletes the current one.
 */
public class TextStickerView extends FrameLayout {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_ICON = 3;

    private final List<Sticker> mStickers = new ArrayList<>();
    // Added before the view had a size; centred in onSizeChanged.
    private final List<Sticker> mUncentred = new ArrayList<>();
    private final List<BitmapStickerIcon> mIcons = new ArrayList<>();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mDownMatrix = new Matrix();
    private final int mTouchSlop;
    private Sticker mCurrentSticker;
    private BitmapStickerIcon mCurrentIcon;
    private OnStickerOperationListener mListener = new OnStickerOperationListener() {};
    private boolean mLocked;
    private boolean mConstrained;
    private int mMode = MODE_NONE;
    private boolean mMoved;
    private float mDownX;
    private float mDownY;
    private PointF mMidPoint = new PointF();
    private float mOldDistance;
    private float mOldRotation;
    private Sticker mLastTapped;
    private long mLastTapUpTime;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBorderPaint.setColor(Color.GRAY);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public List<BitmapStickerIcon> getIcons() {
        return mIcons;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        mIcons.clear();
        mIcons.addAll(icons);
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * A locked view ignores touches and draws no border or icons (used before capturing it).
     */
    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    public boolean isConstrained() {
        return mConstrained;
    }

    public void setConstrained(boolean constrained) {
        mConstrained = constrained;
    }

    public Sticker getCurrentSticker() {
        return mCurrentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return mListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        mListener = listener;
    }

    /**
     * Centres the sticker (once laid out, if the view has no size yet) and makes it current.
     */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        } else {
            mUncentred.add(sticker);
        }
        mStickers.add(sticker);
        mCurrentSticker = sticker;
        mListener.onStickerAdded(sticker);
        invalidate();
    }

    public void remove(Sticker sticker) {
        if (!mStickers.remove(sticker)) return;
        if (mCurrentSticker == sticker) mCurrentSticker = null;
        mListener.onStickerDeleted(sticker);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : mUncentred) centre(sticker);
            mUncentred.clear();
        }
    }

    private void centre(Sticker sticker) {
        PointF c = sticker.getMappedCenter();
        sticker.getMatrix().postTranslate(getWidth() / 2f - c.x, getHeight() / 2f - c.y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : mStickers) sticker.draw(canvas);
        if (mCurrentSticker == null || mLocked) return;
        float[] p = placeIcons();
        canvas.drawLine(p[0], p[1], p[2], p[3], mBorderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], mBorderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], mBorderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], mBorderPaint);
        for (BitmapStickerIcon icon : mIcons) icon.draw(canvas);
    }

    // Puts each icon on its corner of the current sticker; corners come in gravity order.
    private float[] placeIcons() {
        float[] p = mCurrentSticker.getMappedPoints();
        for (BitmapStickerIcon icon : mIcons) {
            icon.setPosition(p[icon.getGravity() * 2], p[icon.getGravity() * 2 + 1]);
        }
        return p;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLocked) return false;
        // Takes the gesture from the children only when it starts on an icon or a sticker.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLocked) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(ev);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mCurrentSticker != null) {
                    mMode = MODE_ZOOM;
                    mMidPoint.set((ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
                    startTransform(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mMoved = false;
        mCurrentIcon = findIcon(mDownX, mDownY);
        if (mCurrentIcon != null) {
            mMode = MODE_ICON;
        } else {
            mMode = MODE_DRAG;
            mCurrentSticker = findSticker(mDownX, mDownY);
        }
        if (mCurrentSticker == null) {
            // Not consumed, so the views below get the touch.
            mMode = MODE_NONE;
            mListener.onStickerNotClicked();
            invalidate();
            return false;
        }
        mMidPoint = mCurrentSticker.getMappedCenter();
        startTransform(mMidPoint.x, mMidPoint.y, mDownX, mDownY);
        if (mMode == MODE_ICON) {
            mCurrentIcon.getIconEvent().onActionDown(this, ev);
        } else {
            mListener.onStickerTouchedDown(mCurrentSticker);
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent ev) {
        if (mCurrentSticker == null) return;
        if (mMode == MODE_DRAG) {
            float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
            // Moves within the touch slop are part of a tap, not a drag.
            if (!mMoved && dx * dx + dy * dy < mTouchSlop * mTouchSlop) return;
            mMoved = true;
            mCurrentSticker.getMatrix().set(mDownMatrix);
            mCurrentSticker.getMatrix().postTranslate(dx, dy);
            if (mConstrained) constrain(mCurrentSticker);
        } else if (mMode == MODE_ZOOM && ev.getPointerCount() >= 2) {
            scaleAndRotate(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
        } else if (mMode == MODE_ICON) {
            mCurrentIcon.getIconEvent().onActionMove(this, ev);
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent ev) {
        if (mMode == MODE_ICON) {
            mCurrentIcon.getIconEvent().onActionUp(this, ev);
        } else if (mMode == MODE_DRAG && mCurrentSticker != null) {
            if (mMoved) {
                mListener.onStickerDragFinished(mCurrentSticker);
            } else {
                mListener.onStickerClicked(mCurrentSticker);
                // A double tap goes down within the timeout after the last tap on this sticker went up.
                if (mLastTapped == mCurrentSticker && ev.getDownTime() - mLastTapUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    mLastTapped = null;
                    mListener.onStickerDoubleTapped(mCurrentSticker);
                } else {
                    mLastTapped = mCurrentSticker;
                    mLastTapUpTime = ev.getEventTime();
                }
            }
        }
        mMode = MODE_NONE;
        invalidate();
    }

    // Used by ZoomIconEvent: the corner under the finger follows it, about the sticker's centre.
    void zoomAndRotateCurrentSticker(MotionEvent ev) {
        if (mCurrentSticker == null) return;
        scaleAndRotate(mMidPoint.x, mMidPoint.y, ev.getX(), ev.getY());
        invalidate();
    }

    // Remembers the matrix and the span between two points (two fingers, or centre and finger).
    private void startTransform(float x1, float y1, float x2, float y2) {
        mDownMatrix.set(mCurrentSticker.getMatrix());
        mOldDistance = (float) Math.hypot(x2 - x1, y2 - y1);
        mOldRotation = rotation(x1, y1, x2, y2);
    }

    // Scales by the span's change in length and rotates by its change in angle, about mMidPoint.
    private void scaleAndRotate(float x1, float y1, float x2, float y2) {
        float scale = (float) Math.hypot(x2 - x1, y2 - y1) / mOldDistance;
        Matrix m = mCurrentSticker.getMatrix();
        m.set(mDownMatrix);
        m.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
        m.postRotate(rotation(x1, y1, x2, y2) - mOldRotation, mMidPoint.x, mMidPoint.y);
    }

    // Mirrors in the sticker's own coordinates, so it stays in place whatever its rotation.
    void flipCurrentSticker(boolean horizontally) {
        if (mCurrentSticker == null) return;
        mCurrentSticker.getMatrix().preScale(horizontally ? -1 : 1, horizontally ? 1 : -1,
                mCurrentSticker.getWidth() / 2f, mCurrentSticker.getHeight() / 2f);
        mListener.onStickerFlipped(mCurrentSticker);
        invalidate();
    }

    // Shifts the sticker back so its bounding box stays inside the view.
    private void constrain(Sticker sticker) {
        RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(r);
        float dx = r.left < 0 ? -r.left : r.right > getWidth() ? getWidth() - r.right : 0;
        float dy = r.top < 0 ? -r.top : r.bottom > getHeight() ? getHeight() - r.bottom : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (mCurrentSticker == null) return null;
        placeIcons();
        for (BitmapStickerIcon icon : mIcons) {
            if (icon.contains(x, y)) return icon;
        }
        return null;
    }

    // Topmost first, as the last added is drawn last.
    private Sticker findSticker(float x, float y) {
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            if (mStickers.get(i).contains(x, y)) return mStickers.get(i);
        }
        return null;
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Sticker gestures; every method has an empty default so listeners override only what they use.
     */
    public interface OnStickerOperationListener {
        default void onStickerAdded(Sticker sticker) {}
        default void onStickerClicked(Sticker sticker) {}
        default void onStickerDeleted(Sticker sticker) {}
        default void onStickerDoubleTapped(Sticker sticker) {}
        default void onStickerDragFinished(Sticker sticker) {}
        default void onStickerFlipped(Sticker sticker) {}
        default void onStickerNotClicked() {}
        default void onStickerTouchedDown(Sticker sticker) {}
        default void onStickerZoomFinished(Sticker sticker) {}
        default void onEditClick(Sticker sticker) {}
    }
}
