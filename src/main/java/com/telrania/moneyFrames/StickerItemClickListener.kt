/*
 * Handles a tap on a sticker or overlay category. It stores that item's refcode in the activity,
 * then asks the activity to load the category's sub-stickers.
 */
package com.telrania.moneyFrames

import android.view.View

internal class StickerItemClickListener(private val adapter: EditActivity.RvStickerAdapter, private val holder: EditActivity.RvStickerAdapter.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no network, only a toast is shown and mSRefCode keeps its previous value.
        if (adapter.activity.myUtils!!.isNetworkAvailable) {
            // mStickerMode picks the source list, and parseInt throws NumberFormatException if the
            // refcode is not a decimal integer.
            adapter.activity.mSRefCode = Integer.parseInt(if (adapter.activity.mStickerMode) adapter.activity.mStickerList.get(holder.adapterPosition).refcode else adapter.activity.mOverlayList.get(holder.adapterPosition).refcode)
            adapter.activity.loadSubStickers()
        } else {
            adapter.activity.showToast(adapter.activity.getString(R.string.enable_internet))
        }
    }
}
