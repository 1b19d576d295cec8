/*
 * Password management screen that lists the login, trade and gesture passwords with status labels;
 * each row opens a different screen. onResume rereads the stored UserAccount and cookie through
 * AppStorageByFile and refreshes the labels, so changes made in the opened screens show on return.
 * The trade-password row chooses between the identity-verification flow, setting a trade password,
 * or the AccountFilterChain followed by ManagerPwdB2C. The chain is built in initData and used
 * only in onClick.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserCookie;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PasswordManager extends AppActivity implements View.OnClickListener {
	
	private TextView mTvStateGestrue;
	private TextView mTvStatePwd;
	private TextView mTvStatePwdB2c;
	/**
	 * Text colours the login label had before any warning colour, kept so the red can be undone.
	 */
	private ColorStateList mPwdDefaultColors;
	private AccountFilterChain filterChain;
    @Override
	public int getLayoutResID() {
		return R.layout.manager_password;
	}

	@Override
	public void initView() {
        new AppHeader(this, "密码管理", true);
        mTvStateGestrue = findViewById(R.id.textview_modify_gestrue);
        mTvStatePwd = findViewById(R.id.textview_modify_pwd);
        // Captured before initUI can set red, so it holds the layout's colours.
        mPwdDefaultColors = mTvStatePwd.getTextColors();
        mTvStatePwdB2c = findViewById(R.id.textview_modify_pwd_b2c);
        findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rl_modify_pwd_b2c).setOnClickListener(this);
        findViewById(R.id.rl_modify_gestrue).setOnClickListener(this);
    }

	@Override
	public void initData() {
		// The chain holds a single AccountTranslateFilter; onClick treats a false result as a
		// signal to stop.
		filterChain = new AccountFilterChain();
		filterChain.addFilter(new AccountTranslateFilter());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the labels follow changes made in the screens
		// this one opens.
		initUI(AppStorageByFile.getInstance().getUserAccount());
	}
	
	protected void initUI(UserAccount mUserAccount) {
    	// Without an account or its personalData, the labels keep their layout text.
    	if(mUserAccount!=null && mUserAccount.personalData!=null) {
    		
    		String name = getResources().getString(R.string.textview_setting);
    		UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
    		// A non-empty stored gesture password switches the label from the setting text to the
    		// modify text.
    		if(cookie != null && !TextUtils.isEmpty(cookie.userGesturePassword))
    			name = getResources().getString(R.string.textview_modify);
    		
    		mTvStateGestrue.setText(name);
    		
    		// pwdStatus "0" shows a red prompt to strengthen the password; any other value, null
    		// included, shows "修改" in the saved default colours.
    		if(TextUtils.equals(mUserAccount.personalData.pwdStatus, "0")) {
    			mTvStatePwd.setText("为了密码安全加固");
    			mTvStatePwd.setTextColor(Color.parseColor("#f43531"));
    		} else {
    			mTvStatePwd.setText("修改");
    			mTvStatePwd.setTextColor(mPwdDefaultColors);
    		}
    		
        	// Only tradePwdStatus "1" is treated as an existing trade password that can be changed
        	// or recovered.
        	if(TextUtils.equals(mUserAccount.personalData.tradePwdStatus, "1"))

                mTvStatePwdB2c.setText("修改/找回");

    		else
    			mTvStatePwdB2c.setText("设置");
    	}
    
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_modify_pwd:
			UserAccount mUserAccount = AppStorageByFile.getInstance().getUserAccount();
			Intent mIntent = new Intent(this, ModifyLoginPwd.class);
			mIntent.putExtra("userAccount", mUserAccount);
			startActivity(mIntent);

			break;
		case R.id.rl_modify_pwd_b2c:
			UserAccount mUserAccountB2c = AppStorageByFile.getInstance().getUserAccount();
			// Does nothing until the account and its personalData are stored.
			if(mUserAccountB2c == null || mUserAccountB2c.personalData == null) break;
			if(TextUtils.equals(mUserAccountB2c.personalData.tradePwdStatus, "1")) {
				// With an existing trade password, ManagerPwdB2C opens only if the filter chain
				// returns true.
				boolean isDofilter = filterChain.doFilter(mUserAccountB2c, this);
				if(isDofilter == false) break;
			}
			else {
				// Users whose id_status is not 1 are first sent to identity verification with
				// "account_open".
				if(mUserAccountB2c.personalData.id_status!=1) {
					Intent mIntentHf = new Intent(this, HuiFuActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account_oper_type", "account_open");
                    bundle.putString("account_title", "实名认证");
                    mIntentHf.putExtras(bundle);
					startActivity(mIntentHf);
					break;
				}
				else{
					// Inside this else branch tradePwdStatus is never "1", so the test always
					// holds and verified users go to setting a trade password. ManagerPwdB2C is
					// therefore reached only through the filter branch above.
					if(mUserAccountB2c.personalData.is_bank==1||!TextUtils.equals(mUserAccountB2c.personalData.tradePwdStatus, "1")) {
						Intent mIntentHf = new Intent(this, HuiFuActivity2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("account_oper_type", "account_set_pwd");
                        bundle.putString("account_title", "设置交易密码");
                        mIntentHf.putExtras(bundle);
						startActivity(mIntentHf);
						break;
					}
				}
			}
			Intent mIntent2 = new Intent(this, ManagerPwdB2C.class);
			startActivity(mIntent2);
			break;
		case R.id.rl_modify_gestrue:
            UserCookie mCookie = AppStorageByFile.getInstance().getUserCookie();
            // With no stored gesture password the user creates one; otherwise the old one must be
            // verified first.
            if (null == mCookie || TextUtils.isEmpty(mCookie.userGesturePassword)) {
                Intent intent = new Intent(this, GesturePasswordActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, VerifyOldGesturePasswordActivity.class);
                startActivity(intent);
            }
			break;

		default:
			break;
		}
		
	}
}
