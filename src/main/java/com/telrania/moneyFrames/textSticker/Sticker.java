package com.telrania.moneyFrames.textSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Something drawn on a TextStickerView. Place, rotation, scale and flips all live in one matrix
 * that maps the sticker's own (0, 0, width, height) rectangle onto the view.
 */
public abstract class Sticker {
    protected final Matrix mMatrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * Corners on screen as x, y pairs in the order left-top, right-top, left-bottom, right-bottom,
     * the same order as the icon gravities.
     */
    public float[] getMappedPoints() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        mMatrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        mMatrix.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    /**
     * True when the view point lies in the rotated/scaled rectangle: the point is mapped back into
     * the sticker's own coordinates and checked against its plain rectangle.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) return false;
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= getWidth() && pt[1] >= 0 && pt[1] <= getHeight();
    }
}
