/*
 * AlertDialog with a fixed "确定" positive button. The builder-style setters return the dialog so
 * calls can chain, and pressing the button passes the dialog to the confirm listener if one is
 * set.
 */
package com.telvemex.pro.common.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框: 标题、内容和"确定"按钮
 */
public class SweetAlertDialog extends AlertDialog {

    private OnSweetClickListener mConfirmClickListener;

    public SweetAlertDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, the button only closes the dialog, as AlertDialog buttons
                // do.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(SweetAlertDialog.this);
                }
            }
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
