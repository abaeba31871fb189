/*
 * Bottom dialog for buying a consultation plan. onCreateView inflates the layout and fills in the
 * doctor name, the plan name and the price: type 1 shows single, 2 weekly, and any other value
 * monthly. setUiBeforShow wires the buy button to report to the ShareItemClick callback and then
 * close. The callback must be set before the button is pressed.
 */
package com.telvemex.pro.common.extra;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.ViewFindUtils;

/**
 * 购买套餐: 显示医生、套餐(1 单次 2 包周 3 包月)和价格, 点击购买
 */
public class BuyPopDialog extends BottomBaseDialog<BuyPopDialog> {

    private final int mType;
    private final String mPrice;
    private final String mDocName;
    private View bt_buy;
    public ShareItemClick shareItemClick;

    public BuyPopDialog(Context context, int type, String price, String docName) {
        super(context);
        mType = type;
        mPrice = price;
        mDocName = docName;
    }

    public void setShareItemClick(ShareItemClick shareItemClick) {
        this.shareItemClick = shareItemClick;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_buy, null);
        ((TextView) ViewFindUtils.find(inflate, R.id.tv_name)).setText(mDocName);
        ((TextView) ViewFindUtils.find(inflate, R.id.tv_type)).setText(mType == 1 ? "单次咨询" : mType == 2 ? "包周咨询" : "包月咨询");
        ((TextView) ViewFindUtils.find(inflate, R.id.tv_price)).setText(mPrice);
        // Kept for setUiBeforShow, which needs the button to exist, so onCreateView must run
        // first.
        bt_buy = ViewFindUtils.find(inflate, R.id.bt_buy);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports position 0, since there is one button.
                shareItemClick.itemClick(0);
                dismiss();
            }
        });
    }

    public interface ShareItemClick {
        void itemClick(int position);
    }
}
