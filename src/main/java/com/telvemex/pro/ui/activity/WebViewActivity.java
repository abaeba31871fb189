/*
 * Shows a remote web page for an activity, a video or a medical record inside a WebView, chosen by
 * the type extra in the launching intent. onCreate builds the page address from that type and a
 * parameter, then configures the WebView and its two clients. For videos it also sends two server
 * requests; their parameters come from onParams and their replies land in onSuccess, both matched
 * by the SIGN_ constants. The reply state (isCollection, mViewInfo) drives the overflow menu,
 * which either toggles the favourite flag or opens a share dialog. The chrome client moves
 * full-screen video into a separate frame and forces landscape, and the back key and the
 * orientation button undo or switch that state.
 */
package com.telvemex.pro.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.animation.BaseAnimatorSet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.utils.Log;
import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.base.OverflowAdapter;
import com.telvemex.pro.common.base.OverflowHelper;
import com.telvemex.pro.common.dialog.SharePopuDialog;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.VideoItem;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.SDKCoreHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener only so the top bar can be handed this as its listener; the override
 * is empty, and each button gets its own listener below.
 */
public class WebViewActivity extends ECSuperActivity implements View.OnClickListener{

	/**
	 * Intent extra keys: TYPE selects TYPE_ACTIVITY, TYPE_VIDEO or the literal "type_medical"
	 * checked in onCreate, and PARAM carries either a full address or an id depending on that
	 * type.
	 */
	public static final String TYPE = "type";
	public static final String PARAM = "param";
	public static final String TYPE_ACTIVITY = "type_activity";
	public static final String TYPE_VIDEO = "type_video";
	public static final String PAT_ID = "pat_id";
	public static final String MEDICAL_ID = "medical_id";
	public static final String VEDIO_ID = "video_id";
	public static final String VEDIO_URL = "vedio_url";

	/**
	 * Base addresses to which the id from PARAM is appended; for example, a PARAM of "42" with
	 * TYPE_VIDEO gives VIDEO_URL followed by "42".
	 */
	private static final String MEDICAL_URL = "http://api.app.example/Home/patients/medicalViewShow?medical_id=";
	private static final String VIDEO_URL = "http://api.app.example/Home/patients/getVideo?video_id=";
	//标志网址和参数
	private String mType;
	/**
	 * Either a full address (activity type) or an id (video and medical types); onParams sends it
	 * as video_id in every request map.
	 */
	private String mParam;
	//判断不同网址的调整方式
	private String mViewUrl;
	/**
	 * Whether the current patient has this video as a favourite; onSuccess sets it from server
	 * replies, and the overflow menu reads it to choose between cancel and add.
	 */
	private boolean isCollection = false;
	private BaseAnimatorSet bas_in;
	private BaseAnimatorSet bas_out;
	private Button videolandport;
	private FrameLayout videoview;
	private WebView webView;
	/**
	 * The full-screen view handed over by onShowCustomView; it is non-null exactly while video is
	 * full screen, which inCustomView and the back key rely on.
	 */
	private View xCustomView;
	/**
	 * Callback paired with xCustomView; it is told when the full-screen view is dismissed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	//拿到网上传过来的数据组成对象
	private VideoItem mViewInfo;
	//更多选项按钮的adapter
	private OverflowAdapter.OverflowItem[] mItems;
	private OverflowHelper mOverflowHelper;
	/**
	 * True while the activity takes itself to be in portrait; the landport button reads it to pick
	 * the next orientation, and onConfigurationChanged keeps it in step.
	 */
	private Boolean islandport=true;
	private PatientServer mPatientServer;

