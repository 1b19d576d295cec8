/*
 * Shows one investment project's details and lets the user enter an amount and buy it. initView
 * binds the views and installs the amount watcher; initData, or referesh later, reads the project
 * entity from arguments, and initInTransfer fills the screen, sets the buy button's state and may
 * start a pre-sale countdown. Typing schedules a delayed earnings request, and gotoTender
 * validates the amount before calling calculateEarnings with isNext set so the result reaches the
 * host's confirmBuy. The host activity supplies the ITenderDetail callback for login, reload,
 * detail and confirmation, and mEarningsEntity caches the last earnings for both the typing and
 * buying paths.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IScreenShotCallback;
import com.dorrobex.A6977052155909.controller.callback.ITenderDetail;
import com.dorrobex.A6977052155909.data.EarningsEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

public class TenderDetailNormal extends AppFragment implements View.OnClickListener, IScreenShotCallback {

	private TextView mTvInvestTip, mTvInvest, mTvProjectValidTimeTip, mTvProjectValidTime, mTvProjectMony,
			mTvProjectMonyTip, mTvAvilableBuy, mTvAvilableBuyTip, mTvAwardTip, mTvDeadTime, mTvCustomers,
			mTvguarantee, mTvPayType, mTvSoldPercent, mTvIncome, mTvBuy, mTvSupportVoucher, mTvAvailableMoney;
	private ProgressBar mPbProject;

	private ScrollView mViewContent;

	private View mViewBuy, mViewCustomser, mViewWaradTip, mViewBuyMoney, mViewIncome;

	private EditText mEtMoney;

	/**
	 * Project being shown; the watcher, the timer and gotoTender all read it, so it must be set
	 * before any text reaches mEtMoney.
	 */
	private InvestDetailEntity mInvestDetailEntity;
	/**
	 * Pre-sale countdown; at most one runs, because startCountDownTimer cancels the previous one
	 * and onDetach cancels it.
	 */
	private CountDownTimer cdt;
	/**
	 * Cached earnings for the current entry; calculateEarnings reuses it instead of asking the
	 * server, and the watcher clears it whenever a new amount passes the range checks.
	 */
	private EarningsEntity mEarningsEntity;

	/**
	 * Host activity, set in onAttach and cleared in onDetach; initEarnigs and gotoTender check it
	 * for null before use.
	 */
	private ITenderDetail callback;
	/**
	 * Set from the arguments; together with is_beginner == 1 it makes initInTransfer show the
	 * project as sold out for this user.
	 */
	private boolean isRecord;

	@Override
	public int getLayoutResID() {

		return R.layout.tender_detail;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the available balance is refreshed after the user returns from
		// another screen; when logged out the balance line stays hidden.
		if (AppBusinessByHttp.getInstance().isLogin()) {
			AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false,
					new AppBusinessByHttp.IAccountCallback() {

						@Override
						public void onSucceed(UserAccount userAccount) {
							String accounyMoney = userAccount.assetInfo.account_money;
							mTvAvailableMoney.setText(TextUtils.concat("可用余额：", HJSUtil.formatMoney(accounyMoney), "元"));
							mTvAvailableMoney.setVisibility(View.VISIBLE);
						}
					});
		} else {
			mTvAvailableMoney.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be the detail activity, because every later callback call is made through
		// it.
		if (!(activity instanceof TenderDetail)) {
			throw new IllegalArgumentException("activity must implements TenderDetail");
		}
		callback = (ITenderDetail) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// Cancels the pending earnings request and the timer, then drops the references to the
		// host callback, handler and timer once detached.
		if (handler != null && calculateEarningsRunnable != null) {
			handler.removeCallbacks(calculateEarningsRunnable);
		}
		handler = null;
		callback = null;
		if (cdt != null) {
			cdt.cancel();
		}
		cdt = null;
		super.onDetach();
	}

	/**
	 * Created with the fragment and used to delay earnings requests while the user is typing.
	 */
	private Handler handler = new Handler();

	@Override
	public void initView() {
		mViewContent = (ScrollView) getView().findViewById(R.id.pullToRefreshScrollView);
		mTvInvestTip = (TextView) getView().findViewById(R.id.textview_invest_tip);
		mTvInvest = (TextView) getView().findViewById(R.id.textview_invest);
		mTvProjectValidTimeTip = (TextView) getView().findViewById(R.id.textview_time_tip);
		mTvProjectValidTime = (TextView) getView().findViewById(R.id.textview_time);
		mTvProjectMony = (TextView) getView().findViewById(R.id.textview_money);
		mTvProjectMonyTip = (TextView) getView().findViewById(R.id.textview_money_tip);
		mPbProject = (ProgressBar) getView().findViewById(R.id.pb_project);
		mTvSoldPercent = (TextView) getView().findViewById(R.id.textview_sold_percent);

		mTvAvilableBuy = (TextView) getView().findViewById(R.id.textview_avilable_buy_money);
		mTvAvilableBuyTip = (TextView) getView().findViewById(R.id.textview_avilable_buy_money_tip);

		mTvDeadTime = (TextView) getView().findViewById(R.id.textView_time_dead);
		mTvCustomers = (TextView) getView().findViewById(R.id.textView_customers);
		mTvPayType = (TextView) getView().findViewById(R.id.textview_paty_type);
		mTvguarantee = (TextView) getView().findViewById(R.id.textView_guarantee);
		mTvAwardTip = (TextView) getView().findViewById(R.id.textview_invest_award_tip);
		mViewCustomser = getView().findViewById(R.id.tr_customers);
		mViewWaradTip = getView().findViewById(R.id.tr_award_tip);
		mViewBuyMoney = getView().findViewById(R.id.rl_buy_money);
		mEtMoney = (EditText) getView().findViewById(R.id.editText_money_buy);
		mTvSupportVoucher = (TextView) getView().findViewById(R.id.textview_support_voucher);
		mViewIncome = getView().findViewById(R.id.ll_income);
		mTvIncome = (TextView) getView().findViewById(R.id.textview_income);

		mViewBuy = getView().findViewById(R.id.ll_buy);

		mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);
		mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
		// The buy bar starts invisible and only initInTransfer makes it visible, for status 2 or
		// 100.
		mViewBuy.setVisibility(View.INVISIBLE);
		mTvAvailableMoney.setVisibility(View.GONE);
		getView().findViewById(R.id.textView_read_more).setOnClickListener(this);
		mTvBuy.setOnClickListener(this);
		mTvBuy.setBackgroundResource(R.drawable.shape_btn_pre);
		mEtMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty or unreadable entry leads into the zero branch below, which resets the
				// income line to 0 and returns.
				float principal = HJSUtil.getFloat(VdsAgent.trackEditTextSilent(mEtMoney).toString());
				if (principal <= 0) {
					if (TextUtils.equals(mInvestDetailEntity.is_yugou_borrow, "1")) {
						mTvBuy.setBackgroundResource(R.drawable.shape_btn_blue);
					} else {
						// Status 100 keeps its blue button, set in initInTransfer, even when the
						// entry is cleared.
						if (mInvestDetailEntity.borrow_status != 100) {
							mTvBuy.setBackgroundResource(R.drawable.shape_btn_pre);
						}
					}
					mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(0.0)) + "元"));
					return;
				} else {
					float borrowMax = HJSUtil.getFloat(mInvestDetailEntity.borrow_max);
					// 项目可投金额
					float _need = HJSUtil.getFloat(mInvestDetailEntity.need);
					float maxMoney;
					if (borrowMax > 0) {
						// Example: borrow_max 5000 and need 3000 give a cap of 3000; a borrow_max
						// of 0 means no per-user cap, so need alone applies.
						maxMoney = Math.min(borrowMax, _need);
					} else {
						maxMoney = _need;
					}
					if (principal > maxMoney) {
						// When the cap is exceeded, the character just before the cursor is
						// removed, which undoes the last keystroke; with no usable cursor the last
						// character is removed instead. Editing s here runs this watcher again on
						// the shorter text.
						int selectionStart = mEtMoney.getSelectionStart();
						int selectionEnd = mEtMoney.getSelectionEnd();
						if (selectionStart < 1) {
							selectionStart = s.length();
							selectionEnd = s.length();
						}
						s.delete(selectionStart - 1, selectionEnd);
						// The cap goes through Float.toString and BigDecimal so the toast shows
						// plain digits rather than exponent notation.
						String money = HJSUtil.subZeroAndDot(new BigDecimal(Float.toString(maxMoney)).toPlainString());
						AppUtils.showToast(getActivity(), "不能超过金额:" + money + "元");
						return;
					}
					// Only buyable projects (status 2, or 100 before opening) go on to the range
					// check and the earnings request.
					if (!(mInvestDetailEntity.borrow_status == 2 || mInvestDetailEntity.borrow_status == 100)) {
						return;
					}
					// The amount has changed, so any cached earnings belong to an older value and
					// must not be reused.
					mEarningsEntity = null;
					float borrow_min = HJSUtil.getFloat(mInvestDetailEntity.borrow_min);
					// Example: borrow_min 100 and cap 3000 accept 100 to 3000; an entry of 50
					// shows zero income and requests nothing.
					if (borrow_min <= principal && principal <= maxMoney) {
						if (TextUtils.equals(mInvestDetailEntity.is_yugou_borrow, "1")) {
							mTvBuy.setBackgroundResource(R.drawable.shape_btn_blue);
						} else {
							if (mInvestDetailEntity.borrow_status == 2) {
								mTvBuy.setBackgroundResource(R.drawable.selector_btn_big);
							} else if (mInvestDetailEntity.borrow_status == 100) {
								mTvBuy.setBackgroundResource(R.drawable.shape_btn_blue);
							}
						}
					} else {
						mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(0.0)) + "元"));
						return;
					}

					// Each keystroke cancels the previous pending request, so the server is asked
					// only once the user has paused for 1.5 seconds.
					if (calculateEarningsRunnable != null) {
						handler.removeCallbacks(calculateEarningsRunnable);
					}
					calculateEarningsRunnable = new Runnable() {

						@Override
						public void run() {
							// Reads the field again when the delay ends rather than capturing the
							// text now, so the latest entry is priced.
							String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
							calculateEarnings(mInvestDetailEntity.investId, money, false);
						}
					};
					handler.postDelayed(calculateEarningsRunnable, 1500);
				}
			}

		});

		mEtMoney.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEtMoney.setImeActionLabel("投资", EditorInfo.IME_ACTION_DONE);
		mEtMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing the keyboard's action key runs the same path as the buy button;
				// returning false leaves the event to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					gotoTender();
				}
				return false;
			}
		});
	}

	/**
	 * Pending delayed request from the watcher; it is cleared when the server answers or fails.
	 */
	private Runnable calculateEarningsRunnable;

	/**
	 * Reuses the cached result when present; otherwise asks the server. When isNext is true, every
	 * path, success or failure, makes the buy button clickable again, since gotoTender disables it,
	 * and the result is passed on to confirmBuy.
	 */
	protected synchronized void calculateEarnings(final int investId, final String money, final boolean isNext) {
		if (mEarningsEntity != null) {
			initEarnigs(mEarningsEntity, money, isNext);
			if (isNext)
				mTvBuy.setClickable(true);
		} else {
			// The task runs getData in the background and then calls onSucceed or onFail.
			new AppAsyncTask<HttpResponse<EarningsEntity>>(getActivity(), false, false) {

				@Override
				public HttpResponse<EarningsEntity> getData() {
					return AppBusinessByHttp.getInstance().calculateEarnings(investId, money,
							HJSUtil.getInt(mInvestDetailEntity.is_tty));
				}

				@Override
				public void onSucceed(HttpResponse<EarningsEntity> result) {
					calculateEarningsRunnable = null;
					// If the response is null, the previously cached earnings, possibly null, are
					// shown instead.
					EarningsEntity earnings = mEarningsEntity;
					if (result != null) {
						earnings = result.ret;
						// Caches the result only if the field still holds the amount that was
						// priced, so a late answer for an older entry does not become the cache.
						if (TextUtils.equals(money, VdsAgent.trackEditTextSilent(mEtMoney).toString())) {
							mEarningsEntity = earnings;
						}
					}
					initEarnigs(earnings, money, isNext);
					if (isNext)
						mTvBuy.setClickable(true);
				}

				@Override
				public void onFail(int errorCode, String errorMsg) {
					calculateEarningsRunnable = null;
					if (isNext)
						mTvBuy.setClickable(true);
					super.onFail(errorCode, errorMsg);
				}
			};
		}
	}

	/**
	 * Shows the investor interest, or 0 when there is none, and when isNext is set passes the same
	 * figure and the amount to the host's confirmBuy.
	 */
	private void initEarnigs(EarningsEntity entity, String money, boolean isNext) {
		String interest = "0";
		if (entity != null && !TextUtils.isEmpty(entity.investor_interest)) {
			interest = entity.investor_interest;
		}
		mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(interest)) + "元"));
		if (callback != null && isNext) {
			callback.confirmBuy(mInvestDetailEntity, String.valueOf(money), interest);
		}
	}

	@Override
	public void initData() {
		// initView must have run first, because this method writes to mEtMoney.
		mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable("InvestDetailEntity");
		isRecord = getArguments().getBoolean("isRecord", false);
		String money = getArguments().getString("my_money");
		// Without a project entity there is nothing to show, so the host activity is closed.
		if (mInvestDetailEntity == null) {
			getActivity().finish();
			return;
		}
		// A prefilled amount of "0" is ignored so the hint stays visible; setting text fires the
		// watcher, which needs mInvestDetailEntity assigned just above.
		if (!TextUtils.isEmpty(money) && !TextUtils.equals("0", money)) {
			mEtMoney.setText(money);
		}
		initInTransfer(mInvestDetailEntity);
	}

	/**
	 * Fills every project field from the entity and decides the buy bar's state; initData and
	 * referesh both call it, so it must work on a screen that is already filled.
	 */
	private void initInTransfer(InvestDetailEntity entity) {
		StringBuilder sb = new StringBuilder();
		sb.append("%");
		String interestRate = HJSUtil.subZeroAndDot(entity.borrow_interest_rate);
		float add_award = HJSUtil.getFloat(entity.add_award);
		if (add_award == 0) {
			mViewWaradTip.setVisibility(View.GONE);
			mViewCustomser.setBackgroundColor(Color.parseColor("#f4f4f4"));
		} else {
			// Example: rate "8" with award "1.5" builds "8%+1.5%"; with award 0 the text is just
			// "8%" and the award row is hidden.
			sb.append("+").append(HJSUtil.subZeroAndDot(entity.add_award)).append("%");
			mTvAwardTip.setText("平台奖励 " + entity.add_award + "%");
			mViewWaradTip.setVisibility(View.VISIBLE);
			mViewCustomser.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// 年利率加上平台奖励
		CharSequence interestAndAwardRate = TextUtils.concat(interestRate, sb.toString());

		SpannableString msp = new SpannableString(interestAndAwardRate);
		// Only the base rate digits get the large size; the percent sign and any award part use
		// the small size.
		msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_34), false), 0,
				interestRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_micro), false),
				interestRate.length(), interestAndAwardRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvInvest.setText(msp);

		if (!TextUtils.isEmpty(entity.borrow_duration)) {
			mTvProjectValidTime.setText(entity.borrow_duration.trim());
		} else {
			mTvProjectValidTime.setText(getString(R.string.space_date));
		}
		mTvAvilableBuyTip.setText(getResources().getString(R.string.textview_availe_buy_money) + "(元)");
		mTvInvestTip.setText(getResources().getString(R.string.textview_interest_tip1));
		mTvProjectMony.setText(HJSUtil.formatMoney(entity.borrow_money));
		mTvProjectMonyTip.setText(getResources().getString(R.string.textview_project_tip2));
		mTvProjectValidTimeTip.setText(getResources().getString(R.string.textview_project_valid_time) + "("
				+ entity.borrow_duration_unit + ")");
		StringBuffer limitMoney = new StringBuffer();
		float borrow_min = HJSUtil.getFloat(entity.borrow_min);
		// Example: min 100 and max 5000 give the hint "100元起购,5000元封顶"; the cap part is added only
		// when max is above min, and a min of 0 or less uses a fixed hint.
		if (borrow_min > 0) {
			limitMoney.append(HJSUtil.subZeroAndDot(entity.borrow_min)).append("元起购");
			float borrow_max = HJSUtil.getFloat(entity.borrow_max);
			if (borrow_max > borrow_min) {
				limitMoney.append(",").append(HJSUtil.subZeroAndDot(entity.borrow_max)).append("元封顶");
			}
		} else {
			limitMoney.append("100元起购物");
		}
		mEtMoney.setHint(limitMoney.toString());
		mTvPayType.setText(entity.repayment_type_name);
		mTvguarantee.setText(entity.guarantor);
		if (TextUtils.isEmpty(entity.borrownum)) {
			mTvCustomers.setText(TextUtils.concat("已购", Html.fromHtml(HJSUtil.getHtml("0") + "笔")));
		} else {
			mTvCustomers.setText(TextUtils.concat("已购", Html.fromHtml(HJSUtil.getHtml(entity.borrownum) + "笔")));
		}

		if (!TextUtils.isEmpty(entity.collect_time)) {
			mTvDeadTime.setText("预计募集截止日：" + entity.collect_time.trim());
		} else {
			mTvDeadTime.setText("预计募集截止日：/");
		}
		mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(entity.money)) + "元"));
		mTvSoldPercent.setText(HJSUtil.subZeroAndDot(String.valueOf(entity.progress)) + "%");
		mTvAvilableBuy.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(entity.need))));
		// Adding 0.5 before the cast rounds to the nearest percent, so 49.6 becomes 50.
		mPbProject.setProgress((int) (entity.progress + 0.5f));
		String coupon_describe = entity.coupon_describe;
		if (TextUtils.isEmpty(entity.coupon_describe)) {
			if (TextUtils.equals(entity.isShowCoupon, "1")) {
				coupon_describe = getResources().getString(R.string.support_voucher);
			} else {
				coupon_describe = "本项目不支持使用礼券";
			}
		}
		mTvSupportVoucher.setText(coupon_describe);
		// Status 2 is open for sale and 100 is not yet open; any other status shows the sold-out
		// look.
		if (entity.borrow_status == 2 || entity.borrow_status == 100) {
			mViewBuy.setVisibility(View.VISIBLE);
			mViewBuyMoney.setVisibility(View.VISIBLE);
			mViewIncome.setVisibility(View.VISIBLE);
			if (entity.borrow_status == 100) {
				mTvBuy.setText(getResources().getString(R.string.textview_buy2));
				mTvBuy.setBackgroundResource(R.drawable.shape_btn_blue);
				mEtMoney.setEnabled(true);
				mTvBuy.setClickable(true);
			} else {
				mTvBuy.setText(getResources().getString(R.string.textview_buy));
				mEtMoney.setEnabled(true);
			}
			// start_time is in seconds; a value of 0 gives 0 here and no countdown is started.
			long mStartTime = HJSUtil.getLong(mInvestDetailEntity.start_time) * 1000;
			if (mStartTime >= 1000) {
				mTvBuy.setBackgroundResource(R.drawable.shape_btn_blue);
				startCountDownTimer(mStartTime);
			}
		} else {
			mViewBuyMoney.setVisibility(View.GONE);
			mViewIncome.setVisibility(View.INVISIBLE);
			mTvBuy.setBackgroundResource(R.drawable.btn_gray);
			mTvBuy.setClickable(false);
			mTvBuy.setText("已售罄");
		}
		// 初学者标的，投资过后，不可再次性投资
		if (entity.is_beginner == 1 && isRecord) {
			mViewBuyMoney.setVisibility(View.GONE);
			mViewIncome.setVisibility(View.INVISIBLE);
			mTvBuy.setBackgroundResource(R.drawable.btn_gray);
			mTvBuy.setClickable(false);
			mTvBuy.setText("已售罄");
		} else {
			// Otherwise, if initData prefilled an amount, its earnings are fetched at once without
			// the typing delay.
			String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
			if (!TextUtils.isEmpty(money)) {
				calculateEarnings(entity.investId, money, false);
			}
		}
	}

	/**
	 * millisInFuture is an absolute epoch time; the timer runs for the time left, and if less than
	 * one second is left no timer starts.
	 */
	private void startCountDownTimer(final long millisInFuture) {
		if (cdt != null) {
			cdt.cancel();
		}
		long mS = millisInFuture - System.currentTimeMillis();
		if (mS < 1000) {
			return;
		}
		cdt = new CountDownTimer(mS, 1000) {
			static final long HOUR = 60 * 60 * 1000;

			@Override
			public void onTick(long millisUntilFinished) {
				// An hour or more away, the button shows the opening time, as a relative time if
				// it is today and otherwise as a date and time.
				if (millisUntilFinished >= HOUR) {
					if (DateUtils.isToday(millisInFuture)) {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						mTvBuy.setText(DateUtils.getRelativeTimeSpanString(getActivity(), millisInFuture) + " 开抢");
					} else {
						mTvBuy.setText(DateFormat.format("MM月dd日 HH:mm", millisInFuture) + " 开抢");
					}

					return;
				}
				// Example: 125000 ms left gives 0 hours, 2 minutes and 5 seconds, shown with each
				// number padded to two characters.
				long hours = millisUntilFinished / HOUR;
				long minutes = millisUntilFinished / (60 * 1000) - 60 * hours;
				long secondes = millisUntilFinished / 1000 - 60 * minutes - 60 * 60 * hours;
				mTvBuy.setText("剩余" + String.format("%2d", minutes) + ":" + String.format("%2d", secondes) + "开抢");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the host reloads the project with the current entry so
				// the new status comes from the server.
				mTvBuy.setText("立即抢购");
				mTvBuy.setBackgroundResource(R.drawable.selector_btn_big);
				String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
				callback.reload(mInvestDetailEntity.investId, money);
			}
		};
		cdt.start();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// The analytics click hook runs before the click is handled.
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.btn_buy:
			gotoTender();
			break;
		case R.id.textView_read_more:
			callback.moreDetail(mInvestDetailEntity);

			break;
		default:
			break;
		}
	}

	/**
	 * Check order: not-yet-open or pre-order projects, then wrong status, then empty entry, then
	 * the available amount, the minimum and the cap, and only then login, so amount errors appear
	 * even when logged out.
	 */
	private void gotoTender() {
		if (mInvestDetailEntity.borrow_status == 100) {
			AppUtils.showToast(getActivity(), "即将开始，耐心等待...");
			return;
		}
		// 预购
		if (TextUtils.equals(mInvestDetailEntity.is_can_yugou, "1")) {
			AppUtils.showToast(getActivity(), "即将开始，耐心等待...");
			return;
		}
		if (mInvestDetailEntity.borrow_status != 2) {
			AppUtils.showToast(getActivity(), "不可购买");
			return;
		}
		String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
		if (TextUtils.isEmpty(money)) {
			AppUtils.showToast(getActivity(), "请输入购买金额");
			HJSUtil.hasFocus(mEtMoney);
			return;
		}
		float need_money = HJSUtil.getFloat(mInvestDetailEntity.need);
		float borrow_min = HJSUtil.getFloat(mInvestDetailEntity.borrow_min);
		float borrow_money = HJSUtil.getFloat(money);
		float borrow_max = HJSUtil.getFloat(mInvestDetailEntity.borrow_max);
		// Example: need 3000 and an entry of 4000 fail here before the minimum is checked.
		if (need_money < borrow_money) {
			AppUtils.showToast(getActivity(), "不能超过可投金额:" + mInvestDetailEntity.need);
			HJSUtil.hasFocus(mEtMoney);
			return;
		}
		// Example: min 100, max 5000 and an entry of 50 show "100起投,5000元封顶"; with no cap above
		// the minimum only "100起投" is shown.
		if (borrow_money < borrow_min) {
			if (borrow_max > borrow_min) {
				AppUtils.showToast(getActivity(),
						mInvestDetailEntity.borrow_min + "起投," + mInvestDetailEntity.borrow_max + "元封顶");
			} else {
				AppUtils.showToast(getActivity(), mInvestDetailEntity.borrow_min + "起投");
			}
			HJSUtil.hasFocus(mEtMoney);
			return;
		}
		if (borrow_max > borrow_min) {// 设置封顶值大于起投值时，投资数不可高于封顶值
			if (borrow_money > borrow_max) {
				AppUtils.showToast(getActivity(),
						mInvestDetailEntity.borrow_min + "起投," + mInvestDetailEntity.borrow_max + "元封顶");
				HJSUtil.hasFocus(mEtMoney);
				return;
			}
		}
		if (!AppBusinessByHttp.getInstance().isLogin()) {
			if (callback != null) {
				callback.login();
			}
			return;
		}
		// The button is disabled until calculateEarnings finishes; that method re-enables it on
		// every path when isNext is true, which blocks a double submit.
		mTvBuy.setClickable(false);
		calculateEarnings(mInvestDetailEntity.investId, money, true);
	}

	@Override
	public Bitmap getScreenBitmap() {

		// Renders the scrollable content into a bitmap for the screenshot callback.
		return HJSUtil.createSharePage(getActivity(), mViewContent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reloads the screen from fresh arguments, as after a countdown reload; unlike initData, a
	 * missing entity leaves the current screen as it is.
	 */
	public void referesh(Bundle args) {
		mInvestDetailEntity = (InvestDetailEntity) args.getSerializable("InvestDetailEntity");
		isRecord = args.getBoolean("isRecord", false);
		if (mInvestDetailEntity != null) {
			initInTransfer(mInvestDetailEntity);
		}
	}
}
