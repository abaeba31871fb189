/*
 * Plays a video inside a WebView page built from the video id in the intent, and tracks through
 * PatientServer whether the signed-in user has that video in their collection. onCreate reads the
 * id, asks the server whether the video is already collected and then loads the page. When the
 * page asks for full screen, DefaultWebChromeClient moves the page's custom view into the video
 * frame and switches to landscape. onHideCustomView, the back button and the back key reverse
 * this. The overflow menu holds a share item and a collect toggle whose label follows
 * isCollection, and the collect and cancel replies rebuild both items.
 */
package com.telvemex.pro.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.base.OverflowAdapter;
import com.telvemex.pro.common.base.OverflowHelper;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.http.HttpCallback;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.SDKCoreHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**视频播放
 * 播放优酷视频
 */

public class EswVideoActivity extends Activity implements  View.OnClickListener, HttpCallback {

	/**
	 * VEDIO_ID is both the intent extra key and the parameter name for the video in every request.
	 */
	public static final String VEDIO_URL  = "vedio_url";
	public static final String VEDIO_ID  = "video_id";

	private WebView webView;
	private Button back_btn;
	private FrameLayout video;
	private OverflowHelper mOverflowHelper;
	private OverflowAdapter.OverflowItem[] mItems;

	/**
	 * onParams and onSuccess switch on these flags. Each request tag is the class simple name
	 * followed by its flag, e.g. "EswVideoActivity1" for the collection check.
	 */
	private final int SIGN_IS_COLLECTION = 1;
	private final int SIGN_CANCEL_COLLECTION = 2;
	private final int SIGN_COLLECTION = 3;

	private final String REQUEST_TAG_IS_COLLECTION = EswVideoActivity.class.getSimpleName() + SIGN_IS_COLLECTION;
	private final String REQUEST_TAG_CANCEL_COLLECTION = EswVideoActivity.class.getSimpleName() + SIGN_CANCEL_COLLECTION;
	private final String REQUEST_TAG_COLLECTION = EswVideoActivity.class.getSimpleName() + SIGN_COLLECTION;

	/**
	 * Set by the check reply and flipped by the collect and cancel replies; it picks the menu
	 * label and which request a tap on the toggle sends.
	 */
	private boolean isCollection = false;

	private static final String PAT_ID = "pat_id";

	private String vedio_id;
	private String mViewUrl;
	/**
	 * Handed over together with the full-screen view; calling onCustomViewHidden tells the WebView
	 * that full screen has ended.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private PatientServer mPatientServer;

	final private AdapterView.OnItemClickListener mOverflowItemCliclListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			controlPlusSubMenu();
			// position indexes mItems directly, so the helper must be showing this array in this
			// order: share at 0 and the collect toggle at 1.
			OverflowAdapter.OverflowItem overflowItem = mItems[position];
			String title = overflowItem.getTitle();
			if (getString(R.string.str_share).equals(title)) {
			} else if (getString(R.string.str_collection).equals(title) | getString(R.string.str_collection_true).equals(title)) {
				// The toggle sends cancel for a video that is already collected and collect
				// otherwise; the label is only updated once the reply arrives.
				if(isCollection){
					mPatientServer.cancelCollection(REQUEST_TAG_CANCEL_COLLECTION, SIGN_CANCEL_COLLECTION, "");
				}else{
					mPatientServer.vedioCollection(REQUEST_TAG_COLLECTION, SIGN_COLLECTION, "");
				}

			}
		}
	};

	/**
	 * The items are built only once: a non-null mItems returns at once, so later label changes
	 * come from the collection replies. When SDKCoreHelper reports no media support, mItems stays
	 * null.
	 */
	void initOverflowItems() {
		if (mItems != null) {
			return;
		}
		if (SDKCoreHelper.getInstance().isSupportMedia()) {
			mItems = new OverflowAdapter.OverflowItem[2];
			mItems[0] = new OverflowAdapter.OverflowItem(getString(R.string.str_share));
			mItems[0].setIcon(R.drawable.menu_share);
			if(isCollection) {
				mItems[1] = (new OverflowAdapter.OverflowItem(getString(R.string.str_collection_true)));
				mItems[1].setIcon(R.drawable.menu_star);
			}else{
				mItems[1] = (new OverflowAdapter.OverflowItem(getString(R.string.str_collection)));
				mItems[1].setIcon(R.drawable.menu_star);
			}
		}
	}

