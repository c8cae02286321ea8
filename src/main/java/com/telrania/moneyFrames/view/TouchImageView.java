/*
 * An ImageView whose image matrix is recomputed from the drawable's size, the view's size and a
 * zoom factor whenever the zoom or the view size changes. The matrix first fits the whole
 * drawable, centred, then scales it about the view's centre.
 */
package com.telrania.moneyFrames.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private float mZoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setZoom(float zoom) {
        mZoom = zoom;
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        // Without a drawable or a measured size there is nothing to fit; the next setZoom or size
        // change tries again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0)
            return;
        // Fit-center at zoom 1, then enlarge about the view's centre.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postScale(mZoom, mZoom, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }
}
