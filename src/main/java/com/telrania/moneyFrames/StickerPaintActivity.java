package com.telrania.moneyFrames;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telrania.moneyFrames.utils.MyUtils;

public class StickerPaintActivity extends AppCompatActivity {
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private ImageView mIvPaint;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPrevX;
    private float mPrevY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);
        final MyUtils myUtils = new MyUtils(this);
        mBitmap = myUtils.loadBitmapFromInternalStorage(getString(R.string.text_paintImage)).copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(20f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mIvPaint = findViewById(R.id.iv_sticker_paint);
        mIvPaint.setImageBitmap(mBitmap);
        mIvPaint.setOnTouchListener((view, event) -> {
            // Touch points are in view pixels; the strokes go onto the bitmap in its own pixels.
            Matrix inverse = new Matrix();
            mIvPaint.getImageMatrix().invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                mCanvas.drawPoint(p[0], p[1], mPaint);
            else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
                mCanvas.drawLine(mPrevX, mPrevY, p[0], p[1], mPaint);
            mPrevX = p[0];
            mPrevY = p[1];
            mIvPaint.invalidate();
            return true;
        });
        findViewById(R.id.btn_sticker_paint_done).setOnClickListener(view -> {
            myUtils.saveImageToInternalStorage(mBitmap, getString(R.string.text_paintImage));
            setResult(RESULT_OK);
            finish();
        });
    }
}
