/*
 * Validates text typed into form fields: password, captcha, phone, password confirmation, ID card,
 * real name, invite code, email, nickname and bank card number. Each method returns true only when
 * the input passes. Checks run in order and stop at the first failure, so a call shows at most one
 * message. On failure a method shows a toast and calls HJSUtil.hasFocus on the field, except that
 * the phone and real-name variants skip both when isShowToast is false. Some methods return false
 * for a null TextView, while others dereference it directly.
 */
package com.dorrobex.A6977052155909.utils;

import android.text.TextUtils;
import android.widget.TextView;

import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 某些表正则检验 的工具类
 */
public class ValidRegular {
    /**
     * 密码
     * @param vPassword
     * @param nullError 密码为空 错误提示语
     * @param otherError 密码不合规 错误提示语
     * @return
     */
    public static boolean validPassword(TextView vPassword, String nullError, String otherError){
        // Empty error messages are replaced by string resources. Emptiness is checked on the
        // untrimmed text and the format check on the trimmed text, so "  " passes the empty check
        // and is rejected by the format check. getEditableText requires a view that holds editable
        // text.
        boolean valid = false;
        String password = vPassword.getEditableText().toString();
        if(TextUtils.isEmpty(nullError))
            nullError = vPassword.getContext().getResources().getString(R.string.pwd_warm2);
        if(TextUtils.isEmpty(otherError))
            otherError = vPassword.getContext().getResources().getString(R.string.pwd_warm1);
        if(TextUtils.isEmpty(password)){
            AppUtils.showToast(vPassword.getContext(), nullError);
            HJSUtil.hasFocus(vPassword);
        } else if( ! HJSUtil.isAlphaAndNumericOrSymbols(password.trim())){
            AppUtils.showToast(vPassword.getContext(), otherError);
            HJSUtil.hasFocus(vPassword);
        } else {
            valid = true;
        }
        return  valid;
    }

