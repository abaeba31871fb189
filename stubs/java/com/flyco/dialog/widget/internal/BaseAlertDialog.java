// Stand-in for FlycoDialog's BaseAlertDialog (not served): the 1-3 buttons that NormalDialog and MaterialDialog
// share, each showing its given text (or the default for its place) and calling its OnBtnClickL, or else closing.
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {

    private static final String[] DEFAULT_TEXTS = {"取消", "确定", "继续"};

    protected int mBtnNum = 2;
    private String[] mBtnTexts = new String[0];
    private final OnBtnClickL[] mListeners = new OnBtnClickL[3];

    public BaseAlertDialog(Context context) {
        super(context);
    }

    /** 1 to 3 buttons, left to right. */
    public T btnNum(int num) { mBtnNum = Math.max(1, Math.min(3, num)); return self(); }
    public T btnText(String... texts) { mBtnTexts = texts; return self(); }

    /** Listeners for the buttons, left to right; a button without one just closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < mListeners.length; i++) {
            mListeners[i] = listeners != null && i < listeners.length ? listeners[i] : null;
        }
    }

    /** The button at index, with its text and its tap; the dialog gives it its looks. */
    protected TextView makeButton(final int index) {
        TextView button = new TextView(mContext);
        button.setText(index < mBtnTexts.length ? mBtnTexts[index]
                : (mBtnNum == 1 ? DEFAULT_TEXTS[1] : DEFAULT_TEXTS[index]));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListeners[index] != null) {
                    mListeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }
}
