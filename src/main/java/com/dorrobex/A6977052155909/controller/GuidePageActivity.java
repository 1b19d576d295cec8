/*
 * Runs a three-page onboarding pager with a parallax background, an animated page indicator and a
 * crossfading guide image. Each page change goes through selectIndex, which moves the indicator,
 * swaps the image and shows an animated start button only on the last page. The skip and start
 * buttons both finish with RESULT_OK and clear the first-start flags, unless the launching intent
 * set the "lookup" extra. onPostCreate depends on initView having already found mViewSkip and
 * mViewCircle; otherwise its postDelayed calls would hit null fields.
 */
package com.dorrobex.A6977052155909.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.widget.WelcomeIndicator;
import com.dorrobex.A6977052155909.widget.realparallax.RealHorizontalScrollView;
import com.dorrobex.A6977052155909.widget.realparallax.RealViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GuidePageActivity extends AppFragmentActivity implements View.OnClickListener {
    private WelcomeIndicator view_indicator;
    private Fragment[] fragments;
    private ImageView mIvGuide;
    private int[] imgRes;
    /**
     * A value of -1 means no page has been selected yet; selectIndex treats it as 0, so its first
     * call plays the indicator from 0 to 0.
     */
    private int mOldPosition = -1;
    private View mViewStart;
    /**
     * Holds the most recent start-button animation so that leaving the last page can cancel it.
     */
    private AnimatorSet mAnimatorSet;

    private View mViewSkip, mViewCircle;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Skip was made INVISIBLE in initView, so it keeps its layout space. After 800 ms it
        // appears and slides up from an offset of nd_40 to its resting place over 1000 ms.
        mViewSkip.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewSkip.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(mViewSkip, "translationY", getResources().getDimension(R.dimen.nd_40), 0).setDuration(1000));
                animatorSet.start();
            }
        }, 800);
        mViewCircle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page-indicator container appears after 200 ms unless it is already showing.
                if (!mViewCircle.isShown()) mViewCircle.setVisibility(View.VISIBLE);
            }
        }, 200);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.guide_page;
    }

    @Override
    public void initView() {
        view_indicator = (WelcomeIndicator) findViewById(R.id.view_indicator);
        mViewStart = findViewById(R.id.iv_guide_start);
        mViewStart.setOnClickListener(this);
        mViewSkip = findViewById(R.id.iv_skip);
        mViewSkip.setOnClickListener(this);
        mViewSkip.setVisibility(View.INVISIBLE);
        mViewCircle = findViewById(R.id.ll_round);
        mViewCircle.setVisibility(View.INVISIBLE);
        mIvGuide = (ImageView) findViewById(R.id.iv_guide);

        final RealHorizontalScrollView mainHorizontalScrollView = (RealHorizontalScrollView) findViewById(R.id.main_horizontal_scrollview);
        final RealViewPager realViewPager = (RealViewPager) findViewById(R.id.main_view_pager);

        // Three instances of the same page fragment. imgRes must have the same length, because
        // selectIndex indexes it by pager position and uses its last index to find the final page.
        fragments = new Fragment[]{new GuideAppFragmentPage(), new GuideAppFragmentPage(), new GuideAppFragmentPage()};
        imgRes = new int[]{R.drawable.icon_guide_6_1, R.drawable.icon_guide_6_2, R.drawable.icon_guide_6_3};
        view_indicator.init(fragments.length);
        // Links the horizontal scroll view so that onPageScrolled can forward pixel offsets to it
        // through manageScrollWithMyListeners for the parallax effect.
        realViewPager.configureWithMyListener(mainHorizontalScrollView);
        realViewPager.setPageTransformer(true, new DepthPageTransformer());

        PagerAdapter realViewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        realViewPager.setAdapter(realViewPagerAdapter);
        realViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {//选择了哪一页
                selectIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                realViewPager.manageScrollWithMyListeners(positionOffsetPixels, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectIndex(0);
        mViewStart.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_guide_start:
            case R.id.iv_skip:
                setResult(RESULT_OK);
                // A true "lookup" extra means the guide was reopened only for viewing, so the
                // stored first-start flags are left unchanged.
                if (!getIntent().getBooleanExtra("lookup", false)) {
                    AppStoreByConfig.getInstance().putAppFirstStart(false);
                    AppStoreByConfig.getInstance().putAppFirstStartV255(false);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Example: going from page 1 to page 2 plays the indicator from 1 to 2 and sets mOldPosition
     * to 2. Since 2 equals imgRes.length - 1, the start button appears and animates in. Going back
     * to page 1 then reaches the else branch.
     */
    private void selectIndex(int index) {
        if (mOldPosition < 0) mOldPosition = 0;
        view_indicator.play(mOldPosition, index);
        mOldPosition = index;
        if (imgRes.length - 1 == index) {
            mViewStart.setVisibility(View.VISIBLE);
            playInAnim();
        } else {
            // This test reads mOldPosition after it has been set to the new index, so the running
            // start animation is cancelled only when landing on a page above 0.
            if (mOldPosition > 0) {
                if (mAnimatorSet != null) mAnimatorSet.cancel();
            }
            mViewStart.setVisibility(View.GONE);
        }
        Drawable drawable = getResources().getDrawable(imgRes[index]);
        transitionDrawable(drawable, mIvGuide);
    }

    /**
     * Crossfades from whatever the ImageView currently shows to the new drawable over 800 ms. Each
     * call wraps the previous content, which may itself be an earlier TransitionDrawable.
     */
    private void transitionDrawable(Drawable drawable, ImageView imageView) {
        TransitionDrawable mTransitionDrawable = new TransitionDrawable(
                new Drawable[]{imageView.getDrawable(), drawable});
        mTransitionDrawable.setCrossFadeEnabled(true);
        mTransitionDrawable.startTransition(800);
        imageView.setImageDrawable(mTransitionDrawable);
    }

    private void playInAnim() {
        mAnimatorSet = new AnimatorSet();
        long aniDura = 1000;
        // The start button slides up from an offset of d_160 over 1000 ms while fading in over 666
        // ms, since 1000 * 2 / 3 uses long division.
        mAnimatorSet.play(ObjectAnimator.ofFloat(mViewStart, "translationY", getResources().getDimension(R.dimen.d_160), 0)
                .setDuration(aniDura)).with(ObjectAnimator.ofFloat(mViewStart, "alpha", 0, 1).setDuration(aniDura * 2 / 3));
        mAnimatorSet.start();
    }

    /**
     * 滑动效果
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            // position is the page's offset from centre in page widths. Example: at -0.5 and at
            // 0.5 the alpha is 0.5 and the scale is 0.75 + 0.25 * 0.5 = 0.875. TranslationX is
            // +0.5 or -0.5 width, which keeps both pages stacked in place so they fade and shrink
            // instead of sliding.
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1 + position);
                view.setTranslationX(pageWidth * -position);
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }

        }

    }


    /**
     * FragmentPageAdapter
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared instances from the fragments array, so positions outside 0 to
            // fragments.length - 1 would throw.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }


}
