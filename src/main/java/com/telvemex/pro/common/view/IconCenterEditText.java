package com.telvemex.pro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 搜索输入框. Compile-only: just the members SearchActivity uses, so that the home tab's target
 * screens build; issue [search-notices] makes it work.
 */
public class IconCenterEditText extends EditText {

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
    }
}
