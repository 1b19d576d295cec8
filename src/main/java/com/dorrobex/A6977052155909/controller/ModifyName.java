/*
 * Shows the user's username and lets the user set it when empty, or replace it when it still
 * equals the phone number. The account comes from the launching intent or is fetched, and initUI
 * then chooses the read-only or editable layout. The header's right button switches to edit mode,
 * and the submit button validates the name and sends it. A successful submit restores the
 * read-only layout and returns RESULT_OK to the caller.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.NameTextWatcher;

public class ModifyName extends AppActivity implements OnClickListener {
	private AppHeader header;
	private TextView mTvBtnRight;
	private EditText mEtUser;
	private View mViewTip;
	private TextView mTvSubmit;
	/**
	 * Read by the submit handler to compare the entered name with the phone number.
	 */
	private UserAccount mUserAccount;

	@Override
	public int getLayoutResID() {
		return R.layout.modify_name;
	}

	@Override
	public void initView() {
		header = new AppHeader(this, "我的用户名", true);
		mTvBtnRight = (TextView) header.showTextViewBtn("修改");
		mEtUser = (EditText) findViewById(R.id.editText_new_pwd);
		mTvSubmit = (TextView) findViewById(R.id.btn_login);
		mViewTip = findViewById(R.id.ll_recharge_tip2);

		mTvSubmit.setOnClickListener(this);
		mTvBtnRight.setOnClickListener(this);
		mEtUser.addTextChangedListener(new NameTextWatcher(mEtUser));
	}

	@Override
	public void initData() {
		mUserAccount = (UserAccount) getIntent().getSerializableExtra(
				"userAccount");
		// Falls back to fetching the account when the caller did not pass one under "userAccount".
		if (mUserAccount == null) {
			AppBusinessByHttp.getInstance().getUserAccount(this, true,
					new AppBusinessByHttp.IAccountCallback() {

						@Override
						public void onSucceed(UserAccount result) {
							mUserAccount = result;
							initUI(mUserAccount);
						}
					});
		} else {
			initUI(mUserAccount);
		}

	}

	/**
	 * 初始化
	 * 
	 */
	protected void initUI(UserAccount user) {

		if (user != null) {
			if (user.personalData != null) {
				// An empty name means first-time setup, so the field opens editable, with submit
				// shown and the edit button hidden.
				if (TextUtils.isEmpty(user.personalData.user_name)) {
					header.getTitle().setText("设置用户名");
					mTvBtnRight.setVisibility(View.GONE);
					mViewTip.setVisibility(View.GONE);
					mTvSubmit.setVisibility(View.VISIBLE);
					mEtUser.setEnabled(true);
				} else {
					// The edit button is offered only while the name equals the phone number. Any
					// other name stays read-only on this screen.
					if (user.personalData.user_name
							.equals(user.personalData.cell_phone)) {
						mTvBtnRight.setVisibility(View.VISIBLE);
						mTvBtnRight.setClickable(true);
					} else {
						mTvBtnRight.setVisibility(View.GONE);
						mTvBtnRight.setClickable(false);
					}
					
					mViewTip.setVisibility(View.VISIBLE);
					mTvSubmit.setVisibility(View.GONE);
					mEtUser.setEnabled(false);
					mEtUser.setText(user.personalData.user_name);
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_right_tv:
			// Clears the field and swaps the tip for the submit button so a replacement name can
			// be typed.
			mEtUser.setEnabled(true);
			mEtUser.setText("");
			mEtUser.setHint(getResources().getString(R.string.hit_nickname));
			header.getTitle().setText("修改用户名");
			mTvBtnRight.setVisibility(View.GONE);
			mTvSubmit.setVisibility(View.VISIBLE);
			mViewTip.setVisibility(View.GONE);
			break;
		case R.id.btn_login:
			if (ValidRegular.validNickName(mEtUser)) {
				String mNickName = mEtUser.getText().toString();
				// A name equal to the phone number is refused locally with a toast and refocus,
				// and no request is sent.
				if(mNickName.equals(mUserAccount.personalData.cell_phone)){
					 AppUtils.showToast(this, getResources().getString(R.string.name_warm3));
					 HJSUtil.hasFocus(mEtUser);
					 return;
				}
				submitTask(mNickName);
			}
			break;
		default:
			break;
		}
	}
	
	private void submitTask(final String name){
		new AppAsyncTask<HttpResponse<Void>>(this,true,true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().setNickname(name);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// Returns to the read-only layout showing the new name. With the name no longer
				// equal to the phone, the edit button stays hidden.
				mEtUser.setEnabled(false);
				mEtUser.setText(name);
				if(mTvBtnRight.isShown()){
					mTvBtnRight.setVisibility(View.GONE);
				}
				mTvSubmit.setVisibility(View.GONE);
				mViewTip.setVisibility(View.VISIBLE);

				// Tells the launching screen the name changed so it can refresh.
				setResult(Activity.RESULT_OK);
			}
		};
	}
}
