/*
 * Shows the patient's personal center. A host activity places one MyFragment, which builds a fixed
 * list of rows: a profile header, doctors, records, two collections, wallet, coupons, settings and
 * an optional activity row. Tapping a row opens the matching screen. On creation the fragment
 * draws the list at once from the global client user, then asks PatientServer for the profile and
 * the current activity; each successful reply rebuilds the whole list through setItemList and may
 * update and save the global client user. An EventBus update event repeats both requests, and a
 * logout broadcast returns the app to LauncherActivity.
 */
package com.telvemex.pro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.CenterAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.model.Entity.BannerItem;
import com.telvemex.pro.model.Entity.CenterItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.TabFragment;
import com.telvemex.pro.ui.activity.AttentionListActivity;
import com.telvemex.pro.ui.activity.CouponsListActivity;
import com.telvemex.pro.ui.activity.EvaCollectionActivity;
import com.telvemex.pro.ui.activity.MyMedicalActivity;
import com.telvemex.pro.ui.activity.MyWalletActivity;
import com.telvemex.pro.ui.activity.SetInfoActivity;
import com.telvemex.pro.ui.activity.SettingActivity;
import com.telvemex.pro.ui.activity.VideoCollectionActivity;
import com.telvemex.pro.ui.activity.WebViewActivity;
import com.telvemex.pro.ui.settings.SettingPersionInfoActivity;
import com.yuntongxun.ecsdk.ECDevice;

