package com.telrania.moneyFrames.multitouch_utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    private float mPrevX;
    private float mPrevY;
    private float mPrevDistance;
    private float mPrevAngle;
    private int mPrevPointers;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int pointers = Math.min(event.getPointerCount(), 2);
        float[] pts = {event.getX(0), event.getY(0), event.getX(pointers - 1), event.getY(pointers - 1)};
        // Event points are in the view's own (moved, scaled, rotated) space; map them to the
        // parent's space so changing the transform does not feed back into the next move.
        view.getMatrix().mapPoints(pts);
        float distance = (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]);
        float angle = (float) Math.toDegrees(Math.atan2(pts[3] - pts[1], pts[2] - pts[0]));
        // A change in finger count only sets a new starting point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == mPrevPointers) {
            if (pointers == 1) {
                view.setTranslationX(view.getTranslationX() + pts[0] - mPrevX);
                view.setTranslationY(view.getTranslationY() + pts[1] - mPrevY);
            } else if (mPrevDistance > 0) {
                float scale = distance / mPrevDistance;
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + angle - mPrevAngle);
            }
        }
        mPrevX = pts[0];
        mPrevY = pts[1];
        mPrevDistance = distance;
        mPrevAngle = angle;
        // After a finger lifts, the next move has fewer pointers and starts over.
        mPrevPointers = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : pointers;
        return true;
    }
}
