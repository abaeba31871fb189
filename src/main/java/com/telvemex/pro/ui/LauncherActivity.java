package com.telvemex.pro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.activity.LoginActivity;
import com.telvemex.pro.ui.fragment.ConsultListFragment;
import com.telvemex.pro.ui.fragment.HomeFragment;
import com.telvemex.pro.ui.fragment.MyCenterActivity;
import com.telvemex.pro.ui.fragment.VideoFragment;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 启动界面: 没有保存的登录时进入登录界面, 否则自动登录并显示主界面 (底部tab: 首页, 咨询, 视频, 我的)
 */
public class LauncherActivity extends ECSuperActivity implements View.OnClickListener,
		ConsultListFragment.OnUpdateMsgUnreadCountsListener {

	/** 各tab的界面, 与main_tab里tab_bar的按钮同序; 点到时才创建 */
	private final Fragment[] mTabs = new Fragment[4];
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) has nothing to hide.
	 */
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String saved = ECPreferences.getSharedPreferences().getString(
				ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(),
				(String) ECPreferenceSettings.SETTINGS_REGIST_AUTO.getDefaultValue());
		ClientUser user = ClientUser.from(saved);
		// A null user means there is no saved login: open LoginActivity and close this screen.
		if (user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// The user is set and the SDK started only when the process has no client user yet, so
		// coming back here does not log in again.
		if (CCPAppManager.getClientUser() == null) {
			CCPAppManager.setClientUser(user);
			SDKCoreHelper.init(this, ECInitParams.LoginMode.AUTO);
		}
		ViewGroup tabBar = (ViewGroup) findViewById(R.id.tab_bar);
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			// The tag is the child index, which onClick passes to showTab.
			tabBar.getChildAt(i).setTag(i);
			tabBar.getChildAt(i).setOnClickListener(this);
		}
		showTab(0);
	}

	/**
	 * tab的界面; 还没有的tab返回null, 它的按钮在, 点了只是空白
	 */
	private Fragment createTab(int index) {
		switch (index) {
			case 0:
				return new HomeFragment();
			case 1:
				return new ConsultListFragment();
			case 2:
				return VideoFragment.getInstance("视频", "-1");
			case 3:
				return new MyCenterActivity.MyFragment();
			default:
				return null;
		}
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	/**
	 * 切换到第index个tab; 点的是当前tab时交给它的onTabFragmentClick
	 */
	private void showTab(int index) {
		if (index == mCurrentTab) {
			// A repeat click on a tab that is null or not a TabFragment does nothing.
			if (mTabs[index] instanceof TabFragment) {
				((TabFragment) mTabs[index]).onTabFragmentClick();
			}
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentTab >= 0 && mTabs[mCurrentTab] != null) {
			ft.hide(mTabs[mCurrentTab]);
			mTabs[mCurrentTab].setUserVisibleHint(false);
		}
		// A newly added tab gets no visibility hint; it loads from onResume, where
		// getUserVisibleHint defaults to true.
		if (mTabs[index] == null) {
			mTabs[index] = createTab(index);
			if (mTabs[index] != null) {
				ft.add(R.id.tab_content, mTabs[index]);
			}
		} else {
			ft.show(mTabs[index]);
			mTabs[index].setUserVisibleHint(true);
		}
		ft.commit();
		// Set even when createTab returned null, so a later click on that tab counts as a repeat.
		mCurrentTab = index;
		ViewGroup tabBar = (ViewGroup) findViewById(R.id.tab_bar);
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * 咨询tab的未读消息数变了; tab上不显示数目, 它的行自己显示
	 */
	@Override
	public void OnUpdateMsgUnreadCounts() {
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
