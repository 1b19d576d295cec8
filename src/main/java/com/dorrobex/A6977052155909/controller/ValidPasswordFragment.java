/*
 * Renders a set-password form with an optional original-password row, a live three-bar strength
 * indicator for the new password, and a submit path that validates the fields before calling
 * OnUpdatePwdListener.update. initData reads the VALID_ORIGNAL_PWD argument into
 * isCheckOrginalPwd, which both shows or hides the original row and decides whether onClick
 * demands that field. Strength flows from getStrengthLevel, which buckets the text through
 * getCountObej, into indication, which paints the bars. Each edit through PasswordTextWatcherEx
 * and each focus gain on the new-password field trigger it. The indicator starts hidden and is
 * first shown on that focus.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.PasswordTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ValidPasswordFragment extends AppFragment implements View.OnClickListener {
    /**
     * Bundle key read in initData; if it is absent the value is false, so the original-password
     * row is hidden by default.
     */
    public static final String VALID_ORIGNAL_PWD = "isCheckOrginalPwd";
    private EditText mEtOrignPwd;
    private EditText mEtNewPwd;
    private EditText mEtAginNewPwd;
    private OnUpdatePwdListener listener;
    /**
     * Set only in initData; onClick reads it, so a submit before initData treats the original
     * field as optional.
     */
    private boolean isCheckOrginalPwd;
    private View mVStrengthIndication;
    private TextView mTvAlert;
    private View shortStrength;
    private View largeStrength;
    private View normalStrength;
    private TextView mTvStrengthDesc;

    /**
     * Bar colours: alertColor paints the single weak bar, normalColor the filled bars for medium
     * or strong, and initColor the unfilled ones.
     */
    private final int alertColor = Color.parseColor("#ff6969");
    private final int normalColor = Color.parseColor("#74b90a");
    private final int initColor = Color.parseColor("#bebebe");

    public ValidPasswordFragment() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.view_modify_pwd;
    }
    @Override
    public void initView() {
        mEtOrignPwd = (EditText) getView().findViewById(R.id.editText_orign_pwd);
        mEtNewPwd = (EditText) getView().findViewById(R.id.editText_new_pwd);
        mEtAginNewPwd = (EditText) getView().findViewById(R.id.editText_agin_pwd);
        mVStrengthIndication = getView().findViewById(R.id.ll_strength_indication);
        mTvAlert = (TextView) getView().findViewById(R.id.textview_pwd_alert);
        shortStrength = getView().findViewById(R.id.v_strength_short);
        largeStrength = getView().findViewById(R.id.v_strength_large);
        normalStrength = getView().findViewById(R.id.v_strength_normal);
        mTvStrengthDesc = (TextView) getView().findViewById(R.id.tv_strength_desc);
        mEtOrignPwd.setHint("请输入原密码");
        mEtNewPwd.setHint("请输入新密码");
        mEtAginNewPwd.setHint("请确认新密码");

        mEtNewPwd.addTextChangedListener(new PasswordTextWatcherEx(mEtNewPwd));
        mEtAginNewPwd.addTextChangedListener(new PasswordTextWatcher(mEtAginNewPwd));
        getView().findViewById(R.id.btn_login).setOnClickListener(this);
        // Stays hidden until the new-password field gains focus; nothing here hides it again when
        // focus is lost.
        mVStrengthIndication.setVisibility(View.GONE);
        mEtNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = VdsAgent.trackEditTextSilent(mEtNewPwd).toString();
                if (hasFocus) {
                    mVStrengthIndication.setVisibility(View.VISIBLE);
                    // Empty text goes straight to indication(0) and skips getStrengthLevel, which
                    // would report 1 for it.
                    if(TextUtils.isEmpty(pwd)){
                        indication(0);
                    }else {
                        int level = getStrengthLevel(pwd);
                        if (level == 1) {
                            indication(1);// 弱
                        } else if (level == 2) {
                            indication(2); // 中等
                        } else if (level == 3) {
                            indication(3);
                        } else {
                            indication(0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // getArguments() must be non-null; a fragment created without a Bundle fails here.
        isCheckOrginalPwd = getArguments().getBoolean(VALID_ORIGNAL_PWD, false);
        if(isCheckOrginalPwd) {
            getView().findViewById(R.id.rl_orign_pwd).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.line_landscape1).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.rl_orign_pwd).setVisibility(View.GONE);
            getView().findViewById(R.id.line_landscape1).setVisibility(View.GONE);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login:
                String orignPwd = VdsAgent.trackEditTextSilent(mEtOrignPwd).toString();
                // The original field is required only when its row is shown; otherwise an empty
                // value passes through and is sent to update as an empty string.
                if(TextUtils.isEmpty(orignPwd) && isCheckOrginalPwd ) {
                    AppUtils.showToast(getActivity(), "请输入原密码");
                    HJSUtil.hasFocus(mEtOrignPwd);
                    return;
                }

                if(!ValidRegular.validPassword(mEtNewPwd, "请输入新密码", "密码为8-20位，数字、字母或符号至少包含2种"))
                    return;

                String newPwd = VdsAgent.trackEditTextSilent(mEtNewPwd).toString();
                if(!ValidRegular.confirmPasswordValid(mEtNewPwd, mEtAginNewPwd, "新密码和确认新密码输入不一致！"))  return;
                String aginPwd = VdsAgent.trackEditTextSilent(mEtAginNewPwd).toString();

                // Checked after both new-password checks, so the pwd_warm6 toast appears only for
                // otherwise acceptable input.
                if(orignPwd.equals(newPwd)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.pwd_warm6));
                    return;
                }
                listener.update(orignPwd, newPwd, aginPwd);
                break;
        }
    }

    public void setListener(OnUpdatePwdListener listener) {
        this.listener = listener;
    }

    public interface OnUpdatePwdListener {
        void update(String orignPwd, String orignNew, String agenPwd);
    }

    /**
     * Extends the shared watcher so each edit of the new password repaints the indicator; the
     * level is computed from the text before the parent's afterTextChanged runs.
     */
    class PasswordTextWatcherEx extends PasswordTextWatcher {
        public PasswordTextWatcherEx(EditText et) {
            super(et);
        }

        @Override
        public void afterTextChanged(Editable s) {
            int level = getStrengthLevel(s.toString());
            if(level == 1){
                indication(1);// 弱
            }else if(level == 2){
                indication(2); // 中等
            }else if(level == 3){
                indication(3);
            }else{
               indication(0);
            }
            super.afterTextChanged(s);
        }
    }

    /**
     * Maps a level to the bars: 1 fills only the short bar in alertColor and shows mTvAlert, 2
     * fills short and normal in normalColor, 3 fills all three, and any other value greys every
     * bar, shows mTvAlert and clears the description.
     */
    private void indication(int indication) {
        if(indication == 1) {
            mTvStrengthDesc.setText("弱");
            mTvAlert.setVisibility(View.VISIBLE);
            shortStrength.setBackgroundColor(alertColor);
            normalStrength.setBackgroundColor(initColor);
            largeStrength.setBackgroundColor(initColor);
        }else if(indication == 2){
            mTvAlert.setVisibility(View.GONE);
            shortStrength.setBackgroundColor(normalColor);
            normalStrength.setBackgroundColor(normalColor);
            largeStrength.setBackgroundColor(initColor);
            mTvStrengthDesc.setText("中");
        }else if(indication == 3){
            shortStrength.setBackgroundColor(normalColor);
            normalStrength.setBackgroundColor(normalColor);
            largeStrength.setBackgroundColor(normalColor);
            mTvStrengthDesc.setText("强");
            mTvAlert.setVisibility(View.GONE);
        } else {
            mTvAlert.setVisibility(View.VISIBLE);
            shortStrength.setBackgroundColor(initColor);
            normalStrength.setBackgroundColor(initColor);
            largeStrength.setBackgroundColor(initColor);
            mTvStrengthDesc.setText("");
        }
    }

    /**
     * 返回密码安全等级 1低2中等3高
     * @param pwd
     * @return 强度级别
     */
    private int getStrengthLevel(String pwd) {
        // Text shorter than 8 characters is level 1 whatever its mix, so abc! scores 1 before any
        // counting.
        int level = 0;
        if(TextUtils.isEmpty(pwd) || pwd.length() < 8) {
            level = 1;
            return level;
        }
        // Counts digits, lower-case letters, upper-case letters and everything else; the tiers
        // below test whether one, two or more of these classes together cover the whole length.
        CountObj coutObj = getCountObej(pwd);
        // "一个字母或数字或符号组成是 1 级"
        if(coutObj.other == pwd.length()
                ||coutObj.digit == pwd.length()
                ||coutObj.lowerCase == pwd.length()
                ||coutObj.upperCase == pwd.length() )  {
            level = 1;
        } else
        // "两个字母或数字或符号组成是 2 级"
            if(coutObj.digit + coutObj.lowerCase == pwd.length()
                ||coutObj.digit + coutObj.upperCase == pwd.length()
                ||coutObj.digit + coutObj.other == pwd.length()
                ||coutObj.lowerCase + coutObj.upperCase == pwd.length()
                ||coutObj.lowerCase + coutObj.other == pwd.length()
                ||coutObj.upperCase + coutObj.other == pwd.length()) {
            // Exactly two classes are present; for example, abc12345 counts 3 lower and 5 digits,
            // and 3+5 equals the length 8, so the level is 2.
            level = 2;
        } else
            // "三个字母或数字或符号组成是 3 级"
            if(coutObj.digit + coutObj.lowerCase + coutObj.upperCase == pwd.length()
                || coutObj.digit + coutObj.lowerCase + coutObj.other == pwd.length()
                || coutObj.lowerCase + coutObj.upperCase + coutObj.other == pwd.length()
                || coutObj.digit + coutObj.lowerCase + coutObj.upperCase +coutObj.other == pwd.length()
                ) {
            // The last alternative always holds because other is the remainder in getCountObej, so
            // any text of 8 or more characters not caught above lands here; for example, Abc1234!
            // counts 4 digits, 2 lower, 1 upper and 1 other, giving 3.
            level = 3;
        }

        return level;
    }

    /**
     * Per-class character counts for one password; other is derived, not counted.
     */
    class CountObj {
        int digit;
        int lowerCase;
        int upperCase;
        int other;
    }


    private CountObj getCountObej(String pwd) {
        CountObj obj = new CountObj();
        for (int i = 0; i < pwd.length(); i++) {
            // Character.isDigit, isLowerCase and isUpperCase follow Unicode, so characters without
            // case, such as CJK ideographs, fall into other along with punctuation and spaces.
            if(Character.isDigit(pwd.charAt(i))) {
                obj.digit++;
            }else if(Character.isLowerCase(pwd.charAt(i))) {
                obj.lowerCase++;
            } else if(Character.isUpperCase(pwd.charAt(i))) {
                obj.upperCase++;
            }
        }
        // other takes every character not matched above, which keeps the four counts summing to
        // the length.
        obj.other = pwd.length() - (obj.digit+obj.lowerCase+obj.upperCase);
        return obj;
    }
}
