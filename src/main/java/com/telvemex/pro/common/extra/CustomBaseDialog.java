package com.telvemex.pro.common.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.onItemClickListener;

/**
 * 两个按钮的提示框: 左按钮回调true, 右按钮回调false
 */
public class CustomBaseDialog extends BaseDialog<CustomBaseDialog> {

    private onItemClickListener mOnItemClickListener;

    public CustomBaseDialog(Context context) {
        super(context);
    }

    public void setmOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_base, null);
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(true);
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(false);
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    private void onItemClick(boolean item) {
        dismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.click(item);
        }
    }
}
