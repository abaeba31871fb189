/*
 * Shows a title bar with a back arrow and the app's version name; the only click it handles is the
 * back button, which closes the screen.
 */
package com.telvemex.pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.UtilSdk;
import com.telvemex.pro.ui.ECSuperActivity;

import java.util.Map;

/**
 * 关于我们: 应用名称和版本号
 */
public class AboutUsActivity extends ECSuperActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar exists only after super.onCreate, where the base class builds it and
        // inflates activity_about_us; the findViewById call below depends on this too.
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "关于我们", null, this);
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：v" + UtilSdk.getVersionName(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onClick(View v) {
        // btn_left is the back arrow configured on the title bar, which reports its clicks to this
        // activity.
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        return null;
    }
}
