package com.telrania.moneyFrames.textSticker;

import android.view.MotionEvent;

/**
 * What a touch on a BitmapStickerIcon does; each event overrides only the steps it needs.
 */
public interface StickerIconEvent {
    default void onActionDown(TextStickerView view, MotionEvent event) {}

    default void onActionMove(TextStickerView view, MotionEvent event) {}

    default void onActionUp(TextStickerView view, MotionEvent event) {}
}
