package com.telrania.moneyFrames.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner SaveTask shows while the picture is written; it can't be cancelled by the user.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
