/*
 * Bottom sheet dialog that offers six share targets. It inflates its layout, looks up one row per
 * target, and on show attaches click handlers to each row. A handler reports that row's fixed
 * index to the caller's ShareItemClick and then dismisses the dialog. It also supplies custom
 * window enter and exit animations, each built once on first request and reused. A listener must
 * be set before any row is tapped, because every handler calls it directly.
 */
package com.telvemex.pro.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.ViewFindUtils;

public class SharePopuDialog extends BottomBaseDialog<SharePopuDialog> {

    private LinearLayout ll_wechat_friend_circle;
    private LinearLayout ll_wechat_friend;
    private LinearLayout ll_weibo;
    private LinearLayout ll_qq;
    private LinearLayout ll_zone;
    private LinearLayout ll_link;

    private BaseAnimatorSet windowInAs;
    private BaseAnimatorSet windowOutAs;
    /**
     * Receives an index from 0 to 5 identifying which share row was tapped.
     */
    public ShareItemClick shareItemClick;

    public SharePopuDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public SharePopuDialog(Context context) {
        super(context);
    }

    public ShareItemClick getShareItemClick() {
        return shareItemClick;
    }

    public void setShareItemClick(ShareItemClick shareItemClick) {
        this.shareItemClick = shareItemClick;
    }

    @Override
    public View onCreateView() {
        // The six row fields stay null until this runs, and setUiBeforShow dereferences all of
        // them, so view creation must come before it.
        View inflate = View.inflate(mContext, R.layout.dialog_ios_taobao, null);
        ll_wechat_friend_circle = ViewFindUtils.find(inflate,R.id.ll_wechat_friend_circle);
        ll_wechat_friend = ViewFindUtils.find(inflate,R.id.ll_wechat_friend);
        ll_weibo = ViewFindUtils.find(inflate,R.id.ll_sina_weibo);
        ll_qq = ViewFindUtils.find(inflate,R.id.ll_qq);
        ll_zone = ViewFindUtils.find(inflate,R.id.ll_qq_zone);
        ll_link = ViewFindUtils.find(inflate,R.id.ll_share_link);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Index mapping: 0 is the WeChat moments row, 1 WeChat friend, 2 Sina Weibo, 3 QQ, 4 QQ
        // Zone and 5 share link. Each handler notifies the callback before dismissing, so the
        // callback runs while the dialog is still showing.
        ll_wechat_friend_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemClick.itemClick(0);
                dismiss();
            }
        });
        ll_wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemClick.itemClick(1);
                dismiss();
            }
        });
        ll_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemClick.itemClick(2);
                dismiss();
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemClick.itemClick(3);
                dismiss();
            }
        });
        ll_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemClick.itemClick(4);
                dismiss();
            }
        });
        ll_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemClick.itemClick(5);
                dismiss();
            }
        });
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        // The animator set is created once on first request, and every later show reuses that same
        // instance.
        if (windowInAs == null) {
            windowInAs = new WindowsInAs();
        }
        return windowInAs;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        if (windowOutAs == null) {
            windowOutAs = new WindowsOutAs();
        }
        return windowOutAs;
    }

    /**
     * Shrinks the view from full size to 0.8 over 350 ms and lifts it by a tenth of the screen
     * height. On a 1920 px tall display, that is -192 px. At the same time it tilts rotationX from
     * 0 to 10 over the first 200 ms, then the delayed animator returns it from 10 to 0 between 200
     * and 350 ms.
     */
    class WindowsInAs extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            ObjectAnimator dialogAnimatorY = ObjectAnimator.ofFloat(view, "rotationX", 10, 0).setDuration(150);
            dialogAnimatorY.setStartDelay(200);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f).setDuration(350),
                    ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f).setDuration(350),
                    ObjectAnimator.ofFloat(view,"rotationX",0,10).setDuration(200),
                    dialogAnimatorY,
                    ObjectAnimator.ofFloat(view, "translationY", 0, -0.10f * mDisplayMetrics.heightPixels).setDuration(350)
            );
        }
    }

    /**
     * Mirrors the enter animation: it scales from 0.8 back to 1 and moves translationY from a
     * tenth of the screen height above back to 0, with the same two-step tilt.
     */
    class WindowsOutAs extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            ObjectAnimator dialogAnimatorY = ObjectAnimator.ofFloat(view, "rotationX", 10, 0).setDuration(150);
            dialogAnimatorY.setStartDelay(200);//停留200毫秒再展开
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1).setDuration(350),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1).setDuration(350),
                    ObjectAnimator.ofFloat(view,"rotationX",0,10).setDuration(200),
                    dialogAnimatorY,
                    ObjectAnimator.ofFloat(view, "translationY", -0.10f * mDisplayMetrics.heightPixels, 0).setDuration(350)
            );
        }
    }

    /**
     * Callback that the owning screen implements to act on the chosen share target.
     */
    public interface ShareItemClick{
        void itemClick(int item);
    }
}
