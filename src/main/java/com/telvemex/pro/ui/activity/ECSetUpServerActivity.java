/*
 * Shows a server settings screen with nothing to set: onActivityInit puts a back arrow and the
 * title on the top bar, onParams supplies no request parameters, and the only click handled, the
 * left button, closes the screen.
 */
package com.telvemex.pro.ui.activity;

import android.view.View;

import com.telvemex.pro.R;
import com.telvemex.pro.ui.ECSuperActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器设置: 长按标题进入, 没有可设置的项
 */
public class ECSetUpServerActivity extends ECSuperActivity implements View.OnClickListener {

	@Override
	protected void onActivityInit() {
		getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, "服务器设置", this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setup_server;
	}

	@Override
	public Map<String, Object> onParams(int callBackFlag) {
		return new HashMap<String, Object>();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}
}
