/*
 * Guide-page fragment that fades in its image each time the page becomes visible. Two flags are
 * kept: isPrepared is set in initView once the views exist, and isVisible follows
 * setUserVisibleHint. lazyPlay runs only when both are true, so whichever of the two calls comes
 * last starts the animation. Hiding the page makes the background invisible again, so the effect
 * replays on the next visit.
 */
package com.dorrobex.A6977052155909.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;

/**
 * 说明：引导页面 fragment
 */

public class GuideAppFragmentPage extends AppFragment {

    private boolean isVisible;
    private boolean isPrepared;

    private View mViewBg;

    private ImageView mIv;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_guide_page;
    }

    @Override
    public void initView() {
        mViewBg = getView().findViewById(R.id.ll_round);
        mIv = (ImageView) getView().findViewById(R.id.iv_guide);

        mViewBg.setVisibility(View.INVISIBLE);
        isPrepared = true;
        lazyPlay(0);
    }

    @Override
    public void initData() {
    }

    /**
     * 当 Fragment 对用户可见或者不可见的时候进行调用的函数。 如果想知道 Fragment 当前对用户是否可见，
     * 就需要有根据这个函数调用的变量，在可见的情况下作操作
     *
     * @param isVisibleToUser 是否可见 (当前 Fragment 显示则为 true)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            lazyPlay(0);
        } else {
            isVisible = false;
            if (mViewBg != null && mViewBg.isShown()) {
                mViewBg.setVisibility(View.INVISIBLE);
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 配合过渡动画播放过渡效果，延迟加载做优化
     *
     * @param delayMillis 延迟加载时间 毫秒
     */
    private void lazyPlay(long delayMillis) {
        // setUserVisibleHint can come before initView, when mViewBg is still null; this check
        // keeps the post from running until the views exist.
        if (!isPrepared || !isVisible) {
            return;
        }

        mViewBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mViewBg.isShown())
                    mViewBg.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                // Fades the image's alpha from 0.6 to 1 using the animator's default duration.
                Animator animator = ObjectAnimator.ofFloat(mIv, "alpha", 0.6f, 1);

                animatorSet.play(animator);
                animatorSet.start();

            }
        }, delayMillis);
    }


}
