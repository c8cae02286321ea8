package com.telrania.moneyFrames.textSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn at one corner of the current sticker. Gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom.
 */
public class BitmapStickerIcon {
    private final Drawable mDrawable;
    private final int mGravity;
    private StickerIconEvent mIconEvent;
    private float mX;
    private float mY;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        mDrawable = drawable;
        mGravity = gravity;
    }

    public int getGravity() {
        return mGravity;
    }

    public StickerIconEvent getIconEvent() {
        return mIconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        mIconEvent = iconEvent;
    }

    float getRadius() {
        return mDrawable.getIntrinsicWidth() / 2f;
    }

    void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    boolean contains(float x, float y) {
        float dx = x - mX, dy = y - mY, r = getRadius();
        return dx * dx + dy * dy <= r * r;
    }

    void draw(Canvas canvas) {
        int r = (int) getRadius();
        mDrawable.setBounds((int) mX - r, (int) mY - r, (int) mX + r, (int) mY + r);
        mDrawable.draw(canvas);
    }
}
