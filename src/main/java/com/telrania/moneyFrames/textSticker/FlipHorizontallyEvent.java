package com.telrania.moneyFrames.textSticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.flipCurrentSticker(true);
    }
}
