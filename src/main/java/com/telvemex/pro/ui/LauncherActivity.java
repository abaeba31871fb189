package com.telvemex.pro.ui;

import android.content.Intent;
import android.os.Bundle;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.activity.LoginActivity;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 启动界面: 没有保存的登录时进入登录界面, 否则自动登录并显示主界面
 */
public class LauncherActivity extends ECSuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String saved = ECPreferences.getSharedPreferences().getString(
				ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(),
				(String) ECPreferenceSettings.SETTINGS_REGIST_AUTO.getDefaultValue());
		ClientUser user = ClientUser.from(saved);
		if (user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		if (CCPAppManager.getClientUser() == null) {
			CCPAppManager.setClientUser(user);
			SDKCoreHelper.init(this, ECInitParams.LoginMode.AUTO);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_tab;
	}

	@Override
	public java.util.Map<String, Object> onParams(int callBackFlag) {
		return null;
	}
}
