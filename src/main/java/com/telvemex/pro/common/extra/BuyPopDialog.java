package com.telvemex.pro.common.extra;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 选择套餐的底部对话框. Compile-only: just the members DoctorDetailActivity uses, it shows nothing;
 * issue [detail] makes it work.
 */
public class BuyPopDialog extends BottomBaseDialog<BuyPopDialog> {

    public interface ShareItemClick {
        void itemClick(int position);
    }

    public BuyPopDialog(Context context, int type, String price, String docName) {
        super(context);
    }

    public void setShareItemClick(ShareItemClick shareItemClick) {
    }

    @Override
    public View onCreateView() {
        return new LinearLayout(mContext);
    }

    @Override
    public void setUiBeforShow() {
    }
}
