/*
 * Shared dialog button listener that only cancels the dialog it is attached to.
 */
package com.telrania.moneyFrames;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {


    public static final CancelListener INSTANCE = new CancelListener();

    public final void onClick(DialogInterface dialog, int id) {


        dialog.cancel();


    }

}
