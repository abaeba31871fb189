/*
 * Reuses SetInfoActivity for the signed-in user. It writes that user's id, password and phone,
 * plus from_center, into its own intent before super.onCreate, so the parent reads them as if they
 * had been passed in.
 */
package com.telvemex.pro.ui.settings;

import android.os.Bundle;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.ui.activity.SetInfoActivity;

/**
 * 个人资料设置: 当前用户的资料编辑, 同我的页面头像一栏打开的SetInfoActivity
 */
public class SettingPersionInfoActivity extends SetInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("username", CCPAppManager.getClientUser().getUserId())
				.putExtra("user_password", CCPAppManager.getClientUser().getPassword())
				.putExtra("user_tel", CCPAppManager.getClientUser().getTelNum())
				.putExtra("from", "from_center");
		super.onCreate(savedInstanceState);
	}
}
