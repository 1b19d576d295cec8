/*
 * Shows a prize wheel and spins it to the slot that matches a server award number, reporting start
 * and stop to the host activity. onAttach stores the activity as the LuckyPanCallback. initView
 * builds the wheel from a bundled image and routes its rotate events to panStart and panStop.
 * LuckyPanImg swaps in a downloaded wheel image once. StartLuckyPan maps award_no through
 * getAward_no to a wheel position and starts the spin. The start control is disabled while a spin
 * runs and re-enabled in rotateEnd, or at once when no award is returned.
 */
package com.dorrobex.A6977052155909.controller;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.LuckyPanAction;
import com.dorrobex.A6977052155909.controller.callback.LuckyPanCallback;
import com.dorrobex.A6977052155909.data.LuckyPanEntity;
import com.dorrobex.A6977052155909.widget.wheelsurfpan.RotateListener;
import com.dorrobex.A6977052155909.widget.wheelsurfpan.WheelSurfView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class LuckyPanSuperFragment extends AppFragment implements LuckyPanAction {

    private WheelSurfView wheelSurfView;//显示转盘用的
    private LuckyPanEntity luckyPanEntity;

    @Override
    public void onAttach(Activity activity) {
        // The cast below needs the host to implement LuckyPanCallback, so this check fails fast
        // with a clear message instead of a later ClassCastException, and it runs before
        // super.onAttach.
        if (!(activity instanceof LuckyPanCallback)) {
            throw new RuntimeException(activity.toString()
                    + " must implement LuckyPanCallback");
        }
        luckyPanCallback = (LuckyPanCallback) activity;
        super.onAttach(activity);
    }

    /**
     * Assigned in onAttach and dereferenced without a null check by the rotate listener and
     * StartLuckyPan, so those paths rely on the fragment being attached.
     */
    private LuckyPanCallback luckyPanCallback; // 回调接口

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_luckypan_super;
    }

    @Override
    public void initView() {
        wheelSurfView = (WheelSurfView) this.getView().findViewById(R.id.wheelSurfView);
        // LuckyPanImg rebuilds the config with these same builder values and only swaps the image
        // source, so a change here should be made there too.
        WheelSurfView.Builder build = new WheelSurfView.Builder().setmType(2)
                .setmTypeNum(8).setmMainImgRes(R.drawable.luckypan_pan).setmMinTimes(5).setmVarTime(75).build();
        wheelSurfView.setConfig(build);
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotateBefore(ImageView goImg) {
                luckyPanCallback.panStart();
            }

            @Override
            public void rotating(ValueAnimator va) {

            }

            @Override
            public void rotateEnd(int position, String des) {
                // Re-enables the start control that StartLuckyPan disabled, then tells the host
                // the spin has finished.
                wheelSurfView.setStartClickable(true);
                luckyPanCallback.panStop();
                AppUtils.showLog(getContext(), "结束了 ", position + "");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void LuckyPanImg(final LuckyPanEntity mLuckyPanEntity) {
        // Only the first entity is kept and loaded; later calls are ignored, so the wheel image is
        // fetched at most once per fragment instance.
        if (luckyPanEntity == null) {
            luckyPanEntity = mLuckyPanEntity;
            Glide.with(this).load(mLuckyPanEntity.picPlusUrl).asBitmap().into(
                    new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                        glideAnimation) {
                    WheelSurfView.Builder build = new WheelSurfView.Builder().setmType(2)
                            .setmTypeNum(8).setmMainImgBitmap(resource).setmMinTimes(5).setmVarTime(75).build();
                    wheelSurfView.setConfig(build);
                }
            });
        }
    }

    @Override
    public void StartLuckyPan(LuckyPanEntity mLuckyPanEntity) {
        AppUtils.showLog(getContext(), "StartLuckyPan", mLuckyPanEntity.award_no
                + "奖品：" + mLuckyPanEntity.shakeTextNew);
        // A null or empty award_no means no slot to land on: the wheel does not spin, so rotateEnd
        // will not fire, and the start control and panStop are handled here directly.
        if (!TextUtils.isEmpty(mLuckyPanEntity.award_no)) {
            int position = getAward_no(mLuckyPanEntity.award_no);
            wheelSurfView.startRotate(position);
            wheelSurfView.setStartClickable(false);
        } else {
            wheelSurfView.setStartClickable(true);
            luckyPanCallback.panStop();
        }
    }

    /**
     * Maps award number strings to wheel positions: "0" gives 1, and "1" to "7" give 9 minus the
     * number, e.g. "3" gives 6 and "7" gives 2. Any other string keeps the default 1.
     */
    private int getAward_no(String awardNo) {
        int award_no = 1;
        switch (awardNo) {
            case "0":
                award_no = 1;
                break;
            case "1":
                award_no = 8;
                break;
            case "2":
                award_no = 7;
                break;
            case "3":
                award_no = 6;
                break;
            case "4":
                award_no = 5;
                break;
            case "5":
                award_no = 4;
                break;
            case "6":
                award_no = 3;
                break;
            case "7":
                award_no = 2;
                break;
        }
        return award_no;
    }
}
