/*
 * Reacts to gestures on the edit screen's sticker view. A click or finished drag opens the text
 * tool panel and syncs its size and shadow seek bars from the current text sticker. A double tap
 * opens an edit dialog, and deletion hides all panels. Every callback that touches a sticker reads
 * activity.mTextStickerView.currentSticker rather than the sticker argument, and acts only when
 * that is a TextSticker.
 */
package com.telrania.moneyFrames

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView

import com.telrania.moneyFrames.textSticker.Sticker
import com.telrania.moneyFrames.textSticker.TextSticker
import com.telrania.moneyFrames.textSticker.TextStickerView

open class TextStickerOperationListener(private val activity: EditActivity) : TextStickerView.OnStickerOperationListener {

    override fun onStickerAdded(sticker: Sticker) {}

    /**
     * hideAll runs before openView, so only the text tools panel is left open.
     */
    override fun onStickerClicked(sticker: Sticker) {
        activity.hideAll()
        activity.openView(activity.mLlTextTools)
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            // The float text size is truncated for the seek bar, so 23.7 becomes progress 23.
            activity.mSbSizeText.progress = (activity.mTextStickerView.currentSticker as TextSticker).getTextsize().toInt()
            // The shadow value is scaled by 8 for the seek bar, so a shadow value of 3 gives
            // progress 24.
            activity.mSbShadowText.progress = (activity.mTextStickerView.currentSticker as TextSticker).getShadowValue() * 8
        }
    }

    override fun onStickerDeleted(sticker: Sticker) {
        activity.hideAll()
    }

    /**
     * Builds a fresh dialog on each double tap, prefilled with the sticker's current text. The !!
     * throws if getText returns null.
     */
    override fun onStickerDoubleTapped(sticker: Sticker) {
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_textsticker)
            val text = (activity.mTextStickerView.currentSticker as TextSticker).getText()!!
            val editText = dialog.findViewById<EditText>(R.id.dialogEditText)
            val okView = dialog.findViewById<TextView>(R.id.dialog_ok)
            val cancelView = dialog.findViewById<TextView>(R.id.dialog_cancel)
            editText.setText(text)
            editText.requestFocus()
            // OK assigns a new TextSticker to mTextSticker and writes the edited text into the
            // current sticker. It then resizes that sticker to fit, redraws the view and closes
            // the dialog.
            okView.setOnClickListener {
                activity.mTextSticker = TextSticker(activity.applicationContext)
                (activity.mTextStickerView.currentSticker as TextSticker).setText(editText.text.toString())
                (activity.mTextStickerView.currentSticker as TextSticker).resizeText()
                activity.mTextStickerView.invalidate()
                dialog.cancel()
            }
            // Cancel closes the dialog and leaves the sticker unchanged.
            cancelView.setOnClickListener { dialog.cancel() }
            dialog.show()
        }
    }

    /**
     * Mirrors onStickerClicked, so after a drag the panel and seek bars match the moved sticker.
     */
    override fun onStickerDragFinished(sticker: Sticker) {
        activity.hideAll()
        activity.openView(activity.mLlTextTools)
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            activity.mSbSizeText.progress = (activity.mTextStickerView.currentSticker as TextSticker).getTextsize().toInt()
            activity.mSbShadowText.progress = (activity.mTextStickerView.currentSticker as TextSticker).getShadowValue() * 8
        }
    }

    override fun onStickerFlipped(sticker: Sticker) {}

    /**
     * A tap outside any sticker only redraws the view when the current sticker is a TextSticker.
     */
    override fun onStickerNotClicked() {
        if (activity.mTextStickerView.currentSticker is TextSticker) {
            activity.mTextStickerView.invalidate()
        }
    }

    override fun onStickerTouchedDown(sticker: Sticker) {}

    override fun onStickerZoomFinished(sticker: Sticker) {}
}
