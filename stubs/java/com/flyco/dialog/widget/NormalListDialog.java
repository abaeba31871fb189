// Stand-in for FlycoDialog's NormalListDialog (not served): a centred Dialog with a title and a ListView of the given texts; a tapped item goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalListDialog extends BaseDialog<NormalListDialog> {

    private final String[] mItems;
    private String mTitle = "提示";
    private float mCornerRadius = 5f;

    private LinearLayout mRoot;
    private TextView mTitleView;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        mItems = items != null ? items : new String[0];
    }

    public NormalListDialog title(String title) { mTitle = title; return this; }
    /** Corner radius in dp. */
    public NormalListDialog cornerRadius(float dp) { mCornerRadius = dp; return this; }

    /** Receives taps on the items (the dialog stays open; the listener may dismiss it). */
    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mOnOperItemClickL = listener;
    }

    @Override
    public View onCreateView() {
        mRoot = new LinearLayout(mContext);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.WHITE);
        int pad = (int) dp(15);
        mTitleView.setPadding(pad, pad, pad, pad);
        mRoot.addView(mTitleView);
        ListView list = itemList(mItems, Gravity.CENTER_VERTICAL | Gravity.START);
        mRoot.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mRoot;
    }

    @Override
    public void setUiBeforShow() {
        float r = dp(mCornerRadius);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(r);
        mRoot.setBackground(bg);
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(Color.parseColor("#303030"));
        titleBg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        mTitleView.setBackground(titleBg);
        mTitleView.setText(mTitle);
    }
}
