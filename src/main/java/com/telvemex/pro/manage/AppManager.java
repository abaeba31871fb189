/*
 * Stores app preferences in one private SharedPreferences file through a lazily built singleton.
 * Each getter and setter opens the file via getPref and writes with commit, so writes are
 * synchronous. Login state is tied to the uid: setUid, clearLoginInfo and isLogin all treat "0" as
 * logged out. autoClear keeps a launch counter there and decides when the caller should clear the
 * image cache.
 */
package com.telvemex.pro.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.telvemex.pro.app.ECApplication;
import com.telvemex.pro.common.utils.FileSizeUtil;
import com.telvemex.pro.model.Table.UserInfo;

import java.io.File;

/**
 * 描述:做app的偏好设置
 */
public class AppManager {
  /**
   * Size threshold in MB used by autoClear; any GB value always exceeds it.
   */
  public static final double MAXSIZE = 80.00d;//最大的数值
  /**
   * Counter modulus for autoClear; the cache check fires when the stored count reaches NUMBER - 1,
   * i.e. 8.
   */
  public static final int NUMBER = 9;//计数器上限
  private static final String IS_FIRST = "isFirst";//是否是第一次启动
  private static final String UID = "uid";//保存用户id
  private static final String USERNAME = "userName";//保存用户名
  private static final String NAME = "name";
  private static final String AUTO_LOGIN = "autoLogin";

    private static final String IMEI_NO = "imei_no";
    private static final String NOTICE_ID = "notice_id";

    private static final String IS_PUSH = "is_push";// 是否接受推送消息
    private static final String IS_ATTENTION_PUSH = "is_attention_push"; // 是否接受关注推送消息
    private static final String IS_PUSH_IN_APP = "is_push_in_app"; // 是否在应用内接收推送消息


    private static final String SPLASH_IMG = "splash_img";// 启动页图片链接
    /**
     * Despite the key text "count", this entry holds a boolean.
     */
    private static final String IS_PS_FIRST = "count";
    private static final String START_NUMBER = "start_num";//计数器

  /**
   * Volatile so the double-checked locking in getInstance sees a fully built instance.
   */
  private static volatile AppManager appConfigManager;
  /**
   * Taken once from ECApplication.getContext() when the singleton is constructed and reused for
   * every preference access.
   */
  private final Context CONTEXT = ECApplication.getContext();//获取上下文

  private AppManager(){}

  /**单例模式*/
  public static AppManager getInstance(){
    /**第一重否定*/
    if(appConfigManager == null){
      /**加锁*/
      synchronized(AppManager.class){
        // Second check inside the lock keeps two racing threads from both creating an instance.
        if(appConfigManager == null){
          appConfigManager = new AppManager();
        }
      }
    }
    return appConfigManager;
  }

  /**
   * 是否第一次启动
   * @return
   */
  public boolean isFirst(){
    SharedPreferences pref = getPref();
    // Defaults to true when never written, then writes false, so only the first call after install
    // or clear returns true.
    boolean flag = pref.getBoolean(IS_FIRST, true);
    if(flag){
      pref.edit().putBoolean(IS_FIRST, false).commit();
    }
    return flag;
  }

  //是否自动登录
  public void setAutoLogin(boolean flag){
    SharedPreferences pref = getPref();
    pref.edit().putBoolean(AUTO_LOGIN, flag).commit();
  }

  public boolean getAutoLogin(){
    return getPref().getBoolean(AUTO_LOGIN, false);
  }

    /**
     * 设置用户id
     * @param uid
     * @return
     */
  public boolean setUid(String uid){
      // Null becomes "0", the same value isLogin treats as logged out.
      uid = uid==null ? "0":uid;
    SharedPreferences pref = getPref();
    return pref.edit().putString(UID, uid).commit();
  }

  public String getUid(){
      return getPref().getString(UID, "0");
  }

  /**
   * 设置用户名
   * @param userName
   * @return
   */
  public boolean setUserName(String userName){
      SharedPreferences pref = getPref();
      return pref.edit().putString(USERNAME, userName).commit();
  }

    /**
     * 获取用户名
     * @return
     */
  public String getUserName(){
      // Returns null when no user name has been saved.
      return getPref().getString(USERNAME, null);
  }

    /**
     * 保存名字
     * @param name
     * @return
     */
  public boolean setName(String name){
      SharedPreferences pref = getPref();
      return pref.edit().putString(NAME, name).commit();
  }

  public String getName(){
      return getPref().getString(NAME, null);
  }

