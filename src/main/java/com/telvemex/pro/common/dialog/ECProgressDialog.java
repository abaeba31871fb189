/*
 * Progress dialog with a message given as a string or as a string resource; touches outside do not
 * close it.
 */
package com.telvemex.pro.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的等待框
 */
public class ECProgressDialog extends ProgressDialog {

    public ECProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }

    public ECProgressDialog(Context context, int resId) {
        this(context, context.getString(resId));
    }
}
