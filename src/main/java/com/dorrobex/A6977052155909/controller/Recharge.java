/*
 * Hosts the recharge form fragment and swaps it for a result page when a top-up request ends. The
 * form calls goRecharge and getSmsCodeOfRecharge through OnRechargeCallback. Each one runs a
 * request through AppAsyncTask, where getData does the call and onSucceed/onFail react.
 * forwardFragment fills a result fragment with images, texts and button actions, and switchContent
 * hides the current fragment and shows the target while tracking it in mContent. mContent also
 * decides whether the header's recharge-history button is shown.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.OnRechargeCallback;
import com.dorrobex.A6977052155909.data.PayStateEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForTopupEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 资金池充值管理
 * 
 */
public class Recharge extends AppFragmentActivity implements
		OnRechargeCallback {

	/**
	 * The intent extras are read as strings and passed on unchanged to the form fragment's
	 * arguments.
	 */
	public static final String K_RECHARGE = "recharge";
	public static final String K_ISGUIDE = "isGuide";

	public static final String K_ISRECHARGE = "isRecharge";
	/**
	 * The fragment now on screen. switchContent reads it as the one to hide and updates it to the
	 * target.
	 */
	private Fragment mContent;
	private RechargeFragment mRechargeFragment;
	/**
	 * These start as null and are filled after their first showing, so later results reuse the
	 * same fragment instead of adding a new one.
	 */
	private FormStateFragment sucessedFragment;
	private FormStateFragment failureFragment;
	/**
	 * Only the exact string "true" in the extra turns this on. A missing or other value turns it
	 * off.
	 */
	private boolean isRecharge = true;
	private TextView mTvRightBtn;
	private RechargeFragmentH mRechargeFragmentH;

	@Override
	public int getLayoutResID() {
		return R.layout.act_container;
	}

	@Override
	public void initView() {

		AppHeader header = new AppHeader(Recharge.this, "充值", true);
		mTvRightBtn = (TextView) header.showTextViewBtn("");

	}

	@Override
	public void initData() {
		String _isGuide = getIntent().getStringExtra(Recharge.K_ISGUIDE);
		String _isRecharge = getIntent().getStringExtra(Recharge.K_ISRECHARGE);
		String _rechager = getIntent().getStringExtra(Recharge.K_RECHARGE);
		isRecharge = TextUtils.equals(_isRecharge , String.valueOf(true));

		Bundle args = new Bundle();
		args.putString(Recharge.K_RECHARGE, _rechager);
		args.putString(Recharge.K_ISGUIDE, _isGuide);
		args.putString(Recharge.K_ISRECHARGE, _isRecharge);
		mRechargeFragment = new RechargeFragment();
		mRechargeFragment.setArguments(args);
		// The form is placed with replace, so later swaps can hide it and add result pages without
		// removing it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, mRechargeFragment, "recharge_account")
				.commitAllowingStateLoss();
		mContent = mRechargeFragment;

	}

	@Override
	public void goRecharge(final String money, final String pwd,
			final String smsCode, final String reqSn) {
		// On success, the account is refreshed and the result is set to OK before the success page
		// shows. The caller therefore gets RESULT_OK even if the user leaves by back.
		new AppAsyncTask<HttpResponse<PayStateEntity>>(Recharge.this, true,
				true) {

			@Override
			public HttpResponse<PayStateEntity> getData() {
				return AppBusinessByHttp.getInstance().topup(money, pwd, smsCode, reqSn);
			}

			@Override
			public void onSucceed(HttpResponse<PayStateEntity> result) {
				AppBusinessByHttp.getInstance().getUserAccount(Recharge.this,
						true, new AppBusinessByHttp.IAccountCallback() {

							@Override
							public void onSucceed(UserAccount userAccount) {

							}
						});
				Recharge.this.setResult(RESULT_OK);
				String desc = "充值成功";
				String tip = null;
				if (result != null && result.ret != null) {
					// The server's title and reason replace the default texts only when a reason
					// is present. Otherwise the default success text shows with no tip.
					if(!TextUtils.isEmpty(result.ret.reason)){
						tip = result.ret.reason;
						desc = result.ret.title;
					}
				}

				Bitmap bitmapBg = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_sucessed_oper);
				Bitmap bitMap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_ok_blue);
				forwardFragment(sucessedFragment, bitmapBg,
						bitMap, desc, tip, "立即投资",
						"继续充值", new FormStateFragment.ActionFragment() {

							@Override
							public void actionExtra() {
								// "Continue" returns to the form, which was only hidden, and
								// clears its inputs through reset.
								switchContent(mContent, mRechargeFragment);
								mRechargeFragment.reset();
							}

							@Override
							public void action() {
								// When opened as a recharge, the main screen is brought to the
								// front on the invest tab and an ordered broadcast asks it to
								// refresh. The activity finishes in either case.
								if (isRecharge) {
									// 去首页并刷新投资tab
									final Intent in = new Intent(Recharge.this, MainActivity.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									in.putExtra("EXTRA_TAB", "invest");
									startActivity(in);
									Intent intent = new Intent("ACTION_HOMEPAGE");
									intent.putExtra("EXTRA_TAB", "invest");
									intent.putExtra("selectItem", 0);
									sendOrderedBroadcast(intent, null);
								}
								finish();
							}
						});
				// forwardFragment ends in switchContent, which sets mContent to the page just
				// shown, so this cast captures that page for reuse.
				sucessedFragment = (FormStateFragment) mContent;
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				// Code 10002 shows a timeout page whose only action closes the screen. 1007 only
				// shows a toast and stays on the form. Any other code shows a failure page that
				// goes back to the form.
				if (10002 == errorCode) {
					Bitmap bitmapBg = BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_timeout);
					Bitmap bitMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_warm);
					forwardFragment(failureFragment, bitmapBg, bitMap,
							"处理超时", "请稍后查看充值记录", "关闭", null,
							new FormStateFragment.ActionFragment() {

								@Override
								public void actionExtra() {

								}

								@Override
								public void action() {
									finish();
								}
							});
					failureFragment = (FormStateFragment) mContent;
				}else if(1007 == errorCode){
					AppUtils.showToast(Recharge.this, errorMsg);
				} else {
					Bitmap bitmapBg = BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_failure_oper);
					Bitmap bitMap = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_close_red);
					forwardFragment(failureFragment, bitmapBg, bitMap,
							"充值失败", errorMsg, "重新充值", null,
							new FormStateFragment.ActionFragment() {

								@Override
								public void actionExtra() {

								}

								@Override
								public void action() {
									// Going back after a failure resets the SMS countdown, but the
									// rest of the form stays as it was.
									switchContent(mContent, mRechargeFragment);
									mRechargeFragment.resetCountDownTimer();
								}
							});
					failureFragment = (FormStateFragment) mContent;
				}
				super.onFail(errorCode, errorMsg);
			}
		};

	}

	@Override
	public void getSmsCodeOfRecharge(final String money, final String tradePwd) {
		// When the SMS request succeeds with a body, that entity starts the form's countdown. A
		// null result or body does nothing.
		new AppAsyncTask<HttpResponse<SendVCodeForTopupEntity>>(Recharge.this, true,
				true) {
			@Override
			public HttpResponse<SendVCodeForTopupEntity> getData() {
				return AppBusinessByHttp.getInstance().sendVCodeForTopup(money,tradePwd);
			}

			@Override
			public void onSucceed(HttpResponse<SendVCodeForTopupEntity> result) {
				if (result != null && result.ret != null) {
					mRechargeFragment.startCountDownTimer(result.ret);

				}

			}
		};
	}

	// 支持异常处理页面
	protected void forwardFragment(final FormStateFragment desFragment,
								   final Bitmap bitmapBg, final Bitmap bitMapTip, final String desc,final
								   String tip,final
								   String btnContent, final String actionExtra,
								   final FormStateFragment.ActionFragment action) {
		// Images are added only when they are not null. The texts are always put in, so the page
		// may receive null for tip or the extra-button label.
		Bundle args = new Bundle();
		if (null != bitmapBg) {
			args.putParcelable("form_image", bitmapBg);
		}
		if (null != bitMapTip) {
			args.putParcelable("form_desc_image", bitMapTip);
		}
		args.putString("form_desc", desc);
		args.putString("form_tip", tip);
		args.putString("form_action", btnContent);
		args.putString("form_action_extra", actionExtra);
		// A fragment passed in is reused: it gets the new callback and update(args) instead of new
		// arguments.
		FormStateFragment f = desFragment;
		// A new fragment gets both callback and arguments. An existing one gets its callback
		// replaced and its arguments updated.
		if (null == f) {
			f = new FormStateFragment();
			f.setCallback(action);
			f.setArguments(args);
		} else {
			f.setCallback(action);
			f.update(args);
		}
		switchContent(mContent, f);

	}

	private void switchContent(Fragment from, Fragment to) {
		// Switching to the fragment already shown does nothing, so no second transaction or
		// listener is made.
		if (mContent != to) {
			mContent = to;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// A fragment not yet added is added beside the hidden one. Otherwise it is just shown,
			// so the hidden form keeps its state.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.container, to)
						.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
			// The history button is hidden on the form and shown on every result page, where it
			// opens AssetDetails with ASSET_TYPE 4.
			if (mContent == mRechargeFragment) {
				mTvRightBtn.setText("");
				mTvRightBtn.setVisibility(View.GONE);
			} else {
				mTvRightBtn.setText("充值记录");
				mTvRightBtn.setVisibility(View.VISIBLE);
				mTvRightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						Intent in = new Intent(Recharge.this,
								AssetDetails.class);
						in.putExtra("ASSET_TYPE", 4);
						startActivity(in);
					}
				});
			}
		}
	}
}
