package com.telrania.moneyFrames.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text laid out in a StaticLayout over a background drawable; the drawable's bounds are the
 * sticker's size and the text wraps to its width.
 */
public class TextSticker extends Sticker {
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private Drawable mDrawable;
    private String mText = "";
    private Layout.Alignment mAlign = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout mLayout;
    private int mAlpha = 255;
    private int mShadow;
    private boolean mBold;
    private boolean mItalic;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 40 * density;
        mMinTextSize = 6 * density;
        mTextPaint.setTextSize(mMaxTextSize);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        makeLayout();
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        makeLayout();
    }

    public void setTextAlign(Layout.Alignment align) {
        mAlign = align;
        makeLayout();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        // setColor resets the alpha, so the opacity chosen on the seek bar is put back.
        mTextPaint.setAlpha(mAlpha);
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        makeLayout();
    }

    /**
     * Bold, italic and underline are toggles done on the paint (fake bold, skew), so they work
     * with any asset font and survive a font change.
     */
    public void setBold() {
        mBold = !mBold;
        mTextPaint.setFakeBoldText(mBold);
        makeLayout();
    }

    public void setStyle() {
        mItalic = !mItalic;
        mTextPaint.setTextSkewX(mItalic ? -0.25f : 0);
        makeLayout();
    }

    public void setUnderline() {
        mTextPaint.setUnderlineText(!mTextPaint.isUnderlineText());
        makeLayout();
    }

    public float getTextsize() {
        return mTextPaint.getTextSize();
    }

    public void setTextsize(int size) {
        mTextPaint.setTextSize(size);
        makeLayout();
    }

    public int getShadowValue() {
        return mShadow;
    }

    /**
     * The value is both the blur radius and the offset; 0 removes the shadow.
     */
    public void setShadow(int shadow) {
        mShadow = shadow;
        mTextPaint.setShadowLayer(shadow, shadow, shadow, Color.GRAY);
    }

    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mTextPaint.setAlpha(alpha);
    }

    /**
     * Shrinks the text from the largest size until the wrapped text is no taller than the drawable.
     */
    public void resizeText() {
        if (mDrawable == null) return;
        float size = mMaxTextSize;
        mTextPaint.setTextSize(size);
        makeLayout();
        while (mLayout.getHeight() > getHeight() && size > mMinTextSize) {
            mTextPaint.setTextSize(--size);
            makeLayout();
        }
    }

    @Override
    public int getWidth() {
        return mDrawable == null ? 0 : mDrawable.getBounds().width();
    }

    @Override
    public int getHeight() {
        return mDrawable == null ? 0 : mDrawable.getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(mMatrix);
        if (mDrawable != null) mDrawable.draw(canvas);
        if (mLayout != null) {
            // Centres the text block vertically in the drawable.
            canvas.translate(0, (getHeight() - mLayout.getHeight()) / 2f);
            mLayout.draw(canvas);
        }
        canvas.restore();
    }

    // The layout measures the paint when built, so every change to text or paint rebuilds it.
    private void makeLayout() {
        if (mDrawable == null || getWidth() <= 0) return;
        mLayout = new StaticLayout(mText, mTextPaint, getWidth(), mAlign, 1f, 0f, false);
    }
}
