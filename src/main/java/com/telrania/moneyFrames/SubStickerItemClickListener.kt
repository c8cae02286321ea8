/*
 * Downloads the tapped sub-sticker's image with Picasso and, once the bitmap arrives, adds it as a
 * sticker to the edit screen. After that it closes the sticker and sub-sticker lists and hides the
 * hide button. Nothing happens on the screen until the load completes, apart from Picasso's
 * placeholder.
 */
package com.telrania.moneyFrames

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

internal class SubStickerItemClickListener(private val adapter: EditActivity.RvSubStickerAdapter, private val holder: EditActivity.RvSubStickerAdapter.ViewHolder) : View.OnClickListener {

    // Picasso holds its Target only weakly; this keeps the last one until its bitmap arrives.
    private var target: Target? = null

    override fun onClick(view: View) {
        // The image URL or path comes from the sub-sticker at the tapped row, with a loading
        // drawable as the placeholder.
        Picasso.get().load(adapter.activity.mStickerSubList.get(holder.adapterPosition).image).placeholder(R.drawable.image_loading_portrait).into(object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable) {}

            // A failed load is silently dropped, so the lists stay open and no sticker is added.
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

            // Runs after a successful load, on the main thread as Picasso delivers Target
            // callbacks.
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                adapter.activity.addSticker(bitmap)
                adapter.activity.closeView(adapter.activity.mRvSticker)
                adapter.activity.closeView(adapter.activity.mRvSubSticker)
                adapter.activity.mIbHide.visibility = View.GONE
            }
        }.also { target = it })
    }
}
