/*
 * Runs the bind-bank-card step: the user picks or auto-detects a bank, enters a card number and
 * phone, requests an SMS code, then submits. The fragment makes none of these requests itself. It
 * validates input and calls the host's OnAccountCallback (getSmsCodeOfBindBank, queryBankByIIN,
 * bindBank), and it exposes startCountdown, resetCountdown and showBankInfo so results can be
 * pushed back in. The submit path needs two pieces of state: mBinkEntity, set by showBankInfo, and
 * mSendVCodeForBindBankEntity, set by startCountdown. BankNoTextWatcher groups the card number in
 * fours and schedules the bank lookup on a shared Handler.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BinkEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForBindBankEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AccountBindBankFragment extends AppFragment implements
		View.OnClickListener {

	public static final String ACCOUNT_NAME = "account_name";
	/**
	 * Request code for the bank picker; onActivityResult acts only on this code.
	 */
	private static final int REQ_BANK_INFO = 2001;
	/**
	 * Bound to the thread that builds the fragment. The watcher posts its delayed bank lookup
	 * here, and onDestroy clears it.
	 */
	private Handler handler = new Handler();

	private TextView mTvUserName;
	private ImageView mIvBankLogo;
	private TextView mTvBankName;
	private EditText mEtBankNo;
	private EditText mEtTel;
	private EditText mEtSmsCode;
	private TextView mTvSmsCode;

	private MyCountDownTimer timer;
	private HuiFuActivity2.OnAccountCallback callback;
	private SendVCodeForBindBankEntity mSendVCodeForBindBankEntity;
	private BinkEntity mBinkEntity;

	/**
	 * Holds the last scheduled lookup, so a new keystroke can cancel it before posting another.
	 */
	private Runnable queryBankByIINRannable;

	@Override
	public void onDestroy() {
		// Drops any pending bank lookup and stops the SMS timer, so neither touches this
		// fragment's views after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_BANK_INFO:
			// A cancelled picker leaves the current bank unchanged. On RESULT_OK the chosen bank
			// arrives as the serializable "data" extra.
			if (Activity.RESULT_OK == resultCode) {
				BinkEntity bankInfo = (BinkEntity) data
						.getSerializableExtra("data");
				showBankInfo(bankInfo);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setCallback(HuiFuActivity2.OnAccountCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_account_bind_bank;
	}

	/**
	 * 初始化界面组件
	 */
	@Override
	public void initView() {
		mTvUserName = (TextView) getView().findViewById(R.id.tv_account_name);
		mIvBankLogo = (ImageView) getView().findViewById(R.id.iv_bank);
		mTvBankName = (TextView) getView().findViewById(R.id.tv_bank);
		mEtBankNo = (EditText) getView().findViewById(R.id.et_bank_no);
		mEtTel = (EditText) getView().findViewById(R.id.et_tel);
		mEtSmsCode = (EditText) getView().findViewById(R.id.et_sms_code);
		mTvSmsCode = (TextView) getView().findViewById(R.id.tv_sms_code);

		getView().findViewById(R.id.tv_go).setOnClickListener(this);
		getView().findViewById(R.id.rl_choice_bank).setOnClickListener(this);

		mTvSmsCode.setOnClickListener(this);

		mEtTel.addTextChangedListener(new PhoneTextWatcher(mEtTel));
		mEtBankNo.addTextChangedListener(new BankNoTextWatcher());
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		mIvBankLogo.setVisibility(View.GONE);
		// Uses the name passed in the arguments when it is non-empty. Otherwise it fetches the
		// account and requires phone_status 1; any other state shows a toast and closes the
		// screen.
		String accountName = null;
		if (getArguments() != null) {
			accountName = getArguments().getString(AccountBindBankFragment.ACCOUNT_NAME);
		}
		if (!TextUtils.isEmpty(accountName))
			mTvUserName.setText(accountName);
		else {
			AppBusinessByHttp.getInstance().getUserAccount(getActivity(), true,
					new AppBusinessByHttp.IAccountCallback() {
						@Override
						public void onSucceed(UserAccount userAccount) {
							if (userAccount == null
									|| userAccount.personalData == null
									|| userAccount.personalData.phone_status != 1) {
								AppUtils.showToast(getActivity(), "用户信息异常");
								getActivity().finish();
								return;
							}
							mTvUserName.setText(userAccount.personalData.real_name);

						}
					});
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.rl_choice_bank:
			Intent intent = new Intent(getActivity(), Banks.class);
			// isRecharge is sent as the string "true", not as a boolean extra.
			intent.putExtra("isRecharge", String.valueOf(true));
            intent.putExtra("title", "选择银行卡");
			startActivityForResult(intent, REQ_BANK_INFO);
			break;
		case R.id.tv_go:
			// Checks run in this order: card number, selected bank, phone, requested code, SMS
			// code. The first failure stops the submit before the callback is reached.
			if (ValidRegular.validBank(mEtBankNo)) {
				String bankNO = VdsAgent.trackEditTextSilent(mEtBankNo).toString();
				bankNO = HJSUtil.trim(bankNO);
				if (mBinkEntity == null) {
					AppUtils.showToast(getActivity(), "银行卡信息异常");
					return;
				}
				String banId = mBinkEntity == null ? "" : mBinkEntity.bankId;
				String bankName = mBinkEntity == null ? ""
						: mBinkEntity.bankName;
				if (TextUtils.isEmpty(banId) || TextUtils.isEmpty(bankName)) {
					AppUtils.showToast(getActivity(), "银行卡信息异常");
					return;
				}
				if (ValidRegular.validPhone(mEtTel)) {
					String tel = VdsAgent.trackEditTextSilent(mEtTel).toString();
					tel = HJSUtil.trim(tel);
					// reqSn is non-empty only after startCountdown has stored a send result, so
					// the user must request a code before submitting.
					if (TextUtils.isEmpty(mSendVCodeForBindBankEntity == null ? ""
							: mSendVCodeForBindBankEntity.reqSn)) {
						AppUtils.showToast(getActivity(), "请获取验证码");
						return;
					}
					if (ValidRegular.validVCode(mEtSmsCode)) {
						String smsCode = VdsAgent.trackEditTextSilent(mEtSmsCode).toString();
						if (callback != null) {
							callback.bindBank(banId, bankName, bankNO, tel,
									smsCode,
									mSendVCodeForBindBankEntity == null ? ""
											: mSendVCodeForBindBankEntity.reqSn);
						}
					}
				}
			}
			break;
		case R.id.tv_sms_code:
			if (ValidRegular.validBank(mEtBankNo)) {

				String bankNO = VdsAgent.trackEditTextSilent(mEtBankNo).toString();
				bankNO = HJSUtil.trim(bankNO);
				if (mBinkEntity == null) {
					AppUtils.showToast(getActivity(), "银行卡信息异常");
					return;
				}
				String bankId = mBinkEntity == null ? "" : mBinkEntity.bankId;
				String bankName = mBinkEntity == null ? ""
						: mBinkEntity.bankName;
				if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(bankName)) {
					AppUtils.showToast(getActivity(), "银行卡信息异常");
					return;
				}
				if (ValidRegular.validPhone(mEtTel)) {
					String tel = VdsAgent.trackEditTextSilent(mEtTel).toString();
					tel = HJSUtil.trim(tel);
					if (callback != null) {
						// Disabled before the request so repeated taps don't send it again;
						// resetCountdown makes it clickable again.
						mTvSmsCode.setClickable(false);
						callback.getSmsCodeOfBindBank(bankId, bankName, bankNO,
								tel);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the send result whose reqSn the submit path needs, then counts down on the button.
	 * smsInterval is treated as seconds and multiplied by 1000, so a value of 60 gives 60000 ms;
	 * without it the default is 59000 ms.
	 */
	public void startCountdown(SendVCodeForBindBankEntity entity) {
		mSendVCodeForBindBankEntity = entity;
		long time = 59000;
		if (entity != null && !TextUtils.isEmpty(entity.smsInterval)) {
			time = HJSUtil.getLong(entity.smsInterval) * 1000;
		}
		timer = new MyCountDownTimer(time, 1000, mTvSmsCode);
		timer.start();
	}

	/**
	 * Cancels any running countdown and restores the button's label, clickability, blue background
	 * and white text, so a new code can be requested.
	 */
	public void resetCountdown() {
		if (timer != null)
			timer.cancel();
		mTvSmsCode.setText("获取验证码");
		mTvSmsCode.setClickable(true);
		mTvSmsCode.setBackgroundResource(R.drawable.btn_blue);
		mTvSmsCode.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * A null entity is ignored and the previous bank is kept. Otherwise the entity becomes the
	 * bank that both the SMS request and the submit use.
	 */
	public void showBankInfo(BinkEntity entity) {
		if (entity != null) {
			mBinkEntity = entity;
			ImageLoaderHelper.getInstance().displayImage(this, entity.bankIcon,
					mIvBankLogo, R.drawable.icon_defalut_bank);
			mTvBankName.setText(entity.bankName);
			mIvBankLogo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reformats the card number into groups of four digits separated by spaces and caps the text
	 * at 23 characters (19 digits plus 4 spaces). It keeps the cursor next to the typed digit and
	 * schedules the bank lookup when the digit count is 16, 18 or 19.
	 */
	public class BankNoTextWatcher implements TextWatcher {
		int beforeTextLength = 0;
		int onTextLength = 0;
		/**
		 * Set when a change alters the text length, meaning afterTextChanged must reformat the
		 * text.
		 */
		boolean isChanged = false;

		int location = 0;// 记录光标的位置
		private char[] tempChar;
		/** 将tempChar转为StringBuffer替换输入的数据 */
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;// 空格的数量

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			// Counts the spaces in the old text, so afterTextChanged can tell how many separators
			// its formatting adds and shift the cursor by that many.
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// When the length is unchanged (e.g. one digit replaced by another) the text is left
			// as is. A nested call arriving while the flag is set only clears the flag.
			if (onTextLength == beforeTextLength || isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				// Past 23 characters, the character before the cursor is removed instead of
				// reformatting. The start index is clamped to 0 when the cursor is at the start.
				if (s.length() > 23) {
					int index = mEtBankNo.getSelectionStart() - 1;
					if (index < 0)
						index = 0;
					s.delete(index, mEtBankNo.getSelectionEnd());
					return;
				}
				location = mEtBankNo.getSelectionEnd();
				int index = 0;
				// Strips every space from the copy of the new text, so the digits can be regrouped
				// from scratch.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}
				// An emptied field hides the logo and shows the prompt in place of the bank name.
				if (TextUtils.isEmpty(buffer.toString())) {
					mIvBankLogo.setVisibility(View.GONE);
					mTvBankName.setText("请选择所属银行");
				} else if (buffer.toString().length() == 16
						|| buffer.toString().length() == 19
						|| buffer.toString().length() == 18) {
					// Debounces the lookup: each qualifying change cancels the previous runnable
					// and posts a new one 1500 ms later, so only a pause in typing triggers
					// queryBankByIIN. Any other non-zero length cancels a pending lookup.
					if (queryBankByIINRannable != null) {
						handler.removeCallbacks(queryBankByIINRannable);
					}
					queryBankByIINRannable = new Runnable() {
						@Override
						public void run() {
							// Reads the shared buffer when the runnable runs, not when it is
							// posted, so it sees whatever the watcher last left there.
							String iin = buffer.toString();
							iin = HJSUtil.trim(iin);
							if (callback != null)
								callback.queryBankByIIN(iin);

						}
					};
					handler.postDelayed(queryBankByIINRannable, 1500);
				} else if (queryBankByIINRannable != null) {
					handler.removeCallbacks(queryBankByIINRannable);
				}

				index = 0;
				int konggeNumberC = 0;
				// The positions 4, 9, 14 and 19 already count the spaces inserted before them,
				// which gives groups of four. For example, 1234567812345678 becomes 1234 5678 1234
				// 5678, three spaces for a length of 19, with no trailing space.
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}
				// Example: typing a 5th digit after 1234 gives konggeNumberB 0 and konggeNumberC
				// 1, so the cursor moves from 5 to 6, past the new space.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}
				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamped to the new text's bounds, because removing spaces or digits can leave
				// the computed cursor past the end.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}
				// setText re-enters this watcher while isChanged is still true. onTextChanged then
				// clears the flag and returns, so the nested afterTextChanged skips and the
				// formatting does not recurse.
				mEtBankNo.setText(str);
				Editable etable = VdsAgent.trackEditTextSilent(mEtBankNo);
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	}
}
