package com.telvemex.pro;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享必须回调的activity--必须在AndroidManifest中声明
 */
public class WBShareActivity  extends WBShareCallBackActivity{

}