	/**
	 * A showing menu is dismissed; otherwise the items are built if needed and handed to the
	 * helper with the click listener. Does nothing while mOverflowHelper is null.
	 */
	private void controlPlusSubMenu() {
		if (mOverflowHelper == null) {
			return;
		}
		if (mOverflowHelper.isOverflowShowing()) {
			mOverflowHelper.dismiss();
		} else {
			if (mItems == null) {
				initOverflowItems();
			}
			mOverflowHelper.setOverflowItems(mItems);
			mOverflowHelper.setOnOverflowItemClickListener(mOverflowItemCliclListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_esw_video);

		Bundle bundle = getIntent().getExtras();  
        mViewUrl = bundle.getString(VEDIO_URL);
		vedio_id = bundle.getString(VEDIO_ID);
		// The page address is formed from a fixed endpoint plus the video id alone, so a missing
		// id ends the query with the text null.
		mViewUrl = "http://api.app.example/home/patients/getVideo?video_id=" + vedio_id;
		mPatientServer = new PatientServer(this);
		// The collection check goes out before the page loads, and its reply only sets
		// isCollection.
		mPatientServer.isCollection(REQUEST_TAG_IS_COLLECTION,SIGN_IS_COLLECTION,"");

		intiview();
		LoadUrl();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the WebView so its page work follows the activity
        // lifecycle.
        webView.onResume();
    }
	
	private void intiview() {
		webView = (WebView) findViewById(R.id.webview);
		back_btn = (Button) findViewById(R.id.back_btn);
		video = (FrameLayout) findViewById(R.id.video);
		
		webView.setWebViewClient(new MyWebViewClient());

		back_btn.setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
	private void LoadUrl() {
		// JavaScript is enabled for the loaded page, and wide viewport plus overview mode zoom out
		// so the page width fits the screen.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);	
		webView.setWebChromeClient(new DefaultWebChromeClient());//重点，只有重写这个I类，才能全屏
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(mViewUrl);
	}

	/**
	 * WebViewClient和WebChromeClient是WebView的两个辅助类，前者负责处理本次的重定向、错误等事件，
	 * 后者处理比如Javascript事件、url请求事件，调用方式：webView.setWebChromeClient();
	 * 如果你想点击一个连接后使用自己的WebView来显示内容，而不是用系统浏览器，需要使用：webView.setWebViewClient();
	 * setWebViewClient需要一个WebViewClient实例做为传入参数，用以接管处理点击事件，
	 * 其实就是一个事件处理类，本例中我们传入了一个MyWebViewClient的实例。
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}



	/**
	 * Handles the page's full-screen request. The WebView is hidden, the page's view goes into the
	 * video frame, the back button appears, and the window turns landscape and full screen;
	 * onHideCustomView undoes each step.
	 */
	private class DefaultWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			customViewCallback = callback;
			webView.setVisibility(View.GONE);//webView是main中自己定义的一个view ，当进入全屏时，把不需要的view给GONE掉，要不然会在全屏时，两个view重叠在一起
			back_btn.setVisibility(View.VISIBLE);
			video.setVisibility(View.VISIBLE);
			video.addView(view);//video是自己定义的一个framelayout，用来容纳videoview
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setFullScreen();//设置全屏
		}		
		@Override
		public void onHideCustomView() {
			// The stored callback is told the view is hidden before the frame is emptied and the
			// WebView shown again.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			quitFullScreen();
			video.removeAllViews();
			webView.setVisibility(View.VISIBLE);
			back_btn.setVisibility(View.GONE);
		}		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public Map<String, Object> onParams(int paramFlag) {
		Map<String, Object> params = new HashMap<String, Object>();
		// All three requests send the same pair: the signed-in user's id under pat_id and the
		// video id.
		switch (paramFlag) {

			case SIGN_IS_COLLECTION:
				params.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
				params.put(VEDIO_ID, vedio_id);
				break;
			case SIGN_CANCEL_COLLECTION:
				params.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
				params.put(VEDIO_ID, vedio_id);
				break;
			case SIGN_COLLECTION:
				params.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
				params.put(VEDIO_ID, vedio_id);
				break;
		}
		return params;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		// Each reply must contain both status and message; if either is missing the reply goes to
		// the catch and is only logged.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result.toString());
				String status = json.getString("status");
				String message = json.getString("message");
				if (callBackFlag == SIGN_IS_COLLECTION) {
					// For the check, status "1" means not collected and any other status means
					// collected.
					if (status.equals("1")) {//不存在
						isCollection = false;
					} else {
						isCollection = true;
					}
				}else if(callBackFlag == SIGN_CANCEL_COLLECTION){
					// On status "1" the flag turns false, both items are rebuilt with the second
					// labelled from the new flag, and they are pushed to the overflow helper.
					// Other statuses change nothing.
					if(status.equals("1")) {
						isCollection = false;
						ToastUtil.showMessage("取消收藏成功!");
						mItems[0] = new OverflowAdapter.OverflowItem(getString(R.string.str_share));
						mItems[0].setIcon(R.drawable.menu_share);
						if(isCollection) {
							mItems[1] = (new OverflowAdapter.OverflowItem(getString(R.string.str_collection_true)));
							mItems[1].setIcon(R.drawable.menu_star);
						}else{
							mItems[1] = (new OverflowAdapter.OverflowItem(getString(R.string.str_collection)));
							mItems[1].setIcon(R.drawable.menu_star);
						}
						mOverflowHelper.setOverflowItems(mItems);
					}
				}else if(callBackFlag == SIGN_COLLECTION){
					// Same rebuild as the cancel reply, with isCollection set true first so the
					// second item gets the collected label.
					if(status.equals("1")) {
						isCollection = true;
						ToastUtil.showMessage("收藏成功!");
						mItems[0] = new OverflowAdapter.OverflowItem(getString(R.string.str_share));
						mItems[0].setIcon(R.drawable.menu_share);
						if(isCollection) {
							mItems[1] = (new OverflowAdapter.OverflowItem(getString(R.string.str_collection_true)));
							mItems[1].setIcon(R.drawable.menu_star);
						}else{
							mItems[1] = (new OverflowAdapter.OverflowItem(getString(R.string.str_collection)));
							mItems[1].setIcon(R.drawable.menu_star);
						}
						mOverflowHelper.setOverflowItems(mItems);
					}
				}
			} catch (Exception e) {
				UtilLog.e("", e.toString());
			}
		}
	}

	/**
	 * Failures do nothing, so isCollection keeps its last value.
	 */
	@Override
	public void onFailure(Exception error, int callBackFlag) {

	}

	@Override
	public String setToastMessage(int callBackFlag, int code) {
		return null;
	}

	//设置全屏
	private void setFullScreen() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	//退出全屏
	private void quitFullScreen() {
		// The full-screen bit is cleared in the window attributes, which are written back before
		// FLAG_LAYOUT_NO_LIMITS is cleared as well.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	/**
	 * 传入页面返回键的处理，退出网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, back works like the back button and leaves full screen. In portrait it
		// steps back through the WebView history and finishes only when there is none. Every back
		// press is consumed; other keys return false without calling the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				onClick(back_btn);
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
			return true;
		}
		return false;
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

	@Override
	protected void onDestroy() {
		// Loading is stopped and the WebView destroyed before super.onDestroy, so no WebView call
		// may follow this.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		 // Ends full screen by hand: it signals the stored callback, restores portrait and the
		 // window flags, shows the WebView, and hides and empties the video frame.
		 switch(v.getId()){
		    case R.id.back_btn:
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				quitFullScreen();
				webView.setVisibility(View.VISIBLE);
		        video.setVisibility(View.GONE);
				video.removeAllViews();
		        
		        break;
		    default:
		        break;
		   }
		
	}
}
