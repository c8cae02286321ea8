package com.telrania.moneyFrames.textSticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.remove(view.getCurrentSticker());
    }
}