import de.greenrobot.event.EventBus;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 我的
public class MyCenterActivity extends ECSuperActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.mobile_contacts_list;
    }

    /**
     * The fragment is added only on a first start; after recreation the fragment manager restores
     * the existing one, so adding again would stack a second copy in mobile_content. The top bar
     * gets this activity as its click listener, which is why the outer onClick handles btn_left.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            MyFragment fragment = new MyFragment();
            fm.beginTransaction().add(R.id.mobile_content, fragment).commit();
        }
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, getString(R.string.mobile_contact), this);
    }

    /**
     * Row content lives in itemList, which CenterAdapter renders in list order; mUser and mActive
     * keep the last parsed replies so any rebuild can include both.
     */
    public static class MyFragment extends TabFragment implements View.OnClickListener {

        private static final String TAG = "ECDemo.SettingsActivity";

        private final String PAT_ID = "pat_id";
        private static final String REQUEST_POST_KET = "post_key";
        private static final String REQUEST_STICKERS = "token_request";
        /**
         * Each REQUEST_ string is paired with the SIGN_ code of the same call; onSuccess and
         * onParams switch on the SIGN_ code, not on the string.
         */
        private static final String REQUEST_GET_INFO = "11";
        private static final String REQUEST_GET_ACTIVE = "12";

        private final String NICKNAME = "name";
        private final String SEX = "sex";
        private final String BIRTHDAY = "birthday";
        private final String AVATOR = "avator";
        private static final int SING_GET_STICKER = 0;
        private static final int SIGN_SEND_KEY = 1;
        private static final int SIGN_GET_INFO = 2;
        private static final int SIGN_GET_AVTIVE = 3;
        /**
         * Selects the logout path in handleReceiver: 1 saves the fully-exit flag, any other value
         * uninitializes the SDK and clears the saved auto-login data.
         */
        private int mExitType = 0;
        private ECProgressDialog mPostingdialog;

        /**
         * Latest activity parsed from the activity reply; it stays null until a reply with status
         * "1" arrives, and setItemList adds the activity row only when it is set.
         */
        public BannerItem mActive = null;
        public ClientUser mUser = null;


        public CenterAdapter centerAdapter;
        public PatientServer mPatientServer;


        public ArrayList<CenterItem> itemList=new ArrayList<>();

        public ListView listView;

        /**
         * Set once when the activity is created; the age calculation in onSuccess reads this year,
         * not the year at the time of the reply.
         */
        public Calendar now;
        /**
         * Age text from the last setItemList call that had a non-null user; it stays null until a
         * profile reply is parsed, and is forwarded to SetInfoActivity as user_age.
         */
        private String mAge;

        public MyFragment() {
        }

        /**
         * Packs index into the fragment arguments under the key "type".
         */
        public static MyFragment newInstance(int index) {
            MyFragment f = new MyFragment();
            Bundle args = new Bundle();
            args.putInt("type", index);
            f.setArguments(args);
            return f;
        }


        @Override
        protected void onTabFragmentClick() {
        }

        @Override
        protected void onReleaseTabUI() {
        }

        @Override
        protected void lazyLoad() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.my_center;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Order matters: initView must run before the requests, because setItemList, called
            // from initView and from onSuccess, writes through centerAdapter. The EventBus
            // registration here pairs with the unregister in onDestroy.
            super.onActivityCreated(savedInstanceState);
            now=Calendar.getInstance();
            initView();
            EventBus.getDefault().register(this);
            registerReceiver(new String[]{"com.yuntongxun.ECDemo_logout"});
            mPatientServer = new PatientServer(this);
            mPatientServer.getMyInfo(REQUEST_GET_INFO, SIGN_GET_INFO, "");
            mPatientServer.getActive(REQUEST_GET_ACTIVE,SIGN_GET_AVTIVE,"");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Builds the list view, its adapter and the row-tap dispatch, then fills rows once with
         * whatever mUser and mActive hold. On a first start both are null, so only the header data
         * from the global user shows.
         */
        private void initView() {
            listView=(ListView)findViewById(R.id.item_listview);
            listView.setDividerHeight(0);
            // The listener passed to the constructor only shows a toast; navigation is done by the
            // item click listener set below.
            centerAdapter = new CenterAdapter(getContext(), itemList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showMessage("s");
                }
            });
            listView.setAdapter(centerAdapter);
            centerAdapter.setmItemClickListener(new CenterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CenterItem entity) {
                // Dispatch is by item_id, not by list position, so reordering rows in setItemList
                // needs no change here. A row whose id matches none of these branches does nothing
                // when tapped.
                if(entity.item_id==1){
                    // 设置个人资料
                    Intent intent=new Intent(MyFragment.this.getActivity(), SetInfoActivity.class);
                    Bundle mBundle=new Bundle();
                    // Credentials and phone are read from the global client user at tap time, so
                    // they reflect any profile reply already applied in onSuccess.
                    mBundle.putString("username", CCPAppManager.getClientUser().getUserId());
                    mBundle.putString("user_password",CCPAppManager.getClientUser().getPassword());
                    mBundle.putString("user_tel",CCPAppManager.getClientUser().getTelNum());
                    mBundle.putString("user_age",mAge);
                    mBundle.putString("from","from_center");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                else if(entity.item_id==2){
                    // 跳到我的医生
                    startActivity(new Intent(MyFragment.this.getContext(), AttentionListActivity.class));
                }
                else if(entity.item_id==3){
                    // 我的收藏的视频
                    startActivity(new Intent(MyFragment.this.getContext(), VideoCollectionActivity.class));
                }
                else if(entity.item_id==7){
                    // 我的收藏的评定表
                    startActivity(new Intent(MyFragment.this.getContext(), EvaCollectionActivity.class));
                }
                else if(entity.item_id==4){
                    // 我的钱包
                    Intent intent=new Intent(MyFragment.this.getActivity(), MyWalletActivity.class);
                    intent.putExtra("pat_id",CCPAppManager.getClientUser().getUserId());
                    // Wallet, coupons and settings all use request code 20, so their results
                    // cannot be told apart by code alone.
                    startActivityForResult(intent, 20);
                }
                else if(entity.item_id==5){
                    // 优惠券
                    Intent intent=new Intent(MyFragment.this.getActivity(), CouponsListActivity.class);
                    intent.putExtra("pat_id",CCPAppManager.getClientUser().getUserId());
                    intent.putExtra("IS_FROM","is_from_center");
                    startActivityForResult(intent, 20);
                }
                else if(entity.item_id==6){
                    // 设置
                    Intent intent=new Intent(MyFragment.this.getActivity(), SettingActivity.class);
                    startActivityForResult(intent, 20);
                }
                else if(entity.item_id==99){
                    // 活动专区
                    startWebViewAction("type_activity",entity.getHeadUrl());
                }
                else if(entity.item_id==9){
                    // 我的病历
                    Intent intent=new Intent(MyFragment.this.getActivity(), MyMedicalActivity.class);
                    Bundle mBundle=new Bundle();
                    mBundle.putString("from","from_mycenter");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                }
            });
            setItemList(mUser,mActive);
        }

        // 启动活动
        public void startWebViewAction(String type, String param) {
            // Passes type and param to WebViewActivity as string extras under the same names.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("param", param);
            intent.putExtra("type", type);
            startActivity(intent);
        }


        /**
         * Rebuilds itemList from scratch on every call, so repeated replies never duplicate rows.
         * item_type 0 is the header, 1 a spacer, 2 an icon row, and 3 or 4 the line_ rows. With
         * active null the list holds 22 entries; with an activity it holds 24, because an extra
         * line and the activity row sit after settings.
         */
        private void setItemList(ClientUser user,BannerItem active){
            itemList.clear();

            CenterItem centerItem=new CenterItem();
            centerItem.item_type=0; // 头像的item
            centerItem.item_id=1;
            // Header name, avatar and account always come from the global client user, so they
            // change as soon as onSuccess sets those fields, even when user is null.
            centerItem.headUrl=CCPAppManager.getClientUser().getAvator(); // 头像
            centerItem.name=CCPAppManager.getClientUser().getUserName(); // 名字
            centerItem.account=CCPAppManager.getClientUser().getTelNum(); // 账号
            if(user!=null){
                // user.getBirth() here holds an age, not a birthday: onSuccess stores the computed
                // age in mUser before calling this method.
                mAge = String.valueOf(user.getBirth());
                centerItem.age=user.getBirth()+"岁"; //年龄
            }
            itemList.add(centerItem);

            CenterItem centerItem2=new CenterItem();
            centerItem2.item_type=1; // 间隔
            itemList.add(centerItem2);


            CenterItem line_1 = new CenterItem();
            line_1.item_type = 3;
            itemList.add(line_1);

            CenterItem centerItem3=new CenterItem();
            centerItem3.item_type=2; // 带图标的item
            centerItem3.icon_type=1; // 图标
            centerItem3.item_id=2;
            centerItem3.name="我的医生";
            itemList.add(centerItem3);

            CenterItem line_8 = new CenterItem();
            line_8.item_type = 4;
            itemList.add(line_8);

            CenterItem centerItem999=new CenterItem();
            centerItem999.item_type=2; // 带图标的item
            centerItem999.icon_type=9; // 图标
            centerItem999.item_id=9;
            centerItem999.name="我的病历";
            itemList.add(centerItem999);

            CenterItem line_2 = new CenterItem();
            line_2.item_type = 4;
            itemList.add(line_2);

            CenterItem centerItem4=new CenterItem();
            centerItem4.item_type=2; // 带图标的item
            centerItem4.icon_type=2; // 图标
            centerItem4.item_id=3;
            centerItem4.name="我收藏的视频";
            itemList.add(centerItem4);

            CenterItem line_3 = new CenterItem();
            line_3.item_type = 4;
            itemList.add(line_3);

            CenterItem centerItem77=new CenterItem();
            centerItem77.item_type=2; // 带图标的item
            centerItem77.icon_type=77; // 图标
            centerItem77.item_id=7;
            centerItem77.name="我收藏的评定表";
            itemList.add(centerItem77);

            CenterItem line_77 = new CenterItem();
            line_77.item_type = 3;
            itemList.add(line_77);

            CenterItem centerItem6=new CenterItem();
            centerItem6.item_type=1; // 间隔
            itemList.add(centerItem6);


            CenterItem line_6 = new CenterItem();
            line_6.item_type = 3;
            itemList.add(line_6);

            CenterItem centerItem5=new CenterItem();
            centerItem5.item_type=2; // 带图标的item
            centerItem5.icon_type=3; // 图标
            centerItem5.item_id=4;
            centerItem5.name="我的钱包";
            itemList.add(centerItem5);

            CenterItem line_4 = new CenterItem();
            line_4.item_type = 4;
            itemList.add(line_4);


            CenterItem centerItem7=new CenterItem();
            centerItem7.item_type=2; //带图标的item
            centerItem7.icon_type=4; // 图标
            centerItem7.item_id=5;
            centerItem7.name="优惠券";
            itemList.add(centerItem7);

            CenterItem line_5 = new CenterItem();
            line_5.item_type = 3;
            itemList.add(line_5);

            CenterItem centerItem8=new CenterItem();
            centerItem8.item_type=1; // 间隔
            itemList.add(centerItem8);

            CenterItem line_7 = new CenterItem();
            line_7.item_type = 3;
            itemList.add(line_7);

            CenterItem centerItem9=new CenterItem();
            centerItem9.item_type=2; //带图标的item
            centerItem9.icon_type=5; // 图标
            centerItem9.item_id=6;
            centerItem9.name="设置";
            itemList.add(centerItem9);

            // The activity row appears only after a successful activity reply. A failed or non-"1"
            // reply leaves mActive as it was, so a row from an earlier reply stays.
            if(active!=null) {

                CenterItem line_88 = new CenterItem();
                line_88.item_type = 4;
                itemList.add(line_88);

                CenterItem centerItem99 = new CenterItem();
                centerItem99.item_type = 2; //带图标的item
                centerItem99.icon_type = 8; // 图标
                centerItem99.item_id = 99;
                centerItem99.name = active.getTitle();
                centerItem99.headUrl = active.getImg_Url();
                itemList.add(centerItem99);
            }

            CenterItem line_99 = new CenterItem();
            line_99.item_type = 3;
            itemList.add(line_99);

            // centerItem6 is the same object already added as the middle spacer, so this list
            // holds one instance twice. Changing any field of it changes both rows.
            centerItem6.item_type=1; // 间隔
            itemList.add(centerItem6);


            // setData receives the same list object the adapter was created with in initView.
            centerAdapter.setData(itemList);
        }

        /**
         * Reads a string preference by the key's id, falling back to the key's own default when
         * nothing is stored.
         */
        private String getConfig(ECPreferenceSettings key) {
            SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
            return sharedPreferences.getString(key.getId(), (String) key.getDefaultValue());
        }

        @Override
        protected void handleReceiver(Context context, Intent intent) {
            super.handleReceiver(context, intent);
            if ("com.yuntongxun.ECDemo_logout".equals(intent.getAction())) {
                Intent outIntent;
                try {
                    outIntent = new Intent(getContext(), LauncherActivity.class);
                    outIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (mExitType == 1) {
                        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, true, true);
                        startActivity(outIntent);
                        MyFragment.this.finish();
                    } else {
                        dismissPostingDialog();
                        ECDevice.unInitial();
                        // Writing an empty string over SETTINGS_REGIST_AUTO replaces the user data
                        // that onSuccess stored there.
                        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "", true);
                        startActivity(outIntent);
                        MyFragment.this.finish();
                    }
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Map<String, Object> onParams(int key) {
            Map<String, Object> mapParams = new HashMap<>();
            switch (key) {
                case SIGN_GET_INFO:
                    mapParams.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                    break;
                case SIGN_GET_AVTIVE:
                    mapParams.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                    break;
                default:
                    break;
            }
            return mapParams;
        }

        @Override
        public void onFailure(Exception error, int actionId) {
            super.onFailure(error, actionId);
            dismissPostingDialog();
        }

        @Override
        public void onSuccess(Object obj, int transactionId, boolean fromNet) {
            super.onSuccess(obj, transactionId, fromNet);
            if (obj != null) {
                switch (transactionId) {
                    case SING_GET_STICKER:
                        break;
                    case SIGN_SEND_KEY:
                        ToastUtil.showMessage("上传成功!");
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            // The reply's message field is taken as the new avatar URL. A parse
                            // error is logged and the dialog is still dismissed.
                            String avator = json.getString("message");
                            CCPAppManager.getClientUser().setAvator(avator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissPostingDialog();
                        break;
                    case SIGN_GET_INFO:
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            String status =  json.getString("status");
                            // Only status "1" is applied. Any other status leaves the list and
                            // user untouched.
                            if (status.equals("1")) {
                                JSONObject message = json.getJSONObject("message");
                                String avator = message.getString(AVATOR);
                                String birthday = message.getString(BIRTHDAY);
                                String name = message.getString(NICKNAME);
                                String sex = message.getString(SEX);
                                String tel = message.getString("tel");
                                // These writes go to the shared client user object, so the header
                                // and later row taps see the new values even before the list is
                                // rebuilt.
                                CCPAppManager.getClientUser().setUserName(name);
                                CCPAppManager.getClientUser().setAvator(avator);
                                CCPAppManager.getClientUser().setTelNum(tel);
                                // Long.valueOf throws on a non-numeric birthday; the catch below
                                // logs it and rebuilds the list with the user fields set above.
                                CCPAppManager.getClientUser().setBirth(Long.valueOf(birthday));
                                // Only the exact text "男" maps to 0; any other value, including an
                                // empty string, maps to 1.
                                if (sex.equals("男")) {
                                    CCPAppManager.getClientUser().setSex(0);
                                } else {
                                    CCPAppManager.getClientUser().setSex(1);
                                }
                                ClientUser user = CCPAppManager.getClientUser();
                                // The updated user is serialised with toString and stored as the
                                // auto-login preference.
                                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO,user.toString(),true);
                                // 计算年龄
                                int current=now.get(Calendar.YEAR);
                                int age=current-Integer.valueOf(birthday);
                                // mUser is a new ClientUser holding only name, phone and the age,
                                // kept in its birth field for setItemList to read.
                                mUser=new ClientUser("");
                                mUser.setUserName(name);
                                mUser.setTelNum(tel);
                                mUser.setBirth(age);
                                setItemList(mUser,mActive);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // The rebuild in the catch shows whatever the global user received
                            // before the failure, together with the previous mUser for the age.
                            setItemList(mUser,mActive);
                        }
                        break;
                    case SIGN_GET_AVTIVE:
                        try {
                            // A parse error here is swallowed without logging, leaving mActive and
                            // the list unchanged.
                            JSONObject json = new JSONObject(obj.toString());
                            String status =  json.getString("status");
                            if (status.equals("1")) {
                                JSONObject message = json.getJSONObject("message");
                                String title = message.getString("title");
                                String url = message.getString("url");
                                mActive=new BannerItem();
                                mActive.setTitle(title);
                                mActive.setImg_Url(url);

                                setItemList(mUser,mActive);
                            }
                        }catch (Exception e){

                        }
                        break;
                    default:
                        break;
                }

            }
        }


        @Override
        public void onResume() {
            super.onResume();
        }


        /**
         * 来自EventBus登录状态通知
         */
        public void onEventMainThread(EventMain eventLogin) {
            // EventBus calls this on the main thread; only EVENT_UPDATE acts, and other states are
            // ignored.
            switch (eventLogin.getState()) {
                case EventMain.EVENT_UPDATE://个人信息更新
                    // EVENT_UPDATE repeats both startup requests, so the header and the activity row
                    // refresh after profile changes.
                    mPatientServer.getMyInfo(REQUEST_GET_INFO, SIGN_GET_INFO, "");
                    mPatientServer.getActive(REQUEST_GET_ACTIVE,SIGN_GET_AVTIVE,"");
                    break;
                default:
                    break;
            }
        }

        private void initSettings() {
            initNewMsgNotificationSound();
            initNewMsgNotificationShake();
        }

        private void initActivityState() {
        }


        /**
         * 新消息声音提醒设置初始化
         */
        private void initNewMsgNotificationSound() {

        }


        /**
         * 新消息震动提醒设置初始化
         */
        private void initNewMsgNotificationShake() {
        }

        protected void updateNewMsgNotification(int switchControl) {
        }

        private void dismissPostingDialog() {
            // Does nothing when no dialog exists or it is already hidden; the reference is cleared
            // only after a real dismiss.
            if (mPostingdialog == null || !mPostingdialog.isShowing()) {
                return;
            }

            mPostingdialog.dismiss();
            mPostingdialog = null;
        }


        @Override
        public void onClick(View v) {
            // btn_left hides the soft keyboard, then finishes; text_right opens the personal info
            // settings screen; other ids are ignored.
            switch (v.getId()) {
                case R.id.btn_left:
                    hideSoftKeyboard();
                    finish();
                    break;
                case R.id.text_right:
                    startActivity(new Intent(getActivity(), SettingPersionInfoActivity.class));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the top bar's back button: hides the soft keyboard, then finishes the activity;
        // other view ids are ignored.
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;

            default:
                break;
        }
    }

}