    /**
     * 图片验证码 认证
     * @param vCode
     * @return
     */
    public static boolean validVCode(TextView vCode){
        boolean valid = false; // 记录处理结果
        // The code is not trimmed, so any spaces reach the letter-or-digit check unchanged.
        String code = vCode.getText().toString();
        if(TextUtils.isEmpty(code)){
            AppUtils.showToast(vCode.getContext(), vCode.getContext().getResources().getString(R.string.textview_vcode_hint));
            HJSUtil.hasFocus(vCode);
        }else if( ! HJSUtil.isAlpahOrNumebirc(code)){
            AppUtils.showToast(vCode.getContext(), vCode.getResources().getString(R.string.support_dig_alpha));
            HJSUtil.hasFocus(vCode);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 手机号码  认证
     *
     * @param vTel
     * @return
     */
    public static  boolean validPhone(TextView vTel)
    {
        // Shows the toast and moves focus by default.
        return validPhone(vTel,true);
    }

    public static  boolean validPhone(TextView vTel,boolean isShowToast){
        boolean valid = false; // 记录处理结果
        String phone = vTel.getText().toString();
        if(TextUtils.isEmpty(phone)){
            if(isShowToast) {
                AppUtils.showToast(vTel.getContext(), vTel.getContext().getResources().getString(R.string.textview_phone_hint));
                HJSUtil.hasFocus(vTel);
            }
        }else if( ! HJSUtil.isPhone(HJSUtil.trim(phone)) ){
            if(isShowToast) {
                AppUtils.showToast(vTel.getContext(), vTel.getContext().getResources().getString(R.string.textview_phone_error));
                HJSUtil.hasFocus(vTel);
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 验证两个输入框的密码的一致性
     * @param sourceTextView
     * @param destTextView
     * @param error 为空，使用默认值
     * @return
     */
    public static boolean  confirmPasswordValid(TextView sourceTextView,TextView destTextView,String error){
        boolean  valid =  false;
        // A null view returns false without any message. The two texts are compared exactly, with
        // no trimming, and an empty confirmation is reported before any mismatch.
        if(sourceTextView != null && destTextView != null){
            if(TextUtils.isEmpty(error))
                error = "两次密码不一样";
            CharSequence source = sourceTextView.getText()   ;
            CharSequence desString = destTextView.getText() ;
            if(TextUtils.isEmpty(desString)){
                AppUtils.showToast(destTextView.getContext(), "请输入确认新密码");
                HJSUtil.hasFocus(destTextView);
            } else if( ! TextUtils.equals(source, desString)) {
                AppUtils.showToast(destTextView.getContext(), error);
                HJSUtil.hasFocus(destTextView);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 身份证号合规性检验
     * @param vNum
     * @return
     */
    public static boolean validIdCard(TextView vNum){
        boolean  valid = false;
        if (vNum != null){
            String IDCode = vNum.getText().toString();
            if (TextUtils.isEmpty(IDCode)) {
                AppUtils.showToast(vNum.getContext(),"请身份证号码");
                HJSUtil.hasFocus(vNum);
            } else if( ! AppUtils.isRelease(vNum.getContext())){
                valid =  true;
            } else if( ! IdCardUtils.validateCard( HJSUtil.trim(IDCode) )){
                AppUtils.showToast(vNum.getContext(),"身份证号码不正确");
                HJSUtil.hasFocus(vNum);
            } else {
                valid  = true;
            }
        }
        return  valid;
    }

    /**
     * 真实姓名
     * @param vName
     * @return
     */
    public static boolean validRealUserName(TextView vName){
        return validRealUserName(vName,true);
    }
    public static boolean validRealUserName(TextView vName,boolean isShowToast){
        boolean  valid = false;
        if(vName != null){
            String name = vName.getText().toString();
            if (TextUtils.isEmpty(name)){
                if(isShowToast) {
                    AppUtils.showToast(vName.getContext(), "请输入姓名");
                    HJSUtil.hasFocus(vName);
                }
            } else if (name.length() < 2) {
                if(isShowToast) {
                    AppUtils.showToast(vName.getContext(), "姓名不能少于两个字");
                    HJSUtil.hasFocus(vName);
                }
            } else {
                valid = true;
            }
        }
        return  valid;
    }

    /**
     * 邀请码合法性校验  最少四位
     * @param vCode
     * @return
     */
    public static  boolean validInvestCode(TextView vCode){
        boolean  valid = false;
        if(vCode != null){
            String investCode = vCode.getText().toString();
            // An empty invite code passes. Otherwise the Chinese check runs before the length
            // check, so "abc" fails on length and "abcd" passes.
            if(TextUtils.isEmpty(investCode)){
                valid = true;
            } else {
                if(HJSUtil.isContainChinese(investCode)){
                    AppUtils.showToast(vCode.getContext(),"邀请码不支持中文");
                    HJSUtil.hasFocus(vCode);
                } else if(investCode.length()<4) {
                    AppUtils.showToast(vCode.getContext(),"邀请码错误");
                    HJSUtil.hasFocus(vCode);
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * 是否为合规的 邮箱
     * @param vEmail
     * @return
     */
    public static boolean validEmail(TextView vEmail){
        boolean  valid = false;
        if(vEmail != null){
            // The email text is passed to the check untrimmed.
            if(TextUtils.isEmpty(vEmail.getText())){
                AppUtils.showToast(vEmail.getContext(),"请输入常用邮箱");
                HJSUtil.hasFocus(vEmail);
            } else if( ! HJSUtil.isEmail(vEmail.getText().toString()))
            {
                AppUtils.showToast(vEmail.getContext(),"请输入有效的邮箱");
                HJSUtil.hasFocus(vEmail);
            } else  {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 合规的 昵称
     * @param vName 控件
     * @return
     */
    public static boolean validNickName(TextView vName){
        boolean  valid = false;
        if(vName != null){
            String inputName = "";
            if(TextUtils.isEmpty(vName.getText())){
                AppUtils.showToast(vName.getContext(),"请输入用户名");
                HJSUtil.hasFocus(vName);
            } else { // 非空
                String warmTip = vName.getContext().getResources().getString(R.string.hit_nickname);
                inputName = vName.getText().toString();
                // The two lookaheads reject input that is all digits or all letters, and .{5,15}
                // limits the length to 5 to 15 characters of any kind. matches() requires the
                // whole string to fit. For example, "abcde" fails and "abc12" matches.
                String regex = "(?!^\\d+$)(?!^[a-zA-Z]+$).{5,15}";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(inputName);
                if(matcher.matches()){ // 满足长度、字母数字组合
                    // A match is not enough on its own, because "12abc" matches the pattern but is
                    // then rejected here for not starting with a letter.
                    char firstC = inputName.charAt(0);
                    // 以 [a-zA-Z]开头才是合法的
                    if ((firstC >= 97 && firstC <= 122) || (firstC >= 65 && firstC <= 90)){
                        valid = true;
                    } else {
                        AppUtils.showToast(vName.getContext(),warmTip);
                        HJSUtil.hasFocus(vName);
                    }
                } else {
                    AppUtils.showToast(vName.getContext(),warmTip);
                    HJSUtil.hasFocus(vName);
                }
            }
        }
        return valid;
    }

    /**
     * 银行卡号的有效性
     * @param tv
     * @return
     */
    public static boolean validBank(TextView tv){
        boolean valid = false;
        // The view is not null-checked. Only the length is tested after trimming, and it must be
        // 16 to 19 inclusive, so any 16 characters pass.
        String number = tv.getText().toString();
        if(TextUtils.isEmpty(number)) {
            AppUtils.showToast(tv.getContext(),"银行卡号码不允许为空");
            HJSUtil.hasFocus(tv);
        } else {
            number = HJSUtil.trim(number);
            if (number.length() < 16) {
                AppUtils.showToast(tv.getContext(),"银行卡号码长度不低于16位");
                HJSUtil.hasFocus(tv);
            } else if(number.length() > 19){
                AppUtils.showToast(tv.getContext(),"银行卡号码长度不超过19位");
                HJSUtil.hasFocus(tv);
            } else {
                valid = true;
            }
        }
        return valid;
    }

}
