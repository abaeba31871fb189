// Stand-in for Umeng Social's UMVideo (not served): a video to share, given by its URL.
package com.umeng.socialize.media;

public class UMVideo {

    private final String mUrl;

    public UMVideo(String url) {
        mUrl = url;
    }
}
