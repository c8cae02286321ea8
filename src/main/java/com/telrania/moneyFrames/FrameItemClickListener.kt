/*
 * Applies the tapped frame from the frame list to the edit screen. It sets the frame image, places
 * it using that row's coordinates, and then closes the frame list and hides the hide button.
 */
package com.telrania.moneyFrames

import android.view.View

internal class FrameItemClickListener(private val adapter: EditActivity.RvFrameAdapter, private val holder: EditActivity.RvFrameAdapter.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        // A negative adapter position means the holder is not bound, so the tap does nothing.
        if (holder.adapterPosition >= 0) {
            adapter.activity.setFrameImage(adapter.activity.mFrameArray[holder.adapterPosition])
            // Each mFrameCoordinatesArray row supplies four values, passed in index order 0 to 3.
            adapter.activity.addFrameToLayout(
                    adapter.activity.mFrameCoordinatesArray[holder.adapterPosition][0],
                    adapter.activity.mFrameCoordinatesArray[holder.adapterPosition][1],
                    adapter.activity.mFrameCoordinatesArray[holder.adapterPosition][2],
                    adapter.activity.mFrameCoordinatesArray[holder.adapterPosition][3])
            adapter.activity.closeView(adapter.activity.mRvFrame)
            adapter.activity.mIbHide.visibility = View.GONE
        }
    }
}
