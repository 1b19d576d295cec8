/*
 * Wraps an input row found inside a given content view. Constructor flags turn on an optional
 * verification-code button, a clear button and a show/hide password toggle. setGetVCode must be
 * called before the code button is tapped, to supply the request callback and the phone field.
 * onClick then checks the optional precondition fields and runs the request in AppAsyncTask. On
 * success, sendSucceed starts a 60-second countdown on a Timer that updates the button on the UI
 * thread.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * App EditText.
 * 
 */
public class AppEditText implements View.OnClickListener {

	private TextView app_edittext_btn;// 验证码控件
	private EditText app_edittext;
	private View app_edittext_clear;// 清空控件
	private View app_edittext_hide;// 明暗文控件
	private View btn_et_hide;// 背景图片控件
	private Activity activity;
	private boolean showReview;// 明文暗文

	/**
	 * The edit text, button, clear and hide views are all touched in either branch of each flag,
	 * so contentView is expected to contain them.
	 */
	public AppEditText(Activity activity, View contentView, String hint, boolean isShowBtn, boolean isShowClear, boolean isShowHide) {
		this.activity = activity;
		app_edittext = (EditText) contentView.findViewById(R.id.app_edittext);
		app_edittext_btn = (TextView) contentView.findViewById(R.id.app_edittext_btn);
		app_edittext_clear = contentView.findViewById(R.id.app_edittext_clear);
		app_edittext_hide = contentView.findViewById(R.id.app_edittext_hide);
		btn_et_hide = contentView.findViewById(R.id.btn_et_hide);

		app_edittext.setHint(hint);
		if (isShowBtn) {
			app_edittext_btn.setVisibility(View.VISIBLE);
			app_edittext_btn.setOnClickListener(this);
		} else {
			app_edittext_btn.setVisibility(View.GONE);
		}

		if (isShowClear) {
			app_edittext_clear.setVisibility(View.VISIBLE);
			app_edittext_clear.setOnClickListener(this);
			// The clear view starts visible and is hidden only once a text change leaves the field
			// empty.
			app_edittext.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String input = VdsAgent.trackEditTextSilent(app_edittext).toString();
					if (TextUtils.isEmpty(input)) {
						app_edittext_clear.setVisibility(View.GONE);
					} else {
						app_edittext_clear.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else {
			app_edittext_clear.setVisibility(View.GONE);
		}
		if (isShowHide) {
			app_edittext_hide.setVisibility(View.VISIBLE);
			app_edittext_hide.setOnClickListener(this);
			// The field starts masked with showReview false, so the first toggle tap reveals the
			// text.
			app_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			app_edittext_hide.setVisibility(View.GONE);
		}
	}

	public EditText getEditText() {
		return app_edittext;
	}

	/**
	 * 获取验证码
	 * 
	 * @param getVCode
	 * @param edittext_phone
	 */
	public void setGetVCode(GetVCode getVCode, EditText edittext_phone) {
		this.getVCode = getVCode;
		this.edittext_phone = edittext_phone;
	}

	/**
	 * 获取验证码
	 * 
	 * @param getVCode
	 * @param edittext_phone
	 * @param preCondition
	 */
	public void setGetVCode(GetVCode getVCode, EditText edittext_phone, List<TextView> preCondition) {
		this.getVCode = getVCode;
		this.edittext_phone = edittext_phone;
		// Order matters: onClick treats entry 0 as the phone field and entry 1 as the password
		// field; duplicates are skipped.
		for (TextView tv : preCondition) {
			if (!this.preCondition.contains(tv)) {
				this.preCondition.add(tv);
			}
		}
	}

	/**
	 * Set only through setGetVCode; the code button reads it when tapped.
	 */
	private EditText edittext_phone;// 手机号码

	private GetVCode getVCode;

	private int second;
	private Timer timer;
	private TimerTask timerTask;

	private List<TextView> preCondition = new ArrayList<TextView>();

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.app_edittext_btn:
				// 验证 手机号码
				if (preCondition != null && !preCondition.isEmpty()) {
					try {
						TextView phone = preCondition.get(0);
						if (null != phone) {
							if (!ValidRegular.validPhone(phone)) {
								return;
							}
						}
						TextView password = preCondition.get(1);
						if (null != password) {
							if (!ValidRegular.validPassword(password, "请输入密码", "密码为8-20位，数字、字母或符号至少包含2种")) {
								return;
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				final String phone = VdsAgent.trackEditTextSilent(edittext_phone).toString();
				new AppAsyncTask<HttpResponse<Void>>(activity, true, true) {
					@Override
					public HttpResponse<Void> getData() {
						return getVCode.getVCode(HJSUtil.trim(phone));
					}

					@Override
					public void onSucceed(HttpResponse<Void> result) {
						sendSucceed();
					}
				};
				break;
			case R.id.app_edittext_clear:
				app_edittext.setText("");
				break;
			case R.id.app_edittext_hide:
				// Changing the input type moves the cursor, so both branches put it back at the
				// end of the text.
				showReview = !showReview;
				if (showReview) {
					app_edittext.setInputType(InputType.TYPE_CLASS_TEXT);
					btn_et_hide.setBackgroundResource(R.drawable.ic_et_review);
					Editable etext = VdsAgent.trackEditTextSilent(app_edittext);
					Selection.setSelection(etext, etext.length());// 将光标移至文字末尾
				} else {
					app_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					btn_et_hide.setBackgroundResource(R.drawable.ic_et_hide);
					Editable etext = VdsAgent.trackEditTextSilent(app_edittext);
					Selection.setSelection(etext, etext.length());// 将光标移至文字末尾
				}
				break;
			default:
				break;

		}
	}

	/**
	 * 发送成功计时开始
	 */
	private void sendSucceed() {
		AppUtils.showToast(activity, "发送成功");
		second = 60;
		// Cancelling the old timer and task first means a repeated success restarts the count
		// instead of running two countdowns.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		if (null != timerTask) {
			timerTask.cancel();
		}
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs off the UI thread, so each tick posts the view updates back
				// through runOnUiThread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						second--;
						app_edittext_btn.setBackgroundResource(R.drawable.btn_gray);
						app_edittext_btn.setText(second + "秒重新获取");
						// Starting from 60, the first tick runs at once and shows 59, so the
						// button comes back about 59 seconds later.
						if (second == 0) {
							app_edittext_btn.setBackgroundResource(R.drawable.btn_blue);
							app_edittext_btn.setText("获取验证码");
							timer.cancel();
							app_edittext_btn.setClickable(true);
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
		// The button stays unclickable until the countdown reaches 0.
		app_edittext_btn.setClickable(false);
	}

	/**
	 * The implementer performs the code request for the trimmed phone text; the countdown starts
	 * only when AppAsyncTask reports success.
	 */
	public interface GetVCode {
		public HttpResponse<Void> getVCode(String mobile);
	}
}
