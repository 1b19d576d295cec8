/*
 * Runs a two-pass setup of a gesture (pattern) unlock password. The first drawing is kept in
 * firstPassword and shown on a 3x3 preview grid. The second drawing must equal it exactly; on a
 * match, an MD5 of SALT plus the pattern is saved through AppStorageByFile, RESULT_OK is set and
 * the screen closes. firstPassword decides which pass the view's callbacks handle: the reset
 * button clears it to restart, and the ignore button cancels the gesture password through
 * AppBusinessByHttp and closes.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.MD5Util;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.widget.LocusPassWordView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GesturePasswordActivity extends AppActivity implements View.OnClickListener {

    private ImageView one_one;
    private ImageView one_two;
    private ImageView one_three;
    private ImageView two_one;
    private ImageView two_two;
    private ImageView two_three;
    private ImageView three_one;
    private ImageView three_two;
    private ImageView three_three;
    private TextView tishi;
    private TextView resetPwd;
    private TextView ignore;
    private TextView title;

    /** 手势密码加盐，设置与验证共用 */
    static final String SALT = "0CAEA129182D508D45D2A12014E";

    private String okColor = "#595959";
    private String errorColor = "#fd5401";

    private LocusPassWordView lpwv;
    /**
     * Null or empty while on the first pass; holds the raw comma-separated first drawing until it
     * is confirmed or reset.
     */
    private String firstPassword;

    @Override
    public int getLayoutResID() {
        return R.layout.gesture_password;
    }

    @Override
    public void initView() {
        tishi = (TextView) findViewById(R.id.tishi);
        one_one = (ImageView) findViewById(R.id.one_one);
        one_two = (ImageView) findViewById(R.id.one_two);
        one_three = (ImageView) findViewById(R.id.one_three);
        two_one = (ImageView) findViewById(R.id.two_one);
        two_two = (ImageView) findViewById(R.id.two_two);
        two_three = (ImageView) findViewById(R.id.two_three);
        three_one = (ImageView) findViewById(R.id.three_one);
        three_two = (ImageView) findViewById(R.id.three_two);
        three_three = (ImageView) findViewById(R.id.three_three);
        resetPwd = (TextView) findViewById(R.id.resetPwd);
        resetPwd.setOnClickListener(this);
        ignore = (TextView) findViewById(R.id.ignore);
        ignore.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);

        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);

        // 设置LocusPassWordView的回调监听
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

            // 输入完成事件
            @Override
            public void onComplete(String mPassword) {
                // First pass: the grid is lit from the drawing before the view is cleared, and
                // firstPassword is assigned last, so the next completion takes the confirm branch.
                if (TextUtils.isEmpty(firstPassword)) {
                    updateImg(mPassword);
                    tishi.setVisibility(View.INVISIBLE);
                    title.setText("再次绘制解锁图案");
                    resetPwd.setVisibility(View.VISIBLE);
                    ignore.setVisibility(View.GONE);
                    lpwv.clearPassword();
                    firstPassword = mPassword;
                } else {
                    // Compares the raw strings, so order counts: "0,1,2,5" and "5,2,1,0" light the
                    // same dots but do not match.
                    if (firstPassword.equals(mPassword)) {
                        // Only the salted hash is stored, never the raw pattern.
                        AppStorageByFile.getInstance().saveGesturePassword(new MD5Util().md5(
                                SALT + mPassword));

                        AppUtils.showToast(getApplicationContext(), "设置成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        updateText(Color.parseColor(errorColor), "与上一次绘制不一致，请重新绘制");
                        resetPwd.setVisibility(View.VISIBLE);
                        ignore.setVisibility(View.GONE);
                        lpwv.clearPassword();
                    }
                }
            }

            // 绘制失败回调
            @Override
            public void onError(String error) {
                // The error string itself is ignored; the message depends only on whether a first
                // drawing exists, and during confirmation any failed drawing is reported as a
                // mismatch.
                if (TextUtils.isEmpty(firstPassword)) {
                    updateText(Color.parseColor(errorColor), "至少连接4个点，请重新绘制");
                } else {
                    updateText(Color.parseColor(errorColor), "与上一次绘制不一致，请重新绘制");
                    resetPwd.setVisibility(View.VISIBLE);
                    ignore.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Null or empty resets all nine preview dots; otherwise each comma-separated index lights one
     * dot in row-major order, e.g. "0,4,8" lights the top-left to bottom-right diagonal. This
     * branch never dims dots that are already lit.
     */
    private void updateImg(String mPassword) {
        if (TextUtils.isEmpty(mPassword)) {
            one_one.setImageResource(R.drawable.gesture_previewdot_normal);
            one_two.setImageResource(R.drawable.gesture_previewdot_normal);
            one_three.setImageResource(R.drawable.gesture_previewdot_normal);
            two_one.setImageResource(R.drawable.gesture_previewdot_normal);
            two_two.setImageResource(R.drawable.gesture_previewdot_normal);
            two_three.setImageResource(R.drawable.gesture_previewdot_normal);
            three_one.setImageResource(R.drawable.gesture_previewdot_normal);
            three_two.setImageResource(R.drawable.gesture_previewdot_normal);
            three_three.setImageResource(R.drawable.gesture_previewdot_normal);
        } else {
            String[] args = mPassword.split(",");
            for (int i = 0; i < args.length; i++) {
                // A token that is not an integer throws NumberFormatException; integers outside
                // 0–8 match no case and are skipped.
                int index = Integer.valueOf(args[i]);
                switch (index) {
                    case 0:
                        one_one.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 1:
                        one_two.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 2:
                        one_three.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 3:
                        two_one.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 4:
                        two_two.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 5:
                        two_three.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 6:
                        three_one.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 7:
                        three_two.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                    case 8:
                        three_three.setImageResource(R.drawable.gesture_previewdot_active);
                        break;
                }
            }
        }

    }

    /**
     * Shared by all hint messages: makes the hint visible, since the first-pass branch and reset
     * hide it.
     */
    private void updateText(int color, String content) {
        tishi.setVisibility(View.VISIBLE);
        tishi.setTextColor(color);
        tishi.setText(content);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to VdsAgent before the app's own handling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Returns the screen to the first-pass state; clearing firstPassword makes the next
            // completion be treated as a new first drawing.
            case R.id.resetPwd:
                lpwv.clearPassword();
                tishi.setVisibility(View.INVISIBLE);
                title.setText("绘制解锁图案");
                updateImg(null);
                resetPwd.setVisibility(View.GONE);
                ignore.setVisibility(View.VISIBLE);
                firstPassword = null;
                break;
            case R.id.ignore:
                // Cancels the gesture password and closes without setting a result.
                AppBusinessByHttp.getInstance().cancelGesturePassword();
                finish();
                break;
        }
    }
}