    /**
     * 设置计数器
     * @param context
     * @return
     */
    public boolean autoClear(Context context){
        SharedPreferences pref = getPref();
        //获取当前次数
        int num = pref.getInt(START_NUMBER, 0);
        File file;
        //判断SDcard是否存在
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            //获取SD卡缓存路径
            file = new File(Environment.getExternalStorageDirectory(), "And_Six/pic");
        }else{
            //获取内存缓存路径
            file = context.getCacheDir();
        }
        boolean isAvailable = false;//是否已清除
        //获取当前文件大小
        String size = FileSizeUtil.getInstance().getAutoFileOrFilesSize(file);
        //判断文件是否为MB或GB
        if(size.endsWith("MB") || size.endsWith("GB")){
            // Strips the two-letter unit, e.g. "120.5MB" becomes "120.5".
            String fileSize = size.substring(0, size.length() - 2);
            Double result = Double.valueOf(fileSize);
            //若次数已经到了9次
            if(num == NUMBER - 1){
                if((size.endsWith("MB") && result > MAXSIZE) || size.endsWith("GB")){
                    //将次数重置为0
                    pref.edit().putInt(START_NUMBER, (num + 1) % NUMBER).commit();
                    isAvailable = true;
                }
            }else{
                //次数加1
                pref.edit().putInt(START_NUMBER, (num + 1) % NUMBER).commit();
            }
        }
        // Deletes nothing itself; true only tells the caller the cache should be cleared.
        return isAvailable;
    }

  public UserInfo getLoginInfo(){
    SharedPreferences pref = getPref();
    // Unlike getUid, a missing uid here yields null rather than "0".
    String uid = pref.getString(UID, null);
    String userName = pref.getString(USERNAME, null);
    String name = pref.getString(NAME, null);
    UserInfo user = new UserInfo();
    user.setId(uid);
    user.setUserName(userName);
    user.setName(name);
    return user;
  }

  public void setLoginInfo(UserInfo user){
    SharedPreferences pref = getPref();
    // Three separate commits, each written to disk in turn rather than in one edit.
    pref.edit().putString(UID, user.getId()).commit();
    pref.edit().putString(USERNAME, user.getUserName()).commit();
    pref.edit().putString(NAME, user.getName()).commit();
  }

  public void clearLoginInfo(){
    SharedPreferences pref = getPref();
    // Resets the uid to "0" rather than removing it, so isLogin then returns false.
    pref.edit().putString(UID, "0").commit();
    pref.edit().putString(USERNAME, null).commit();
    pref.edit().putString(NAME, null).commit();
  }

  /**
   * 清除偏好设置
   */
  public void clear(){
    SharedPreferences pref = getPref();
    // Removes every key, including the first-launch flag and the autoClear counter.
    pref.edit().clear().commit();
  }

    /**
     * 获取偏好设置
     * @return
     */
  private SharedPreferences getPref(){
    // All keys in this class share this one private preferences file.
    return CONTEXT.getSharedPreferences("SixsixManager", Context.MODE_PRIVATE);
  }


    public String getImeiNo() {
        SharedPreferences pref = getPref();
        return pref.getString(IMEI_NO, null);
    }

    public boolean setImeiNo(String imeiNo) {
        SharedPreferences pref = getPref();
        return pref.edit().putString(IMEI_NO, imeiNo).commit();
    }

    public String getNoticeId() {
        SharedPreferences pref = getPref();
        return pref.getString(NOTICE_ID, null);
    }

    public boolean setNoticeId(String noticeId) {
        SharedPreferences pref = getPref();
        return pref.edit().putString(NOTICE_ID, noticeId).commit();
    }

    public String getSplashImg() {
        SharedPreferences pref = getPref();
        return pref.getString(SPLASH_IMG, null);
    }

    public boolean setSplashImg(String imgUrl) {
        SharedPreferences pref = getPref();
        return pref.edit().putString(SPLASH_IMG, imgUrl)
                .commit();
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLogin(){
        // Logged in whenever the stored uid is anything but "0", including when a non-"0" uid was
        // set without a name.
        String uid = getPref().getString(UID, "0");
        return ! uid.equals("0");
    }

    /**
     * 是否推送
     * @return
     */
    public boolean isPush() {
        // Push and attention push default to on; in-app push below defaults to off.
        return getPref().getBoolean(IS_PUSH, true);
    }

    /**
     * 设置是否接受推送消息
     * @param isPush
     * @return
     */
    public boolean setPush(boolean isPush) {
        SharedPreferences pref = getPref();
        return pref.edit().putBoolean(IS_PUSH, isPush).commit();
    }

    /**
     * 是否关注推送
     * @return
     */
    public boolean isAttentionPush() {
        return getPref().getBoolean(IS_ATTENTION_PUSH, true);
    }

    /**
     * 设置是否接受关注推送消息
     * @param isPush
     * @return
     */
    public boolean setAttentionPush(boolean isPush) {
        SharedPreferences pref = getPref();
        return pref.edit().putBoolean(IS_ATTENTION_PUSH, isPush).commit();
    }

    /**
     * 是否应用内推送
     * @return
     */
    public boolean isPushInApp() {
        return getPref().getBoolean(IS_PUSH_IN_APP, false);
    }

    /**
     * 设置是否在应用内接收推送消息
     * @param isPushInApp
     * @return
     */
    public boolean setPushInApp(boolean isPushInApp) {
        SharedPreferences pref = getPref();
        return pref.edit().putBoolean(IS_PUSH_IN_APP, isPushInApp).commit();
    }

    public boolean isShowPs() {
        // Defaults to false when never set.
        return getPref().getBoolean(IS_PS_FIRST, false);
    }

    public boolean setShowPs(boolean isPressed) {
        SharedPreferences pref = getPref();
        return pref.edit().putBoolean(IS_PS_FIRST, isPressed).commit();
    }


}
