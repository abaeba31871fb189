// Stand-in for Umeng Social's ShareAction (not served): hands the text, link and image address to Android's ACTION_SEND chooser and reports the result to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText;
    private String mTargetUrl;
    private String mImageUrl;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** The chooser gets text only, so the image goes as its address. */
    public ShareAction withMedia(UMImage image) {
        mImageUrl = image.toUrl();
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    /**
     * Starts the chooser (titled with the platform name) for an ACTION_SEND "text/plain" intent whose EXTRA_TEXT is
     * the text, the link and the image address, one per line; then calls onResult, or onError if no activity could be started.
     */
    public void share() {
        StringBuilder body = new StringBuilder();
        for (String line : new String[] {mText, mTargetUrl, mImageUrl}) {
            if (line != null) {
                body.append(body.length() > 0 ? "\n" : "").append(line);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            mActivity.startActivity(Intent.createChooser(send, String.valueOf(mPlatform)));
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
