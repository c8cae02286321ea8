/*
 * Handles a tap on a text color swatch by recoloring the selected text sticker. The color comes
 * from the activity's color resource table at the tapped row.
 */
package com.telrania.moneyFrames

import android.support.v4.content.ContextCompat
import android.view.View

import com.telrania.moneyFrames.textSticker.TextSticker

internal class TextColorItemClickListener(private val adapter: EditActivity.RvTextColorAdapter, private val holder: EditActivity.RvTextColorAdapter.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.adapterPosition >= 0) {
            // The selection is recorded even when no text sticker is current, so the list still
            // changes although nothing is recolored.
            adapter.pos = holder.adapterPosition
            // mTextColorArray holds color resource ids, which ContextCompat.getColor turns into
            // ARGB ints.
            if (adapter.activity.mTextStickerView.currentSticker is TextSticker) {
                (adapter.activity.mTextStickerView.currentSticker as TextSticker).setTextColor(ContextCompat.getColor(adapter.activity, adapter.activity.mTextColorArray[holder.adapterPosition]))
                adapter.activity.mTextStickerView.invalidate()
            } else {
                adapter.activity.showToast("please add text sticker")
            }
            // Rebinding every row after either branch keeps the list in step with adapter.pos.
            adapter.notifyDataSetChanged()
        }
    }
}
