/*
 * Shows the detail page of one investment project loaded by id, lets the user enter an amount,
 * estimates the earnings and starts the purchase flow. initData reads the intent extras, registers
 * a close receiver and calls freshData; its success stores the InvestDetailEntity and drives
 * initFront (rate, limits, labels, input visibility and hint, buy button with an optional
 * countdown) and initBackground (the project table behind the slide-up page). Typing an amount
 * checks it against the project limits and posts a local earnings estimate through the shared
 * handler. Pressing buy runs gotoTender, which validates the amount, requires login, runs the
 * account filter chain and calls calculateEarnings. calculateEarnings reuses mEarningsEntity or
 * asks the server, and the callback then checks the balance and the risk test before opening the
 * confirm screen. The text watcher clears mEarningsEntity after a valid edit, so a stale estimate
 * is not reused for a new amount.
 */
package com.dorrobex.A6977052155909.controller;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.controller.callback.IInvestCallback;
import com.dorrobex.A6977052155909.data.BorrowProjectInfo;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.EarningsEntity;
import com.dorrobex.A6977052155909.data.ExtSupportEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.RisktestInfoEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogLabelsDetail;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.LineEditText;
import com.dorrobex.A6977052155909.widget.MutipleLabelLayout;
import com.dorrobex.A6977052155909.widget.StringUtil;
import com.dorrobex.A6977052155909.widget.slidedetail.ItemWebView;
import com.dorrobex.A6977052155909.widget.slidedetail.SlideDetailsLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TenderDetail extends AppFragmentActivity implements View.OnClickListener {
	/**
	 * Project id from the "Investid" extra; -1 when the extra is missing. It is passed to every
	 * reload.
	 */
	private int id;
	/**
	 * Parsed from the "is_tty" string extra and sent with each detail request.
	 */
	private int is_tty;
	/**
	 * From the ISRECORD extra; together with entity.is_beginner == 1 it hides the amount input in
	 * bindingInput.
	 */
	private boolean isRecord;

	private AppHeader header;
	/**
	 * Switches between the front page and the pulled-up details page; its listener rewrites the
	 * arrow and text of mTvProductMore.
	 */
	private SlideDetailsLayout mSlideDetailsLayout;
	private ScrollView mScrollView;

	private MutipleLabelLayout mMutipleLabelLayout;
	/**
	 * Built again on each tap of the label group from the project's support types.
	 */
	private DialogLabelsDetail mDialogLabelsDetail;

	private TextView mTvRateLabel;
	private TextView mTvRate;
	private TextView mTvAvableMoneyLable;
	private TextView mTvAvableMoney;
	private TextView mTvTimeLabel;
	private TextView mTvTime;

	private TextView mTvProductMoneyLabel;
	private TextView mTvProductMoney;
	private TextView mTvInvestTimeLabel;
	private TextView mTvInvestTime;
	private TextView mTvRepayTimeLabel;
	private TextView mTvRepayTime;
	private TextView mTvRepayTypeLabel;
	private TextView mTvRepayType;
	private TextView mTvIncome;
	/**
	 * Amount input; its key listener accepts only the characters listed in R.string.tx_only_money.
	 */
	private LineEditText mEtBuy;
	private TextView mTvBuyLabel;

	/**
	 * Container of the amount input; bindingInput decides its visibility, and the hint is only set
	 * while it is shown.
	 */
	private View mViewBuy;
	/**
	 * The balance row and its divider (next field) are visible only while logged in; onResume
	 * switches them.
	 */
	private View mViewAccount;
	private View mViewLine;
	private TextView mTvAccountMoney;
	private TextView mTvBuy;

	private TextView mTvProductMore;
	private TextView mTvProductInfo;
	private TextView mTvBorrower;
	private TextView mTvProductRisk;
	private TextView mTvProductStatement;
	/**
	 * Table filled by initBackground; selectedText shows either it or mWebView, never both.
	 */
	private TableLayout mLlProductInfo;
	private ItemWebView mWebView;
	private InputMethodManager inputmanger;// 软键盘管理类

	/**
	 * Null until freshData succeeds; gotoTender and the label dialog read it, so they expect the
	 * first load to have finished.
	 */
	private InvestDetailEntity mInvestDetailEntity;
	/**
	 * Cached earnings for the current amount; when non-null, calculateEarnings skips the server
	 * and reuses it.
	 */
	private EarningsEntity mEarningsEntity;

	/**
	 * Built in initData with the translate filter before the pay filter; gotoTender stops when
	 * doFilter returns false.
	 */
	private AccountFilterChain filterChain;
	private CloseBroadcastReceiver receiver;
	/**
	 * Holds at most one countdown: startCountDownTimer cancels the previous one and onDestroy
	 * cancels the last.
	 */
	private CountDownTimer cdt;
	/**
	 * Intent extra key read into isRecord.
	 */
	public final static String ISRECORD = "isRecord";
	public static final String MONEY = "my_money";
	public final static String INVEST_DATA = "InvestDetailEntity";

	/**
	 * A successful login reloads the project; a successful confirm closes this screen (see
	 * onActivityResult).
	 */
	private final int REQ_LOGIN = 100;
	private final int REQ_CONFIRM_BUY = 102;

	@Override
	public int getLayoutResID() {
		// Caches the input method service here so keyBoardCancle can hide the soft keyboard later.
		inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return R.layout.fragment_invest_detial_containt2;
	}

	@Override
	protected void onResume() {
		// 登录之后刷新界面数据
		if (AppBusinessByHttp.getInstance().isLogin()) {
			mViewAccount.setVisibility(View.VISIBLE);
			mViewLine.setVisibility(View.VISIBLE);
			AppBusinessByHttp.getInstance().getUserAccount(TenderDetail.this,
					false, new AppBusinessByHttp.IAccountCallback() {

						@Override
						public void onSucceed(UserAccount result) {
							mTvAccountMoney
									.setText(HJSUtil
											.formatMoney(
													result.assetInfo.account_money,
													false));
						}
					});

		} else {
			mViewAccount.setVisibility(View.GONE);
			mViewLine.setVisibility(View.GONE);
		}
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Teardown order: drop the receiver, stop the countdown, then remove the pending estimate
		// and all handler messages so no posted calculation touches views after destroy.
		unregisterReceiver(receiver);
		receiver = null;
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		calculateEarningsRunnable = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		mDialogLabelsDetail = null;
		// The WebView is stopped now but destroyed only after the zoom controls timeout; a failure
		// while destroying is printed and ignored.
		mWebView.stopLoading();
		mWebView.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					mWebView.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, ViewConfiguration.getZoomControlsTimeout());
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_LOGIN:
			if (resultCode == Activity.RESULT_OK)
			{
				// Reloads without a progress dialog so the page picks up the logged-in state.
				freshData(id, is_tty, false);// 实现了数据的刷新
			}
			break;
		case  REQ_CONFIRM_BUY:
			if (resultCode == Activity.RESULT_OK) {
				// The confirm screen reported success, so this detail page is closed.
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initView() {
		this.header = new AppHeader(TenderDetail.this, "", true);
		mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
		mScrollView = (ScrollView) findViewById(R.id.content);
		mTvRateLabel = (TextView) findViewById(R.id.tv_rate_label);
		mTvRate = (TextView) findViewById(R.id.tv_rate);
		mTvAvableMoneyLable = (TextView) findViewById(R.id.tv_available_label);
		mTvAvableMoney = (TextView) findViewById(R.id.tv_available);
		mTvTimeLabel = (TextView) findViewById(R.id.tv_time_label);
		mTvTime = (TextView) findViewById(R.id.tv_time);

		mTvProductMoneyLabel = (TextView) findViewById(R.id.tv_invest_money_label);
		mTvProductMoney = (TextView) findViewById(R.id.tv_invest_money);
		mMutipleLabelLayout = ((MutipleLabelLayout) findViewById(R.id.tagGroup));
		mTvInvestTimeLabel = (TextView) findViewById(R.id.tv_invest_time_lable);
		mTvInvestTime = (TextView) findViewById(R.id.tv_invest_time);
		mTvRepayTimeLabel = (TextView) findViewById(R.id.tv_repay_time_label);
		mTvRepayTime = (TextView) findViewById(R.id.tv_repay_time);
		mTvRepayTypeLabel = (TextView) findViewById(R.id.tv_repay_type_label);
		mTvRepayType = (TextView) findViewById(R.id.tv_repay_type);

		mViewBuy = (View) findViewById(R.id.rl_buy_money);
		mTvBuyLabel = (TextView) findViewById(R.id.tv_buy);
		mTvIncome = (TextView) findViewById(R.id.tv_income);
		mEtBuy = (LineEditText) findViewById(R.id.et_money_buy);

		mViewAccount = findViewById(R.id.ll_account_info);
		mTvAccountMoney = (TextView) findViewById(R.id.tv_account_money);

		mViewLine = findViewById(R.id.line_landscape2);

		mTvProductMore = (TextView) findViewById(R.id.tv_product_more);

		mTvProductInfo = (TextView) findViewById(R.id.tv_product_info);
		mTvBorrower = (TextView) findViewById(R.id.tv_other_introduct);
		mTvProductRisk = (TextView) findViewById(R.id.tv_risk);
		mTvProductStatement = (TextView) findViewById(R.id.tv_statement);

		mLlProductInfo = (TableLayout) findViewById(R.id.ll_invest_info);
		mWebView = (ItemWebView) findViewById(R.id.webview);

		mTvBuy = (TextView) findViewById(R.id.btn_buy);

		mTvBuy.setOnClickListener(this);

		mTvProductInfo.setOnClickListener(this);
		mTvBorrower.setOnClickListener(this);
		mTvProductRisk.setOnClickListener(this);
		mTvProductStatement.setOnClickListener(this);

		mTvProductMore.setOnClickListener(this);
		mMutipleLabelLayout.setOnClickListener(this);

		// The income line stays hidden until the first estimate is shown by setIncome.
		mTvIncome.setVisibility(View.GONE);
		mEtBuy.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rules on each edit: an empty or non-positive amount shows zero income; otherwise
				// the cap is need, or the smaller of borrow_max and need when borrow_max > 0.
				// Example: need 5000 and borrow_max 2000 give a cap of 2000, so typing "3000"
				// removes the character before the cursor, leaving "300", and shows a toast.
				String moneyString = VdsAgent.trackEditTextSilent(mEtBuy).toString();
				// With no project loaded yet, a positive amount does nothing here.
				float money = HJSUtil.getFloat(moneyString);
				if (money <= 0) {
					setIncome("0", true);
				} else if (mInvestDetailEntity != null) {
					float borrow_max = HJSUtil
							.getFloat(mInvestDetailEntity.borrow_max);
					float need_money = HJSUtil.getFloat(mInvestDetailEntity.need);

					float maxMoney = need_money;
					if (borrow_max > 0)
						maxMoney = Math.min(borrow_max, need_money);
					if (money > maxMoney) {
						s.delete((mEtBuy.getSelectionStart() - 1),
								mEtBuy.getSelectionEnd());
						AppUtils.showToast(TenderDetail.this, "投标金额不能大于项目可投金额");
						return;
					}
					// Only status 2 or 100 goes on to an estimate; any other status keeps the
					// previous mEarningsEntity.
					if (mInvestDetailEntity.borrow_status != 2
							&& mInvestDetailEntity.borrow_status != 100) {
						return;
					}
					// Clearing the cache makes the buy path recompute earnings for the new amount.
					mEarningsEntity = null;
					float borrow_min = HJSUtil
							.getFloat(mInvestDetailEntity.borrow_min);
					// An amount below borrow_min shows zero income without the fade.
					if (borrow_min > money || maxMoney < money) {
						setIncome("0", false);
						return;
					}

					// Debounce: any pending estimate is removed and a new one is posted 10 ms
					// later. It reads the field again when it runs and fades in only if the income
					// line is not yet on screen.
					if (calculateEarningsRunnable != null)
						handler.removeCallbacks(calculateEarningsRunnable);
					calculateEarningsRunnable = new Runnable() {

						@Override
						public void run() {
							String money = VdsAgent.trackEditTextSilent(mEtBuy).toString();
							calculateEarings(mInvestDetailEntity, money, null,
									!mTvIncome.isShown());
						}
					};
					handler.postDelayed(calculateEarningsRunnable, 10);
				}
			}
		});

		mSlideDetailsLayout
				.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {

					@Override
					public void onStatucChanged(SlideDetailsLayout.Status status) {
						Drawable dr = null;
						String text = "";
						// OPEN means the details page is up; the keyboard is hidden then so it
						// does not cover the details.
						if (status == SlideDetailsLayout.Status.OPEN) {
							dr = getResources()
									.getDrawable(R.drawable.rd_arrow_up);
							text = "向下拖动 查看原始项目详情";
							keyBoardCancle();
						} else {
							dr = getResources().getDrawable(
									R.drawable.icon_arrow_up);
							text = "向上拖动 查看详情";
						}
						mTvProductMore.setCompoundDrawablesWithIntrinsicBounds(
								dr, null, null, null);
						mTvProductMore.setText(text);
					}
				});

		mEtBuy.setKeyListener(new DigitsKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				// Digits allowed in the amount come from a string resource, so the accepted set
				// can change without code changes.
				return getResources().getString(R.string.tx_only_money)
						.toCharArray();
			}
		});

		mEtBuy.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On first focus with no income shown, an estimate of the current text is drawn
				// with the fade; with no project loaded, calculateEarings does nothing.
				if (hasFocus && !mTvIncome.isShown()) {
					String money = VdsAgent.trackEditTextSilent(mEtBuy).toString();
					calculateEarings(mInvestDetailEntity, money, null, true);
				}
			}
		});
	}

	public void keyBoardCancle() {
		// peekDecorView returns null before the window has a decor view, in which case there is
		// nothing to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void initData() {
		// Listens for "ACTION_HOME_INVEST" so another screen can close this one; see
		// CloseBroadcastReceiver.
		receiver = new CloseBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_HOME_INVEST");
		AppUtils.registerReceiver(this, receiver, filter);
		filterChain = new AccountFilterChain();
		filterChain.addFilter(new AccountTranslateFilter());
		filterChain.addFilter(new AccountPayFilter());
		// from other activity
		id = getIntent().getIntExtra("Investid", -1);
		String _is_tty = getIntent().getStringExtra("is_tty");
		is_tty = HJSUtil.getInt(_is_tty);
		// A missing id closes the screen.
		if (id == -1) {
			finish();
		}

		isRecord = getIntent().getBooleanExtra(ISRECORD, false);

		// Content and buy button stay hidden until freshData's success reveals them.
		mScrollView.setVisibility(View.GONE);
		mTvBuy.setVisibility(View.GONE);

		// The first load shows a progress dialog; reloads after login or presale checks pass
		// false.
		freshData(id, is_tty, true);
	}

	private void freshData(final int id, final int is_tty, boolean isShowDialog) {
		// getData asks for the project by id and is_tty. onSucceed binds the page only when the
		// response carries ret; otherwise the screen stays as it was.
		new AppAsyncTask<HttpResponse<InvestDetailEntity>>(TenderDetail.this,
				isShowDialog, true) {

			@Override
			public HttpResponse<InvestDetailEntity> getData() {
				return AppBusinessByHttp.getInstance().investDetail(id, is_tty);
			}

			@Override
			public void onSucceed(HttpResponse<InvestDetailEntity> result) {
				if (result != null && result.ret != null) {
					header.getTitle().setText(result.ret.borrow_name_cut);
					mInvestDetailEntity = result.ret;
					mScrollView.setVisibility(View.VISIBLE);
					mTvBuy.setVisibility(View.VISIBLE);
					initFront(mInvestDetailEntity);
					initBackground(mInvestDetailEntity);
				}
			}
		};
	}

	/**
	 * 初始化页面信息
	 * 
	 * @param entity
	 */
	private void initFront(InvestDetailEntity entity) {
		// Binding order: info first, then the input (which for a targeted investor computes the
		// estimate at once), then the buy button label and countdown.
		bindingTenderDetailInfo(entity);

		bindingInput(entity);

		bindingBtn(entity);
	}

	private void bindingTenderDetailInfo(InvestDetailEntity entity) {
		header.getTitle().setText(entity.borrow_name_cut);
		mTvRateLabel.setText(getResources().getString(
				R.string.textview_interest_tip1));
		StringBuilder sb = new StringBuilder();
		// The rate splits into a large number and a small suffix. The suffix always starts with
		// "%" and may add "+award%" and "+floating%". Example: if the rate prints as "8" and the
		// suffix is "%+1%", characters 0–1 get size 37 and 1–5 get size 15.
		CharSequence interestRate = HJSUtil
				.subZeroAndDot(entity.borrow_interest_rate);
		sb.append("%");
		if (HJSUtil.getFloat(entity.add_award) > 0) {
			sb.append("+").append(HJSUtil.subZeroAndDot(entity.add_award))
					.append("%");
		}
		if (!TextUtils.isEmpty(entity.floating_rate)) {
			sb.append("+").append(entity.floating_rate).append("%");
		}
		interestRate = TextUtils.concat(interestRate, sb.toString());
		SpannableString msp = new SpannableString(interestRate);
		msp.setSpan(
				new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
						R.dimen.textview_size_37), false), 0,
				interestRate.length() - sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(
				new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
						R.dimen.textview_size_15), false),
				interestRate.length() - sb.length(), interestRate.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvRate.setText(msp);
		CharSequence _value = TextUtils
				.concat(getResources().getString(
						R.string.textview_availe_buy_money2),
						"(元)");
		mTvAvableMoneyLable.setText(_value);
		mTvAvableMoney.setText(HJSUtil.formatMoney(entity.need));
		String _timeLabel = getResources().getString(
				R.string.textview_project_valid_time);
		// For is_tty "1" the label is replaced; the duration unit is then appended in parentheses.
		if (TextUtils.equals(entity.is_tty, "1")) {
			_timeLabel = "最长持有期限";
		}
		_timeLabel = TextUtils.concat(_timeLabel, "(" + entity.borrow_duration_unit, ")").toString();
		mTvTimeLabel.setText(_timeLabel);
		mTvTime.setText(entity.borrow_duration);

		mTvProductMoneyLabel.setText(getResources().getString(
				R.string.textview_project_tip2));
		mTvProductMoney.setText(HJSUtil.formatMoney(entity.borrow_money));

		List<String> labels = new ArrayList<String>();
		// Every support type becomes one tag; an empty list hides the tag group.
		List<ExtSupportEntity> _list = entity.borrow_support_type;
		for (ExtSupportEntity lable : _list) {
			labels.add(lable.borrow_support_type_title);
		}

		if (labels.isEmpty()) {
			mMutipleLabelLayout.setVisibility(View.GONE);
		} else {
			ArrayAdapter<String> labelsAdapter = new ArrayAdapter<String>(this,
					R.layout.item_tag, R.id.tv_tag, labels);
			mMutipleLabelLayout.setAdapter(labelsAdapter);
			labelsAdapter.notifyDataSetChanged();
		}

		mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
		mTvInvestTime.setText(entity.y_interest);

		mTvRepayTimeLabel.setText("预计回款日");
		// Shows the repay date on two lines, falling back to the short form when either part is
		// empty.
		String _repayTime = entity.y_repayment_date_text1 + "\n"
				+ entity.y_repayment_date_text2;
		if (StringUtil.isEmpty(entity.y_repayment_date_text1)
				|| TextUtils.isEmpty(entity.y_repayment_date_text2)) {
			_repayTime = entity.y_repayment_date_short;
		}
		mTvRepayTime.setText(_repayTime);
		mTvRepayTypeLabel.setText("回款方式");
		mTvRepayType.setText(entity.repayment_type_name);
	}

	/**
	 * 输入金额
	 * 
	 * @param entity
	 */
	private void bindingInput(InvestDetailEntity entity) {
		// Targeted project: the targeted investor gets the amount fixed to dingxiang_money with
		// the field disabled; a presale project shows the field only for status 2 or 100;
		// otherwise it is hidden.
		if (TextUtils.equals(entity.is_dingxiang, "1")) {
			String _inputLable = "投资金额(元)";
			if (TextUtils.equals(entity.is_yugou_borrow, "1")) {
				_inputLable = "预购金额(元)";
			}
			mTvBuyLabel.setText(_inputLable);
			if (TextUtils.equals(entity.is_invest_dingxiang, "1")) {
				mEtBuy.setText(entity.dingxiang_money);
				mEtBuy.setEnabled(false);
				calculateEarings(mInvestDetailEntity, entity.dingxiang_money,
						null, true);
				mViewBuy.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals(entity.is_yugou_borrow, "1")) {
				if (entity.borrow_status == 2 || entity.borrow_status == 100) {
					if (isRecord && entity.is_beginner == 1) {
						mViewBuy.setVisibility(View.GONE);
					} else {
						mViewBuy.setVisibility(View.VISIBLE);
					}
				} else {
					mViewBuy.setVisibility(View.GONE);
				}
			} else {
				mViewBuy.setVisibility(View.GONE);
			}
		} else if (TextUtils.equals(entity.is_yugou_borrow, "1")) {
			mTvBuyLabel.setText("预购金额(元)");
			if (entity.borrow_status == 2 || entity.borrow_status == 100) {
				if (isRecord && entity.is_beginner == 1) {
					mViewBuy.setVisibility(View.GONE);
				} else {
					mViewBuy.setVisibility(View.VISIBLE);
				}
			} else {
				mViewBuy.setVisibility(View.GONE);
			}
		} else {
			mTvBuyLabel.setText("投资金额(元)");
			if (isRecord && entity.is_beginner == 1) {
				mViewBuy.setVisibility(View.GONE);
			} else if (entity.borrow_status == 100 || entity.borrow_status == 2) {
				mViewBuy.setVisibility(View.VISIBLE);
			} else {
				mViewBuy.setVisibility(View.GONE);
			}
		}
		// isShown is also false while any parent is hidden. A disabled field already holds the
		// fixed amount, so it gets no hint.
		if (!mViewBuy.isShown())
			return;
		if (!mEtBuy.isEnabled())
			return;

		// Hint example: borrow_min 100 and borrow_max 5000 give "100元起购,5000元封顶". When max is not
		// above min, only the minimum part is used. With no minimum, is_tty "1" uses a zero start
		// and other projects use 100.
		StringBuilder hint = new StringBuilder();
		float borrow_min = HJSUtil.getFloat(entity.borrow_min);
		if (borrow_min > 0) {
			hint.append(HJSUtil.subZeroAndDot(entity.borrow_min)).append(
					"元起购");
			float borrow_max = HJSUtil.getFloat(entity.borrow_max);
			if (borrow_max > borrow_min)
				hint.append(",").append(HJSUtil.subZeroAndDot(entity.borrow_max))
						.append("元封顶");
		} else if (TextUtils.equals(entity.is_tty, "1")) {
			hint.append("0元起购");
		} else {
			hint.append("100元起购");
		}
		mEtBuy.setHint(hint.toString());
	}

	/**
	 * 按钮运营
	 * 
	 * @param entity
	 */
	private void bindingBtn(InvestDetailEntity entity) {
		// Picks the button text and background colour. A countdown starts for a targeted investor
		// with start_time set, a presale project in status 100 or 2 that is not yet presold, and a
		// plain project in status 100.
		String _btnLaber = "";
		int _color = 0;
		long startTimeMillis = 0;
		if (TextUtils.equals(entity.is_dingxiang, "1")) {
			if (TextUtils.equals(entity.is_invest_dingxiang, "1")) {
				// 立即投资
				_btnLaber = "立即投资";
				_color = R.color.textview_color_red3;
				// start_time is in seconds, hence the factor 1000; a result above 1000 means a
				// start time was given.
				startTimeMillis = HJSUtil.getLong(entity.start_time) * 1000;
				if (startTimeMillis > 1000) {
					startCountDownTimer(entity, startTimeMillis);
				}
			} else if (TextUtils.equals(entity.is_yugou_borrow, "1")) {
				// 可预购
				if (TextUtils.equals(entity.is_can_yugou, "1")) {
					if (TextUtils.equals(entity.is_yugou, "1")) {
						_btnLaber = "您已预购此项目";
						_color = R.color.textview_color_grey10;
					} else if (entity.borrow_status == 100
							|| entity.borrow_status == 2) {
						_btnLaber = "立即预购";
						_color = R.color.textview_color_red3;
						startTimeMillis = HJSUtil.getLong(entity.start_time) * 1000;
						startCountDownTimer(entity, startTimeMillis);
					} else {
						_btnLaber = "无法预购";
						_color = R.color.textview_color_grey10;
					}
				} else {
					_btnLaber = "无法预购";
					_color = R.color.textview_color_grey10;
				}
			} else {
				_btnLaber = "已售罄";
				_color = R.color.textview_color_grey10;
			}
		} else if (TextUtils.equals(entity.is_yugou_borrow, "1")) {
			// 可预购
			if (TextUtils.equals(entity.is_can_yugou, "1")) {
				if (TextUtils.equals(entity.is_yugou, "1")) {
					_btnLaber = "您已预购此项目";
					_color = R.color.textview_color_grey10;
				} else if (entity.borrow_status == 100
						|| entity.borrow_status == 2) {
					_btnLaber = "立即预购";
					startTimeMillis = HJSUtil.getLong(entity.start_time) * 1000;
					_color = R.color.textview_color_red3;
					startCountDownTimer(entity, startTimeMillis);
				} else {
					_btnLaber = "无法预购";
					_color = R.color.textview_color_grey10;
				}
			} else {
				_btnLaber = "无法预购";
				_color = R.color.textview_color_grey10;
			}
		} else {
			// Status 100 is an upcoming sale and gets a countdown; status 2 is open now.
			if (entity.borrow_status == 100) {
				startTimeMillis = HJSUtil.getLong(entity.start_time) * 1000;
				_btnLaber = "立即投资";
				_color = R.color.textview_color_red3;
				startCountDownTimer(entity, startTimeMillis);
			} else if (entity.borrow_status == 2) {
				_btnLaber = "立即投资";
				_color = R.color.textview_color_red3;
			} else {
				_btnLaber = "已售罄";
				_color = R.color.textview_color_grey10;
			}
		}
		mTvBuy.setText(_btnLaber);
		mTvBuy.setBackgroundResource(_color);
	}

	private void startCountDownTimer(final InvestDetailEntity entity,
			final long startTimeMillis) {
		// Under one second to go, no timer starts and the label from bindingBtn stays.
		long left = startTimeMillis - System.currentTimeMillis();
		if (left < 1000)
			return;
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		// Ticks once a second until the start time.
		cdt = new CountDownTimer(left, 1000) {
			// One hour in milliseconds; the label format changes once less than this remains.
			final long HOUR = 3600 * 1000;

			@Override
			public void onTick(long millisUntilFinished) {
				if (millisUntilFinished > HOUR) {
					// More than an hour left: status 100 shows the start as relative time if it is
					// today, else as month/day and hour:minute; other statuses keep the presale
					// label.
					if (entity.borrow_status == 100) {
						mTvBuy.setBackgroundResource(R.color.textview_color_red3);
						if (DateUtils.isToday(startTimeMillis)) {
							if (!isFinishing()) {
								mTvBuy.setText(TextUtils.concat(
										DateUtils.getRelativeTimeSpanString(
												TenderDetail.this,
												startTimeMillis), " 开抢"));
							}
						} else {
							mTvBuy.setText(TextUtils.concat(DateFormat.format(
									"MM月dd日 HH:mm",
									startTimeMillis), " 开抢"));
						}
					} else {
						mTvBuy.setBackgroundResource(R.color.textview_color_red3);
						mTvBuy.setText("立即预购");
					}
				} else {
					// Under an hour: minutes and seconds left. Example: 1,830,000 ms gives hour 0,
					// minute 1,830,000 / 60,000 = 30, second 1830 − 1800 = 30, so "剩余30:30开抢".
					long hour = millisUntilFinished / HOUR;
					long minute = millisUntilFinished / (HOUR / 60) - 60
							* hour;
					long second = millisUntilFinished / 1000 - 60
							* minute - hour * 60 * 60;
					mTvBuy.setText(TextUtils.concat(
							"剩余",
							String.format("%2d", minute), ":",
							String.format("%2d", second),
							"开抢"));
					mTvBuy.setBackgroundResource(R.color.textview_color_red3);
				}
			}

			@Override
			public void onFinish() {
				// At the start time the button switches to the ready label.
				mTvBuy.setText("立即抢购");
				mTvBuy.setBackgroundResource(R.color.textview_color_red3);
			}
		};
		cdt.start();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is passed to the GrowingIO agent before being handled.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_right_img:
			try {
				// Share button: decodes the logo and opens a share with the share page URL; any
				// exception shows a failure toast.
				Bitmap bit = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_logo);
				UmengUtils.onEvent(this, UmengUtils.EventId.shareBtn);
				UmengUtils.openShare(this, bit, Constant.URL_SHARE_PAGE,
						"示例理财平台",
						"示例公司旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。");
			} catch (Exception e) {
				AppUtils.showToast(this, "分享失败");
			}
			break;
		case R.id.btn_buy:
			// Success of gotoTender ends in buyInvest with the project, amount and estimated
			// income.
			gotoTender(new IInvestCallback() {

				@Override
				public void buyInvest(final InvestDetailEntity data,
						final String money, String interest) {
					// 点击投资按钮 判断账户金额
					UserAccount accountInfo = AppStorageByFile.getInstance()
							.getUserAccount();
					String _account_Money = accountInfo.assetInfo.account_money;
					BigDecimal b = new BigDecimal(_account_Money)
							.subtract(new BigDecimal(money));
					b.setScale(2, BigDecimal.ROUND_HALF_UP);
					if (b.doubleValue() < 0) {
						// 跳转到充值页面
						Intent intent = new Intent(TenderDetail.this,
								Recharge.class);
						intent.putExtra("isGuide", String.valueOf(false));
						intent.putExtra("isRecharge", String.valueOf(false));
						intent.putExtra("recharge",
								String.valueOf(Math.abs(b.doubleValue())));
						startActivity(intent);
					} else {
						// When the balance covers the amount, the risk test status is fetched:
						// hint "1" opens the risk test, anything else opens the confirm screen.
						new AppAsyncTask<HttpResponse<RisktestInfoEntity>>(
								TenderDetail.this, true, true) {

							@Override
							public HttpResponse<RisktestInfoEntity> getData() {
								return AppBusinessByHttp.getInstance()
										.risktestInfo();
							}

							@Override
							public void onSucceed(
									HttpResponse<RisktestInfoEntity> result) {

								if ("1".equals(result.ret.risktest_hint)) {
									Intent next = new Intent(
											TenderDetail.this,
											RisktestActivity.class);
									next.putExtra("RisktestInfoEntity",
											result.ret);
									startActivity(next);
								} else {
									Intent next = new Intent(
											TenderDetail.this,
											ConfirmTenderBuy.class);
									next.putExtra("invest", data);
									next.putExtra("money", money);
									next.putExtra("income", interest);
									if (TextUtils.equals(data.is_yugou_borrow, "1")){
										next.putExtra("title", "确认预购投资");
									}
									// Started for a result so a confirmed purchase closes this
									// page.
									startActivityForResult(next, REQ_CONFIRM_BUY);
								}
							}
						};
					}
				}

				@Override
				public void login() {
					Intent logintent = new Intent(TenderDetail.this,
							LoginActivity.class);
					logintent.putExtra("isFreshMain",false);
					// Started for a result so a successful login reloads the project.
					startActivityForResult(logintent, REQ_LOGIN);
				}

				@Override
				public void extraAction(String message) {
					// The message is ignored: the details page is closed so the amount field is
					// visible again.
					if (mSlideDetailsLayout.getSlideDetialsLayoutState() == SlideDetailsLayout.Status.OPEN) {
						mSlideDetailsLayout.smoothClose(true);
					}
				}
			});
			break;
		case R.id.tv_product_more:
			// Toggles the details page and resets the tabs to the info table.
			if (mSlideDetailsLayout.getSlideDetialsLayoutState() == SlideDetailsLayout.Status.CLOSE) {
				mSlideDetailsLayout.smoothOpen(true);
			} else {
				mSlideDetailsLayout.smoothClose(true);
			}
			selectedText(0);
			break;
		case R.id.tagGroup:
			// A new dialog is built from the support types on each tap and shown only while the
			// activity is not finishing.
			mDialogLabelsDetail = DialogLabelsDetail
					.newInstance(mInvestDetailEntity.borrow_support_type);
			if (!isFinishing()) {
				FragmentManager fragmentManager = getFragmentManager();
				if (mDialogLabelsDetail instanceof DialogFragment) {
					VdsAgent.showDialogFragment((DialogFragment) mDialogLabelsDetail, fragmentManager, "dialog");
				} else {
					mDialogLabelsDetail.show(fragmentManager, "dialog");
				}
			}
			break;
		case R.id.tv_product_info:
			// Tabs: 0 info table, 1 borrower, 2 risk, 3 statement.
			selectedText(0);
			break;
		case R.id.tv_other_introduct:
			selectedText(1);
			break;
		case R.id.tv_risk:
			selectedText(2);
			break;
		case R.id.tv_statement:
			selectedText(3);
			break;
		}
	}

	// 点击投资 或预购按钮
	public void gotoTender(IInvestCallback callback) {
		// A targeted investor skips every check below, including login, and goes straight to
		// earnings with the fixed amount.
		if (TextUtils.equals(mInvestDetailEntity.is_dingxiang, "1")) {
			if (TextUtils.equals(mInvestDetailEntity.is_invest_dingxiang, "1")) {
				calculateEarnings(mInvestDetailEntity.investId,
						mInvestDetailEntity.dingxiang_money, callback);
				return;
			} else if (TextUtils.equals(mInvestDetailEntity.is_yugou_borrow,
					"1")) {
				// 是否可以预购
				boolean isYuGou = filterYugou(mInvestDetailEntity);
				if (!isYuGou)
					return;
			} else {
				AppUtils.showToast(this, "您已投资过此项目，不可再次投资");
				return;
			}
		} else if (TextUtils.equals(mInvestDetailEntity.is_yugou_borrow, "1")) {
			// 是否可以预购
			boolean isYuGou = filterYugou(mInvestDetailEntity);
			if (!isYuGou)
				return;
		} else {
			// A plain project in status 100 more than a second before its start is blocked with a
			// wait toast.
			long startTime = HJSUtil.getLong(mInvestDetailEntity.start_time) * 1000;
			if ((startTime - System.currentTimeMillis()) > 1000 && mInvestDetailEntity.borrow_status == 100) {
				AppUtils.showToast(this, "即将开始，耐心等待...");
				return;
			}

		}

		// Checks run in this order: empty, above need, below min, above max, login, leftover. Each
		// failure stops the flow, and most of them refocus the field.
		String money = VdsAgent.trackEditTextSilent(mEtBuy).toString();
		if (TextUtils.isEmpty(money)) {
			callback.extraAction("CloseSlideDetailsLayout");
			AppUtils.showToast(this, "请输入投资金额");
			HJSUtil.hasFocus(mEtBuy);
			return;
		}
		float need_money = HJSUtil.getFloat(mInvestDetailEntity.need);
		float borrow_min = HJSUtil.getFloat(mInvestDetailEntity.borrow_min);
		float borrow_money = HJSUtil.getFloat(money);
		float borrow_max = HJSUtil.getFloat(mInvestDetailEntity.borrow_max);
		if (need_money < borrow_money) {
			AppUtils.showToast(this, "投标金额不能大于项目可投金额");
			HJSUtil.hasFocus(mEtBuy);
			return;
		}
		if (borrow_money < borrow_min) {
			// The message depends on whether a cap exists, that is whether max is above min.
			if (borrow_max > borrow_min)
				AppUtils.showToast(this, mInvestDetailEntity.borrow_min + "起投,"
						+ mInvestDetailEntity.borrow_max + "元封顶");
			else
				AppUtils.showToast(
						this,
						"最低投资金额为" + mInvestDetailEntity.borrow_min
								+ "元");
			callback.extraAction("CloseSlideDetailsLayout");
			HJSUtil.hasFocus(mEtBuy);
			return;
		}

		// The cap applies only when borrow_max is above borrow_min.
		if (borrow_max > borrow_min && borrow_money > borrow_max) {
			callback.extraAction("CloseSlideDetailsLayout");
			AppUtils.showToast(this, mInvestDetailEntity.borrow_min + "起投,"
					+ mInvestDetailEntity.borrow_max + "元封顶");
			HJSUtil.hasFocus(mEtBuy);
			return;
		}
		if (!AppBusinessByHttp.getInstance().isLogin()) {
			callback.login();
			return;
		}
		// Leftover rule example: need 1000 and min 100 with an amount of 950 leave 50, so it is
		// rejected; an amount of 1000 leaves 0 and passes.
		BigDecimal leftMoney = new BigDecimal(mInvestDetailEntity.need)
				.subtract(new BigDecimal(money));
		if (leftMoney.floatValue() > 0
				&& leftMoney.floatValue() < borrow_min) {
			AppUtils.showToast(
					this,
					TextUtils.concat("您的投标金额将导致剩余金额不足最低投标限制",
							mInvestDetailEntity.borrow_min, "元，请修改金额")
							.toString());
			HJSUtil.hasFocus(mEtBuy);
			return;
		}
		// A fresh account is fetched, the filter chain may stop the flow, and the amount goes on
		// to the earnings step.
		AppBusinessByHttp.getInstance().getUserAccount(this, false,
				new AppBusinessByHttp.IAccountCallback() {
					@Override
					public void onSucceed(UserAccount result) {
						if (!filterChain.doFilter(result, TenderDetail.this))
							return;
						calculateEarnings(mInvestDetailEntity.investId, money,
								callback);
					}
				});
	}

	private boolean filterYugou(final InvestDetailEntity entity) {
		// Rejects a full presale or one the user already joined. After that it passes only when
		// the start is more than an hour away; a start within the hour, or already past, shows a
		// wait toast and reloads after 5 seconds.
		if (!TextUtils.equals("1", entity.is_can_yugou)) {
			AppUtils.showToast(this, "预购已满额");
			return false;
		} else if (TextUtils.equals("1", entity.is_yugou)) {
			AppUtils.showToast(this, "您已投资过此项目，不可再次投资");
			return false;
		}
		long startTimeMillis = HJSUtil.getLong(entity.start_time) * 1000;
		long left = startTimeMillis - System.currentTimeMillis();
		if (left <= 60 * 60 * 1000) {
			AppUtils.showToast(this, "即将开始，耐心等待...");
			mTvBuy.postDelayed(new Runnable() {

				@Override
				public void run() {
					freshData(entity.investId, is_tty, false);
				}
			}, 5000);
			return false;
		}
		return true;
	}

	/**
	 * The pending debounced estimate; cleared when a server estimate returns and on destroy.
	 */
	private Runnable calculateEarningsRunnable;
	/**
	 * Created with the activity, so its posts run on the main thread that builds the views.
	 */
	private Handler handler = new Handler();

	/**
	 * Estimates earnings locally from duration_type "d", "m" or "y": borrow_duration counts days,
	 * months or years, each mode with its own divisor. A null entity does nothing.
	 */
	private void calculateEarings(InvestDetailEntity entity, String money,
			IInvestCallback callback, boolean isAnimator) {
		if (entity != null) {
			float days = 0;
			int DAY_TYPE_MODE = 0;
			// 365 days for is_tty "1", otherwise 360: the divisor in day mode.
			int yearDay = TextUtils.equals(entity.is_tty, "1") ? 365 : 360;
			final String DAY = "d";
			final String MONTH = "m";
			final String YEAR = "y";
			if (TextUtils.equals(entity.duration_type, DAY)) {
				days = HJSUtil.getFloat(entity.borrow_duration);
				DAY_TYPE_MODE = 0;
			} else if (TextUtils.equals(entity.duration_type, MONTH)) {
				days = HJSUtil.getFloat(entity.borrow_duration);
				DAY_TYPE_MODE = 1;
			} else if (TextUtils.equals(entity.duration_type, YEAR)) {
				days = HJSUtil.getFloat(entity.borrow_duration);
				DAY_TYPE_MODE = 2;
			} else {
				// An unknown duration_type with no duration counts as zero days (zero income);
				// with a duration it is left to the server, and the callback goes along.
				if (TextUtils.isEmpty(entity.borrow_duration)) {
					DAY_TYPE_MODE = -1;
					days = 0;
				} else {
					calculateEarnings(entity.investId, money, callback);
					return;
				}
			}
			float borrow_interest_rate = HJSUtil
					.getFloat(entity.borrow_interest_rate);

			float award_interest_rate = HJSUtil.getFloat(entity.add_award);

			// Base rate and award rate are computed separately and summed; floating_rate is not
			// included.
			BigDecimal investor_interest_total = calculateEarings(money,
					borrow_interest_rate, days, DAY_TYPE_MODE, yearDay);
			if (award_interest_rate > 0) {
				investor_interest_total = investor_interest_total
						.add(calculateEarings(money, award_interest_rate, days,
								DAY_TYPE_MODE, yearDay));
			}

			// Result is cached so a following buy reuses it. Example: 10000 at 8 for 90 days in
			// day mode with 360 gives 10000·8·90/36000 = 200.
			mEarningsEntity = new EarningsEntity();
			mEarningsEntity.investor_interest = String
					.valueOf(investor_interest_total.doubleValue());
			initEarnigs(mEarningsEntity, money, callback, isAnimator);
		}
	}

	private BigDecimal calculateEarings(String money,
			float borrow_interest_rate, float days, int DAY_TYPE,
			int y_day) {
		BigDecimal investor_interest_total = null;
		// Gives zero when money is empty, the rate or days are not positive, or the mode is -1.
		// money must be a plain decimal string, or the BigDecimal constructor throws.
		if (!TextUtils.isEmpty(money) && borrow_interest_rate > 0 && days > 0
				&& DAY_TYPE >= 0) {
			investor_interest_total = new BigDecimal(money);
			// new BigDecimal(float) keeps the float's exact binary value, so a rate such as 0.1f
			// carries many digits; the division below rounds to 6 places, half even.
			investor_interest_total = investor_interest_total
					.multiply(new BigDecimal(borrow_interest_rate));
			investor_interest_total = investor_interest_total
					.multiply(new BigDecimal(days));
			// Divisor is 100 times the year length in day mode, 1200 in month mode and 100 in year
			// mode. Example: 10000 at 12 for 6 months gives 10000·12·6/1200 = 600.
			long divisor = 100;
			if (DAY_TYPE == 0) {
				divisor *= y_day;
			} else if (DAY_TYPE == 1) {
				divisor *= 12;
			} else {
				divisor *= 1;
			}
			investor_interest_total = investor_interest_total.divide(
					new BigDecimal(divisor), 6, BigDecimal.ROUND_HALF_EVEN);
		} else {
			investor_interest_total = new BigDecimal(0);
		}
		return investor_interest_total;
	}

	protected synchronized void calculateEarnings(final int investId,
			final String money, final IInvestCallback callback) {
		// Synchronized on the activity. A cached estimate is reused without animation and goes
		// straight to the callback.
		if (mEarningsEntity != null) {
			initEarnigs(mEarningsEntity, money, callback, false);
		} else {
			// The buy button is disabled while the request runs, so repeated taps cannot stack
			// requests.
			mTvBuy.setClickable(false);
			new AppAsyncTask<HttpResponse<EarningsEntity>>(TenderDetail.this,
					true, false) {

				@Override
				public HttpResponse<EarningsEntity> getData() {
					return AppBusinessByHttp.getInstance().calculateEarnings(
							investId,
							money,
							HJSUtil.getInt(
									mInvestDetailEntity.is_tty));
				}

				@Override
				public void onSucceed(HttpResponse<EarningsEntity> result) {
					// Success and failure both re-enable the button and drop the pending estimate
					// reference.
					mTvBuy.setClickable(true);
					calculateEarningsRunnable = null;
					if (result != null) {
						// ret may be null, in which case initEarnigs falls back to zero income.
						mEarningsEntity = result.ret;
						initEarnigs(mEarningsEntity, money, callback, false);
					}
				}

				@Override
				public void onFail(int code, String result) {
					mTvBuy.setClickable(true);
					calculateEarningsRunnable = null;
					super.onFail(code, result);
				}
			};
		}
	}

	private void initEarnigs(EarningsEntity entity, String money,
			IInvestCallback callback, boolean isAnimator) {
		// Missing or empty investor_interest becomes "0"; the callback, when given, receives the
		// same income string that is shown.
		String income = "0";
		if (entity != null && !TextUtils.isEmpty(entity.investor_interest)) {
			income = entity.investor_interest;
		}
		setIncome(income, isAnimator);
		if (callback != null) {
			callback.buyInvest(mInvestDetailEntity, String.valueOf(money),
					income);
		}
	}

	private void setIncome(String income, boolean isAnimator) {
		StringBuilder sb = new StringBuilder();
		// The number starts after the label text, so both spans cover only the formatted amount.
		int index = 0;
		sb.append("预计收益(元)  ");
		index = sb.length();
		sb.append(HJSUtil.formatMoney(income));
		SpannableString msp = new SpannableString(sb.toString());
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.textview_color_red3)), index, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(
				new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
						R.dimen.textview_size_12), false), index, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvIncome.setText(msp);

		// Both branches show the line; only a positive income can fade alpha 0 to 1 over 500 ms,
		// and only when asked.
		if (HJSUtil.getFloat(income) <= 0) {
			mTvIncome.setVisibility(View.VISIBLE);
		} else {
			mTvIncome.setVisibility(View.VISIBLE);
			if (isAnimator) {
				ObjectAnimator
						.ofFloat(mTvIncome, "alpha", 0f, 0.2f, 0.4f, 0.6f,
								0.8f, 1.0f).setDuration(500).start();
			}
		}
	}

	private void selectedText(int type) {
		// All four tabs are reset to grey before the chosen one turns red.
		mTvProductInfo.setTextColor(getResources().getColor(
				R.color.textview_color_grey8));
		mTvBorrower.setTextColor(getResources().getColor(
				R.color.textview_color_grey8));
		mTvProductRisk.setTextColor(getResources().getColor(
				R.color.textview_color_grey8));
		mTvProductStatement.setTextColor(getResources().getColor(
				R.color.textview_color_grey8));
		if (type == 3) {
			mTvProductStatement.setTextColor(getResources().getColor(
					R.color.textview_color_red3));
			// Types 1 to 3 load HTML from the project (empty while none is loaded); any other
			// value shows the info table.
			showWebView(mInvestDetailEntity == null ? ""
					: mInvestDetailEntity.disclaimer);
		} else if (type == 2) {
			mTvProductRisk.setTextColor(getResources().getColor(
					R.color.textview_color_red3));
			showWebView(mInvestDetailEntity == null ? ""
					: mInvestDetailEntity.fengkong);
		} else if (type == 1) {
			mTvBorrower.setTextColor(getResources().getColor(
					R.color.textview_color_red3));
			showWebView(mInvestDetailEntity == null ? ""
					: mInvestDetailEntity.xm_content);
		} else {
			mTvProductInfo.setTextColor(getResources().getColor(
					R.color.textview_color_red3));
			mLlProductInfo.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}
	}

	private void initBackground(InvestDetailEntity entity) {
		// Column 1 (the values) stretches to fill the row width.
		mLlProductInfo.setColumnStretchable(1, true);
		if (entity != null) {
			List<BorrowProjectInfo> tag = entity.project_info;
			if (tag != null && !tag.isEmpty()) {
				// Old rows are removed only when a new non-empty list arrives, so an empty list
				// keeps the previous table.
				mLlProductInfo.removeAllViews();
				int color;
				for (int i = 0; i < tag.size(); i++) {
					// Rows alternate white and transparent, starting with white at index 0.
					if (i % 2 == 0)
						color = Color.WHITE;
					else
						color = Color.TRANSPARENT;
					mLlProductInfo.addView(getRow(color,
							tag.get(i).project_info_text, tag.get(i).project_info_value));
				}
				// Resets the tabs so the table is the visible page after each load.
				selectedText(0);
			}
		}
	}

	private TableRow getRow(int backgroupColor, CharSequence lable,
			CharSequence value) {
		// Builds one row with a grey label cell and a darker value cell.
		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(backgroupColor);
		TextView tvLabel = getTextView(getResources().getColor(
				R.color.textview_color_grey8));
		tvLabel.setText(lable);
		tr.addView(tvLabel);

		TextView tvValue = getTextView(getResources().getColor(
				R.color.textview_color_grey12));
		tvValue.setText(value);
		tr.addView(tvValue);
		return tr;
	}

	private void showWebView(String data) {
		// Loads the HTML string with no base URL and swaps the web view in for the table.
		mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		mWebView.setVisibility(View.VISIBLE);
		mLlProductInfo.setVisibility(View.GONE);
	}

	private TextView getTextView(int textColor) {
		TextView tx = new TextView(this);
		tx.setMinHeight((int) getResources().getDimension(R.dimen.d_39));
		int padding = (int) getResources().getDimension(R.dimen.d_16);
		tx.setPadding(padding, 0, padding, 0);
		tx.setGravity(Gravity.CENTER_VERTICAL);
		tx.setTextColor(textColor);
		// The size is read in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second time.
		tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.textview_size_13));
		tx.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		return tx;
	}
	class CloseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only for the registered action with isClose true and type "tender"; other
			// broadcasts are ignored.
			if (intent != null
					&& "ACTION_HOME_INVEST".equals(intent.getAction())) {
				boolean isClose = intent.getBooleanExtra("isClose", false);
				if (isClose) {
					String type = intent.getStringExtra("type");
					if ("tender".equals(type)) {
						finish();
					}
				}
			}
		}
	}
}
