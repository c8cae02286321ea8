/*
 * Click listener that cancels the dialog it was constructed with, no matter which view was
 * clicked.
 */
package com.telrania.moneyFrames

import android.app.Dialog
import android.view.View

internal class AddTextCancelListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.cancel()
    }
}
