/*
 * Handles a tap on a font list item by applying that font to the text sticker currently selected
 * in the edit screen. It reads the sticker view, font provider and assets through the adapter's
 * activity. Afterwards it records the chosen row in the adapter and redraws both the sticker view
 * and the list.
 */
package com.telrania.moneyFrames

import android.graphics.Typeface
import android.view.View

import com.telrania.moneyFrames.textSticker.TextSticker

internal class FontItemClickListener(private val adapter: EditActivity.RvFontAdapter, private val holder: EditActivity.RvFontAdapter.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        // RecyclerView reports -1 (NO_POSITION) while the holder is not bound, so such taps are
        // ignored.
        if (holder.adapterPosition >= 0) {
            if (adapter.activity.mTextStickerView.currentSticker is TextSticker) {
                // The asset file name is the font name at the tapped row plus ".ttf", for example
                // "Roboto" becomes "Roboto.ttf".
                val fontName = adapter.activity.mFontProvider!!.fontNames.get(holder.adapterPosition) + ".ttf"
                val typeface = Typeface.createFromAsset(adapter.activity.assets, fontName)
                (adapter.activity.mTextStickerView.currentSticker as TextSticker).setTypeface(typeface)
                (adapter.activity.mTextStickerView.currentSticker as TextSticker).resizeText()
                adapter.activity.mTextStickerView.invalidate()
                // The tapped row is stored in adapter.pos, then every item is rebound so the list
                // reflects the new value.
                adapter.pos = holder.adapterPosition
                adapter.notifyDataSetChanged()
            } else {
                adapter.activity.showToast("please add text sticker")
            }
        }
    }
}
