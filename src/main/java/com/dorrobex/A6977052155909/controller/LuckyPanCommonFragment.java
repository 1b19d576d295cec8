/*
 * Shows the common prize wheel and relays its events to the hosting activity. The wheel's
 * rotateBefore callback calls panStart on the LuckyPanCallback host. The host answers through
 * LuckyPanAction: LuckyPanImg replaces the wheel picture and StartLuckyPan spins to the drawn
 * prize. When the rotation ends, the start control is enabled again and panStop lets the host
 * unlock its controls and show the result.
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

/**
 * 普通大转盘
 */
public class LuckyPanCommonFragment extends AppFragment implements LuckyPanAction {

    private WheelSurfView wheelSurfView;
    private LuckyPanCallback luckyPanCallback;

    @Override
    public void onAttach(Activity activity) {
        // The host must implement LuckyPanCallback, because every wheel event goes through it;
        // otherwise attaching throws.
        if (activity instanceof LuckyPanCallback) {
            luckyPanCallback = (LuckyPanCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement LuckyPanCallback");
        }
        super.onAttach(activity);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_luckypan_common;
    }

    @Override
    public void initView() {
        wheelSurfView = (WheelSurfView)getView().findViewById(R.id.wheelSurfView);

        // The eight segments match the eight positions that getAward_no can return.
        WheelSurfView.Builder build = new WheelSurfView.Builder()
                .setmType(2)
                .setmTypeNum(8)
                .setmMainImgRes(R.drawable.luckypan_pan)
                .setmMinTimes(5)
                .setmVarTime(75)
                .build();
        wheelSurfView.setConfig(build);
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotateBefore(ImageView goImg) {
                luckyPanCallback.panStart();
            }

            @Override
            public void rotating(ValueAnimator anim) {
            }

            @Override
            public void rotateEnd(int position, String des) {
                wheelSurfView.setStartClickable(true);//设置可以开始转动
                luckyPanCallback.panStop();
                AppUtils.showLog(getContext(),"结束了 ",position+"");
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void LuckyPanImg(LuckyPanEntity mLuckyPanEntity) {
        Glide.with(this)
                .load(mLuckyPanEntity.picUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        // Rebuilds the whole config with the downloaded bitmap in place of the
                        // bundled drawable; the other settings match initView.
                        WheelSurfView.Builder build = new WheelSurfView.Builder()
                                .setmType(2)
                                .setmTypeNum(8)
                                .setmMainImgBitmap(resource)
                                .setmMinTimes(5)
                                .setmVarTime(75)
                                .build();
                        wheelSurfView.setConfig(build);
                    }
                });
    }

    @Override
    public void StartLuckyPan(LuckyPanEntity mLuckyPanEntity) {
        AppUtils.showLog(getContext(),"StartLuckyPan",mLuckyPanEntity.award_no+"奖品："+mLuckyPanEntity.shakeTextNew);
        // An empty award_no gives the wheel no position to land on. It stays still, and panStop is
        // called at once so the host unlocks its controls and shows its dialog.
        if (!TextUtils.isEmpty(mLuckyPanEntity.award_no)){
            int position = getAward_no(mLuckyPanEntity.award_no);
            wheelSurfView.startRotate(position);//根据按钮开始旋转
            // Start stays disabled during the rotation; rotateEnd enables it again.
            wheelSurfView.setStartClickable(false);
        } else {
            wheelSurfView.setStartClickable(true);
            luckyPanCallback.panStop();
        }
    }

    // 将奖品编号转换为转盘上的位置
    private int getAward_no(String str) {
        // Maps prize numbers "0" to "7" onto wheel positions. "0" gives 1, and any n from "1" to
        // "7" gives 9 − n, so "3" gives 6. Any other string falls back to 1.
        int award_no = 1;
        switch (str) {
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
