package com.telvemex.pro.common.SweetAlert;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示对话框. Compile-only: just the members DoctorDetailActivity and WithDrawActivity use, it
 * shows no texts; issues [detail] and [wallet] make it work.
 */
public class SweetAlertDialog extends Dialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog setTitleText(String text) {
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        return this;
    }
}
