/*
 * Shows the terms-of-service page in a WebView, using the shared web-view layout and a top bar
 * whose left button closes the screen. onCreate sets up the bar, then initView loads the page,
 * turns on JavaScript and DOM and database storage, applies viewport and zoom defaults, and
 * installs a chrome client for fullscreen video. That client keeps the fullscreen view, the saved
 * system UI flags, the saved orientation and the WebView callback in fields. onHideCustomView
 * relies on the state that a preceding onShowCustomView stored there. The network callbacks only
 * pass through to the base class, and onParams returns an empty map.
 */
package com.telvemex.pro.ui.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telvemex.pro.BuildConfig;
import com.telvemex.pro.R;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;

import java.util.HashMap;
import java.util.Map;

public class ServiceTermActivity extends ECSuperActivity implements View.OnClickListener {

    /**
     * Only ever cleared here, by dismissPostingDialog, which also sets it back to null.
     */
    private ECProgressDialog mPostingdialog;
    /**
     * 提交
     */
    private Button btCommit;

    /**
     * 签署服务条款 tag
     */
    private final int SIGN_TERMS_SERVICE = 10;
    /**
     * 签署服务条款 request tag
     */
    private final String REQUEST_TAG_TERMS_SERVICE =ServiceTermActivity.class.getSimpleName()+"0";


    private WebView webView;

    public static final String PAT_ID="pat_id";

    public static final String CONTETN="content";

    private String url;

    /**
     * Non-null only while a video is shown fullscreen; the three fields below hold what
     * onHideCustomView restores and the WebView callback it must notify.
     */
    private View mCustomView;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;


    /**
     * 诊所服务器对象
     */
    private PatientServer mPatientServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null,
                "服务条款", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        // Replaces whatever listener setTopBarToStatus put on the left button, so tapping it
        // always finishes this screen.
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain R.id.webView, which initView looks up without a null check.
        return com.telvemex.pro.R.layout.activity_common_webview;
    }

    public void initView(){
        webView = (WebView) findViewById(R.id.webView);
        // Used only when the page does not declare its own character set.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8

        webView.loadUrl("http://api.app.example/home/patients/termsService");

        webView.getSettings().setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // Besides viewport and zoom settings, this also installs a plain WebViewClient, so links
        // opened in the page load inside this WebView instead of an external browser.
        setUpWebViewDefaults(webView);

         /**
         * 选择视频
         */
        webView.setWebChromeClient(new WebChromeClient(){
            // Supplies the bundled video_bk image as the placeholder a video element shows before
            // playback starts.
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (this == null) {
                    return null;
                }
                return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_bk);
            }

            @Override
            public void onShowCustomView(View view,CustomViewCallback callback) {
                // A second show request while a view is already fullscreen tears the current one
                // down and does not display the new view.
                if (mCustomView != null) {
                    onHideCustomView();
                } else {
                    mCustomView = view;
                    // Saved before any change below, so onHideCustomView can put the window back
                    // exactly as it was.
                    mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                    mOriginalOrientation = getRequestedOrientation();
                    mCustomViewCallback = callback;
                    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                    // The decor view is cast to FrameLayout so the video view can be laid over the
                    // whole window at full size.
                    decor.addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    // Hides the status and navigation bars; the immersive flag keeps them hidden
                    // until the user swipes from an edge.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    // Forces landscape while the video is fullscreen; the previous orientation is
                    // restored on hide.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView step by step: removes the view, restores the UI flags
                // and orientation, then tells the WebView the view is gone.
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(mCustomView);
                mCustomView = null;
                getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                setRequestedOrientation(mOriginalOrientation);
                // mCustomViewCallback is set only in onShowCustomView, so this line needs a show
                // to have happened first.
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        });
    }

    /**
     * 移除等待框
     */
    private void dismissPostingDialog() {
        // Returning early when there is no dialog, or it is not showing, makes repeated calls
        // harmless.
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        // Every request flag gets an empty parameter map.
        Map<String, Object> map=new HashMap<String,Object>();
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled; it closes the screen, and clicks from any other id are
        // ignored.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Enable pinch to zoom without the zoom buttons
        settings.setBuiltInZoomControls(true);
        // Enable DOM storage
        settings.setDomStorageEnabled(true);
        // setDisplayZoomControls exists only above Honeycomb, so older devices keep pinch zoom and
        // the default controls.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Hide the zoom controls
            settings.setDisplayZoomControls(false);
        }
        // Enable remote debugging via chrome://inspect in debug builds
        if(BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Other webview settings
        webView.setWebViewClient(new WebViewClient());

    }
}