	@Override
	protected int getLayoutId() {
		return R.layout.vedio_list_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPatientServer = new PatientServer(this);
		Bundle bundle = getIntent().getExtras();
		mType = bundle.getString(TYPE);
		// Falls back to the VEDIO_ID extra when no PARAM extra is present, so video callers may
		// pass either key.
		mParam = bundle.getString(PARAM, bundle.getString(VEDIO_ID));

		// The type extra must be present; a type matching none of the three branches leaves
		// mViewUrl null and the top bar unconfigured.
		if (mType.equals(TYPE_ACTIVITY)) {
			getTopBarView().
					setTopBarToStatus(1, R.drawable.arrow_left, R.drawable.more,
							null, null, getString(R.string.str_activity_detail), null, this);

			getTopBarView().
					setBackgroundColor(getResources().getColor(R.color.titlegray));

			// Activity pages get no overflow menu, so the right button is hidden.
			getTopBarView().getRightButton().setVisibility(View.GONE);

			mViewUrl = mParam;
		} else if (mType.equals(TYPE_VIDEO)) {

			getTopBarView().
					setTopBarToStatus(1, R.drawable.arrow_left, R.drawable.more,
							null, null, getString(R.string.str_vedio_detail), null, this);

			getTopBarView().
					setBackgroundColor(getResources().getColor(R.color.titlegray));

			getTopBarView().getRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controlPlusSubMenu();
				}
			});

			// Both requests are answered asynchronously through onSuccess, with the given sign as
			// callBackFlag; until the info reply arrives, sharing uses the placeholder mViewInfo
			// built below.
			mViewUrl = VIDEO_URL + mParam;
			//获取分享的内容
			mPatientServer.getVideoInfo(REQUEST_TAG_COLLECTION, SIGN_GET_VIDEO_INFO);
			//查看是否收藏
			mPatientServer.isCollection(REQUEST_TAG_IS_COLLECTION, SIGN_IS_COLLECTION, "");
		} else if (mType.equals("type_medical")) {
			// Medical records pass -1 for the right icon and get no overflow listener.
			getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "病历详情", null, this);
			getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
			mViewUrl = MEDICAL_URL + mParam;
		}

		getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Placeholder share content, kept until the video info reply replaces mViewInfo; its image
		// address stays unset until then.
		mViewInfo = new VideoItem();
		mViewInfo.setTitle("测试");
		mViewInfo.setUrl(mViewUrl);

		videoview = (FrameLayout) findViewById(R.id.video_view);
		webView = (WebView) findViewById(R.id.video_webview);
		webView.getSettings().setJavaScriptEnabled(true);//设置启用或禁用JS脚本在webView中网页上运行的功能设置
		webView.loadUrl(mViewUrl);
		//javaScript 调用android
		webView.addJavascriptInterface(new Contact(), "contact");
		mOverflowHelper = new OverflowHelper(this);
		// Touches on the full-screen frame go to the double-tap detector, which consumes every
		// event.
		videoview.setOnTouchListener(listClick);
		videolandport = (Button) findViewById(R.id.video_landport);
		videolandport.setOnClickListener(new Listener());
		webView = (WebView) findViewById(R.id.video_webview);
		videoerror = (TextView) findViewById(R.id.video_error);
		videorefresh = (TextView) findViewById(R.id.video_refresh);

		// Retry: loading about:blank first clears the failed page, then the real address is
		// requested again; the error label is hidden and the refresh label shown until
		// onPageFinished or onReceivedError changes them.
		videoerror.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl("about:blank");
				webView.loadUrl(mViewUrl);
				videoerror.setVisibility(View.GONE);
				videorefresh.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});

		// Wide viewport plus overview mode scales pages to the screen width; the geolocation
		// database lives in the app's private databases directory.
		WebSettings ws = webView.getSettings();

		ws.setBuiltInZoomControls(true); // 启用内置缩放

		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 排版适应屏幕

		ws.setUseWideViewPort(true);// 使用宽视口

		ws.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。

		ws.setSavePassword(true);

		ws.setSaveFormData(true);// 保存表单数据

		ws.setJavaScriptEnabled(true);

		ws.setGeolocationEnabled(true);// 启用地理定位

		ws.setGeolocationDatabasePath(getDir("databases", MODE_PRIVATE).getPath());// 设置定位的数据库路径

		ws.setDomStorageEnabled(true);// 启用DOM存储

		// Kept in a field because hideCustomView calls into this client directly.
		xwebchromeclient = new xWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		webView.setWebViewClient(new xWebViewClientent());

	}

	//调整分享界面的列表
	void initOverflowItems() {
		// Built once; it stays null when the SDK helper reports no media support, and
		// controlPlusSubMenu then passes null items to the helper.
		if (mItems == null && SDKCoreHelper.getInstance().isSupportMedia()) {
			mItems = new OverflowAdapter.OverflowItem[2];
			mItems[0] = new OverflowAdapter.OverflowItem(getString(R.string.str_share));
			mItems[0].setIcon(R.drawable.menu_share);

			mItems[1] = new OverflowAdapter.OverflowItem(getString(R.string.str_collection));
			mItems[1].setIcon(R.drawable.menu_star);
		}
	}

	//更多选项按钮的逻辑
	private void controlPlusSubMenu() {
		if (mOverflowHelper == null)
			return;

		// The same method both opens and closes the menu, so each call toggles it.
		if (mOverflowHelper.isOverflowShowing()) {
			mOverflowHelper.dismiss();
		} else {
			if (mItems == null) {
				initOverflowItems();
			}
			// Items and listener are set on each opening, and the menu is anchored below the top
			// bar's right button.
			mOverflowHelper.setOverflowItems(mItems);
			mOverflowHelper.setOnOverflowItemClickListener(mOverflowItemCliclListener);
			mOverflowHelper.showAsDropDown(getTopBarView().getRightButton());
		}
	}

	//监听分享整个列表
	private final AdapterView.OnItemClickListener mOverflowItemCliclListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Called first so that the open menu closes; the choice is then matched by title, not
			// position, so reordering mItems keeps the mapping.
			controlPlusSubMenu();
			OverflowAdapter.OverflowItem item = mItems[position];
			String title = item.getTitle();
			if (getString(R.string.str_share).equals(title)) {
				showSharePopView();
			} else if (getString(R.string.str_collection).equals(title)) {
				// Picks the request from the last known favourite state; the flag changes only
				// when onSuccess sees status "1".
				if (isCollection) {
					mPatientServer.cancelCollection(REQUEST_TAG_CANCEL_COLLECTION, SIGN_CANCEL_COLLECTION, "");
				} else {
					mPatientServer.vedioCollection(REQUEST_TAG_COLLECTION, SIGN_COLLECTION, "");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
	}

	/*收藏该视频代码*/
	private final int SIGN_IS_COLLECTION = 1;
	private final int SIGN_CANCEL_COLLECTION = 2;
	private final int SIGN_COLLECTION = 3;
	private final int SIGN_GET_VIDEO_INFO = 5;

	/**
	 * Tags are the simple class name with the sign's number appended; for example,
	 * "WebViewActivity3" goes with SIGN_COLLECTION.
	 */
	private final String REQUEST_TAG_IS_COLLECTION = WebViewActivity.class.getSimpleName() + "1";

	private final String REQUEST_TAG_CANCEL_COLLECTION = WebViewActivity.class.getSimpleName() + "2";

	private final String REQUEST_TAG_COLLECTION = WebViewActivity.class.getSimpleName() + "3";

	private final String REQUEST_TAG_GET_VIDEO_INFO = WebViewActivity.class.getSimpleName() + "5";

	/**
	 * Sends the whole task to the background instead of finishing the activity.
	 */
	public void doTaskToBackEvent() {
		moveTaskToBack(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the share SDK can complete flows that returned through another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void showSharePopView() {
		final SharePopuDialog dialog = new SharePopuDialog(this);
		dialog.showAnim(bas_in).show();
		dialog.setShareItemClick(new SharePopuDialog.ShareItemClick() {
			@Override
			public void itemClick(int position) {
				// The image, title and target come from mViewInfo and mViewUrl as they stand when
				// the item is tapped, so a late info reply still affects later shares.
				UMImage image = new UMImage(WebViewActivity.this, mViewInfo.getImg_url());

				//音乐
				UMusic music = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
				music.setTitle(mViewInfo.getTitle());
				music.setThumb(new UMImage(WebViewActivity.this, "http://www.umeng.com/images/pic/social/chart_1.png"));
				//视频
				UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
				// Positions 0 to 4 pick a share platform and 5 copies mViewUrl; any other position
				// does nothing. Position 0 sends only the image, while 1 to 4 also attach the
				// title and the page link as target.
				switch (position) {
					case 0:
						new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
								.setCallback(umShareListener)
								.withMedia(image)
								.share();
						break;
					case 1:
						new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
								.setCallback(umShareListener)
								.withMedia(image)
								.withText(mViewInfo.getTitle())
								.withTargetUrl(mViewUrl)
								.share();
						break;

					case 2:
						new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.SINA)
								.setCallback(umShareListener)
								.withText(mViewInfo.getTitle())
								.withMedia(image)
								.withTargetUrl(mViewUrl)
								.share();
						break;

					case 3:
						new ShareAction(WebViewActivity.this).setPlatform(SHARE_MEDIA.QQ)
								.setCallback(umShareListener)
								.withText(mViewInfo.getTitle())
								.withMedia(image)
								.withTargetUrl(mViewUrl)
								.share();
						break;

					case 4:
						new ShareAction(WebViewActivity.this)
								.setPlatform(SHARE_MEDIA.QZONE)
								.setCallback(umShareListener)
								.withText(mViewInfo.getTitle())
								.withMedia(image)
								.withTargetUrl(mViewUrl)
								.share();
						break;
					// Copies the page address as plain text with no label.
					case 5:
						((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, mViewUrl));
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Reports the outcome of every share with a toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			Toast.makeText(WebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(WebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(WebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onPause() {
		// Pauses page processing, such as media playback, while the activity is hidden; onResume
		// restores it.
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops any load in flight before releasing the WebView; the view must not be used after
		// destroy.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * Bridge object registered as "contact" for page scripts; showcontacts answers by running the
	 * page's show function with a JSON array string.
	 */
	private final class Contact {
		public void call(String phone) {
			ToastUtil.showMessage("js回调");
		}

		public void showcontacts() {
			//模拟假数据
			String json = "[{\"name\":\"demo\", \"amount\":\"9999999\", \"phone\":\"10000000000\"}]";
			//调用页面javascript里方法
			webView.loadUrl("javascript:show('" + json + "')");
		}
	}

	private String vedio_url;
	private String vedio_id;
	private TextView videoerror;
	private TextView videorefresh;

	@Override
	public Map<String, Object> onParams(int paramFlag) {
		Map<String, Object> map = new HashMap<String, Object>();
		switch (paramFlag) {
			case SIGN_IS_COLLECTION:
				map.put("pat_id", CCPAppManager.getClientUser().getUserId());
				map.put("video_id", mParam);
				break;
			case SIGN_COLLECTION:
				map.put("pat_id", CCPAppManager.getClientUser().getUserId());
				map.put("video_id", mParam);
				break;
			case SIGN_CANCEL_COLLECTION:
				map.put("pat_id", CCPAppManager.getClientUser().getUserId());
				map.put("video_id", mParam);
				break;
			case SIGN_GET_VIDEO_INFO:
				map.put("video_id", mParam);
				break;
		}
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);
		// Replies are JSON with status and message fields; a missing field or a malformed body
		// throws, is logged, and leaves state unchanged.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result.toString());
				String status = json.getString("status");
				String message = json.getString("message");
				// For the check request, status "1" means not yet a favourite and any other status
				// counts as already one; for example, a reply with status "0" sets isCollection
				// true.
				if (callBackFlag == SIGN_IS_COLLECTION) {
					if (status.equals("1")) {
						isCollection = false;
					} else {
						isCollection = true;
					}
				} else if (callBackFlag == SIGN_CANCEL_COLLECTION) {
					// Other statuses leave the flag as it was and show no message.
					if (status.equals("1")) {
						isCollection = false;
						ToastUtil.showMessage("取消收藏成功!");
					}
				} else if (callBackFlag == SIGN_COLLECTION) {
					if (status.equals("1")) {
						isCollection = true;
						ToastUtil.showMessage("收藏成功!");
					}
				} else if (callBackFlag == SIGN_GET_VIDEO_INFO) {
					// The info reply carries the video object under message, and the whole
					// mViewInfo is replaced, dropping the placeholder title; both long_time and
					// len take the long_time value.
					JSONObject obj = json.getJSONObject("message");
					mViewInfo = new VideoItem();
					mViewInfo.date = obj.getString("date");
					mViewInfo.id = obj.getString("id");
					mViewInfo.category = obj.getString("category");
					mViewInfo.img_url = obj.getString("img_url");
					mViewInfo.instructions = obj.getString("instructions");
					mViewInfo.long_time = obj.getString("long_time");
					mViewInfo.len = obj.getString("long_time");
					mViewInfo.url = obj.getString("url");
					mViewInfo.title = obj.getString("title");
					mViewInfo.times = obj.getString("times");
				}
			} catch (Exception e) {
				UtilLog.e("", e.toString());
			}
		}
	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		super.onFailure(error, callBackFlag);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps islandport in step with orientation changes delivered to the activity, so the
		// landport button's next tap goes the other way; other orientation values leave it
		// unchanged.
		android.util.Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			// Configuration.ORIENTATION_LANDSCAPE表示屏幕当前的方向为横屏 当然,在这里可以做,横竖屏切换的时候,需要处理的事

			android.util.Log.i("webview", "   现在是横屏1");
			islandport= false;

		} else if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			//Configuration.ORIENTATION_PORTRAIT表示屏幕当前的方向为竖屏 当然,在这里可以做,横竖屏切换的时候,需要处理的事
			android.util.Log.i("webview", "   现在是竖屏1");
			islandport= true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves full screen if a custom view is showing; otherwise the page is
		// blanked, stopping its media, and the activity finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (inCustomView()) {
				hideCustomView();

			} else {

				webView.loadUrl("about:blank");
				finish();
				android.util.Log.i("testwebview", "===>>>2");

			}
		}
		// Back is always reported as handled, so the default handling never runs; other keys go to
		// the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// Routes through the chrome client so the same teardown runs as when the page itself
		// leaves full screen.
		xwebchromeclient.onHideCustomView();
	}

	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.video_landport:
					// Requests the opposite orientation; islandport itself flips only when
					// onConfigurationChanged reports the new orientation.
					if (islandport) {
						android.util.Log.i("testwebview", "竖屏切换到横屏");
						//设置横屏显示
						WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						videolandport.setText("全屏不显示该按纽，点击切换竖屏");
					} else {
						android.util.Log.i("testwebview", "横屏切换到竖屏");
						WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						videolandport.setText("全屏不显示该按纽，点击切换横屏");
					}
					break;
			}
		}
	}

	/**
	 * Double-tap state: count tracks downs in the current pair, while firClick and secClick hold
	 * their times in milliseconds.
	 */
	private int count = 0;
	//双击屏幕事件
	private long firClick;
	private long secClick;
	private onDoubleClick listClick = new onDoubleClick();

	class onDoubleClick implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					// Every second down closes the pair, quick or not. Downs at 1000 and 1300 ms
					// give 300 < 500 and a toast; downs at 1000 and 1700 give none, and the next
					// down starts a new pair.
					if (secClick - firClick < 500) {

						Toast.makeText(WebViewActivity.this, "双击了屏幕", Toast.LENGTH_LONG).show();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}

			return true;
		}
	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			android.util.Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			return false;
		}

		// 接受错误的处理
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			android.util.Log.i("onPageStarted", "错误");

			// On a load error the page is hidden and the error label, which also serves as the
			// retry button, is shown.
			webView.setVisibility(View.GONE);
			videoerror.setVisibility(View.VISIBLE);
			videorefresh.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			android.util.Log.i("onPageStarted", "onPage               Started" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			android.util.Log.i("onPageFinished", "onPageFinished>>>>>>" + url);
			// 加载失败时保留错误页, 点击重试后再显示网页
			if (videoerror.getVisibility() != View.VISIBLE) {
				// Runs only when no error is showing, so a failed load keeps the error label until
				// the user retries.
				webView.setVisibility(View.VISIBLE);
				videoerror.setVisibility(View.GONE);
				videorefresh.setVisibility(View.GONE);
			}
			super.onPageFinished(view, url);
		}

	}

	private xWebChromeClient xwebchromeclient;

	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			if (islandport) {
			}
			// The top bar and page are hidden and landscape requested even when a second view is
			// then rejected below.
			getTopBarView().setVisibility(View.GONE);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//进行横向显示
			webView.setVisibility(View.GONE);

			// 如果已有自定义视图，立即结束新传入的视图
			if (xCustomView != null) {
				// A second full-screen request while one is showing is dismissed at once through
				// its own callback, keeping the first view and callback.
				callback.onCustomViewHidden();
				return;
			}
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);

		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {
			// Does nothing when nothing is full screen, so repeated calls from the back key and
			// the page have no effect.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			getTopBarView().setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// Teardown order: hide and detach the view, clear xCustomView so inCustomView turns
			// false, then notify the page through the stored callback.
			xCustomView.setVisibility(View.GONE);

			// 移除自定义视图
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);

			xCustomViewCallback.onCustomViewHidden();

			// Show the webview
			webView.setVisibility(View.VISIBLE);

		}

		// 视频的默认封面图
		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded lazily on first request and reused afterwards; the progress view below is
			// cached the same way.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.load_fail);
			}
			return xdefaltvideo;
		}

		// 视频加载时的 loding 图
		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(WebViewActivity.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Mirrors the page title into the activity title.
			WebViewActivity.this.setTitle(title);
		}

	}
}
