/*
 * Drives a sticker's zoom icon: each move lets the view zoom and rotate its current sticker, and
 * lifting reports the finished zoom to the view's listener.
 */
package com.telrania.moneyFrames.textSticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(TextStickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.getOnStickerOperationListener().onStickerZoomFinished(view.getCurrentSticker());
    }
}
