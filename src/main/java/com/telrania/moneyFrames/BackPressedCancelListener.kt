/*
 * Stateless singleton dialog-button listener that cancels whichever dialog reports the click and
 * ignores the button index.
 */
package com.telrania.moneyFrames

import android.content.DialogInterface

internal object BackPressedCancelListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
