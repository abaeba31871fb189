// Stand-in for FlycoDialog's ActionSheetDialog (not served): a bottom Dialog with an optional title and a ListView of the given texts; a tapped item goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {

    private final String[] mItems;
    private boolean mTitleShow = true;

    private TextView mTitleView;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, animateView);
        mItems = items != null ? items : new String[0];
    }

    public ActionSheetDialog isTitleShow(boolean show) { mTitleShow = show; return this; }

    /** Receives taps on the items (the dialog stays open; the listener may dismiss it). */
    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mOnOperItemClickL = listener;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitleView = new TextView(mContext);
        mTitleView.setText("提示");
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setTextColor(Color.parseColor("#8F8F8F"));
        mTitleView.setGravity(Gravity.CENTER);
        int pad = (int) dp(10);
        mTitleView.setPadding(pad, pad, pad, pad);
        root.addView(mTitleView);
        ListView list = itemList(mItems, Gravity.CENTER);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This stub has no cancel row. FlycoDialog's ActionSheetDialog ends the sheet with one.
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTitleView.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
    }
}
