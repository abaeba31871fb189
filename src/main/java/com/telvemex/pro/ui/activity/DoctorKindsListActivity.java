/*
 * Shows recommended doctors split into category tabs, with one DoctorFragment per category in a
 * ViewPager driven by a SlidingTabLayout. onCreate builds a KindItem for each entry in titles,
 * using the index as the kind code "0" to "4". initView then creates one fragment per KindItem,
 * hands the list to MyPagerAdapter and binds the tab strip to the pager.
 */
package com.telvemex.pro.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.ViewFindUtils;
import com.telvemex.pro.model.Entity.KindItem;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.fragment.DoctorFragment;

import java.util.ArrayList;

/**
 * 推荐医生分类列表
 */

public class DoctorKindsListActivity extends ECSuperActivity implements View.OnClickListener, OnTabSelectListener {
    private Context context = this;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The order here fixes both the tab order and the kind codes. getPageTitle reads this array by
     * position, so it must stay the same length as kindList and fragments.
     */
    private final String[] titles = {"骨科", "脑血管", "老年痴呆", "小儿脑瘫", "其他"};
    private ArrayList<KindItem> kindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "推荐医生列表", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));


        for (int i = 0; i < titles.length; i++) {
            KindItem kindItem = new KindItem();
            kindItem.mTitle = titles[i];
            kindItem.mKind = String.valueOf(i);
            kindList.add(kindItem);
        }
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_kinds_list;
    }

    private void initView() {
        for (int i = 0; i < kindList.size(); i++) {
            KindItem kindtem = kindList.get(i);
            // Sets the same index string onCreate already assigned, so the codes stay "0" to "4"
            // in list order.
            kindtem.mKind = String.valueOf(i);
            // All fragments are created up front and kept in the list; getItem returns these
            // instances instead of building new ones.
            fragments.add(DoctorFragment.getInstance(kindtem.mTitle, kindtem.mKind));
        }
        View decorView = getWindow().getDecorView();
        // The pager and tab strip are looked up through the window's decor view, so both ids must
        // exist in the inflated layout.
        ViewPager vp = ViewFindUtils.find(decorView, R.id.vp);
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        SlidingTabLayout tl_1 = ViewFindUtils.find(decorView, R.id.tl_1);
        tl_1.setTabPadding(15);
        // setViewPager takes its tab labels from the adapter, so it must run after the pager's
        // adapter is set.
        tl_1.setViewPager(vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                ToastUtil.showMessage("right");
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Works because position i of fragments was built from titles[i] through kindList.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
