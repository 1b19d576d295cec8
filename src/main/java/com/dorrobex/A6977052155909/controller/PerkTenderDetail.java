/*
 * Shows an experience-fund tender and lets the user invest in it with a coupon. On each resume,
 * refresh() loads the detail for mCouponId in the background. On success, showDetail fills the
 * labels, the content is revealed, mCouponId is replaced by the returned pra_id, and showBtnState
 * sets btnState from login, real-name status and available money. The buy button goes to
 * payExperienceInvest, which acts on that btnState. A voucher picked in AmountsManager comes back
 * through onActivityResult and changes mCouponId before the reload that runs on the next resume.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.ExperienceInvestEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PerkTenderDetail extends AppActivity implements View.OnClickListener {

	/**
	 * Id sent to both the detail request and the pay request; it is normalized to empty rather
	 * than left null or blank.
	 */
	private String mCouponId;
	/**
	 * Code set by showBtnState and read by payExperienceInvest: -1 account missing, 0 computing, 1
	 * logged out, 2 waiting for the account, 3 not verified, 4 interim, 5 no funds, 6 ready to
	 * invest.
	 */
	private int btnState = -1;
	/**
	 * False only until the first onResume and true afterwards, so only the first refresh passes
	 * true.
	 */
	private boolean isPause = false;

	private InvestDetailEntity mInvestDetailEntity;

	private static final int REQ_AMOUNTS = 100;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the voucher picker are handled. A null coupon keeps the old id, while
		// a coupon with an empty id clears it to empty.
		if (resultCode == RESULT_OK && requestCode == REQ_AMOUNTS) {
			CouponEntity couponEntityList = (CouponEntity) data
					.getSerializableExtra("coupon");
			if (couponEntityList != null)
				mCouponId = couponEntityList.couponId;
			if (TextUtils.isEmpty(mCouponId)) {
				mCouponId = "";
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, including the return from the voucher picker. The first call
		// passes true and later calls pass false; the flag is handed on to getUserAccount.
		refresh(!isPause);
		isPause = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isPause = true;

		super.onPause();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.perk_tender_detail;
	}

	

	private TextView mTvRate;
	private TextView mTvRateLabe;
	private TextView mTvDateProjectLabe;
	private TextView mTvDateProject;
	private TextView mTvInterestYype;
	private TextView mTvPatyType;
	private TextView mTvAvaliableMoney;
	private TextView mTvAvaliableMoneyLabel;
	private TextView mTvSupportVoucher;
	private TextView mTvIncome;
	private TextView mTvBuy;

	private TextView mTvTitle;
	private View mViewAmounts;
	private View mViewContent;
	@Override
	public void initView() {
		AppHeader header = new AppHeader(this,"体验标",true);
		mTvTitle = header.getTitle();
		mViewContent=findViewById(R.id.pullToRefreshScrollView);
		mTvRateLabe = (TextView) findViewById(R.id.tv_rate_y_label);
		mTvRate = (TextView) findViewById(R.id.tv_rate_y);
		
		mTvDateProjectLabe = (TextView) findViewById(R.id.tv_time_p_label);
		mTvDateProject = (TextView) findViewById(R.id.tv_time_p);

		mTvInterestYype = (TextView) findViewById(R.id.tv_interest_type);
		mTvPatyType = (TextView) findViewById(R.id.textview_paty_type);

		mViewAmounts = findViewById(R.id.ll_amounts);
		mTvAvaliableMoneyLabel = (TextView) findViewById(R.id.tv_available_money_label);
		mTvAvaliableMoney = (TextView) findViewById(R.id.tv_available_money);
		mTvSupportVoucher = (TextView) findViewById(R.id.textview_support_voucher);
		mTvIncome = (TextView) findViewById(R.id.textview_income);

		mTvBuy = (TextView) findViewById(R.id.btn_buy);

		findViewById(R.id.textView_read_more).setOnClickListener(this);
		mViewAmounts.setOnClickListener(this);
		mTvBuy.setOnClickListener(this);
		header.showImageViewBtn().setOnClickListener(this);
		// The content stays hidden and both controls stay disabled until a refresh succeeds and
		// showBtnState enables them.
		mViewContent.setVisibility(View.INVISIBLE);
		mTvBuy.setClickable(false);
		mViewAmounts.setClickable(false);
	}

	@Override
	public void initData() {
		// Starting coupon id from the launching intent, made empty instead of null so later
		// isEmpty checks work.
		mCouponId = getIntent().getStringExtra("couponId");
		if (TextUtils.isEmpty(mCouponId)) {
			mCouponId = "";
		}
	}

	// -----------------data-----------------
	private void refresh(final boolean isNetWork) {
		// getData runs the request off the UI thread and onSucceed updates the screen. A null
		// response or null ret leaves everything unchanged.
		new AppAsyncTask<HttpResponse<InvestDetailEntity>>(this, true, true) {

			@Override
			public HttpResponse<InvestDetailEntity> getData() {
				return AppBusinessByHttp.getInstance().experienceInvestDetail(
						mCouponId);
			}

			@Override
			public void onSucceed(HttpResponse<InvestDetailEntity> result) {
				if (result != null && result.ret != null) {
					mInvestDetailEntity = result.ret;
					showDetail(mInvestDetailEntity);
					mViewContent.setVisibility(View.VISIBLE);
					// From here on, the buy request uses the server's pra_id rather than the id
					// the screen was opened with.
					mCouponId=result.ret.pra_id;
					showBtnState(mInvestDetailEntity.pra_money, isNetWork);
				}
			}
		};
	}

	protected void showDetail(InvestDetailEntity detailEntity) {
		if (!TextUtils.isEmpty(detailEntity.experience_name)) {
			mTvTitle.setText(detailEntity.experience_name);
		}
		
		mTvRateLabe.setText("预计年化收益");
		String rate=detailEntity.experience_rate;
		// The length is taken before appending %, so the span covers only the sign. For example,
		// rate "8" becomes "8%" with span 1..2 drawn at 15dp.
		int lengthRate=rate.length();
		rate+="%";
		SpannableString msp = new SpannableString(rate);
		msp.setSpan(new AbsoluteSizeSpan(15, true), lengthRate,
				rate.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvRate.setText(msp);
		
		mTvDateProjectLabe.setText("项目期限");
		String date=detailEntity.experience_deadline;
		String unit="天";
		// The day unit is sized the same way: deadline "30" becomes "30天" with the 15dp span on
		// 2..3.
		SpannableString msp1  = new SpannableString(date+unit);
		msp1.setSpan(new AbsoluteSizeSpan(15, true), date.length(),
				date.length()+unit.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvDateProject.setText( msp1);
		 
		mTvInterestYype.setText( "投资当天计息");
		mTvPatyType.setText("到期收回体验金，收益以抵扣券形式发放至账户");

		mTvAvaliableMoney.setText(HJSUtil.formatMoney(detailEntity.pra_money)
				+ "元");
		mTvAvaliableMoneyLabel.setText("可用体验金");
		
		String _income = "预计收益  ";
		// The prefix length is 6 (four characters plus two spaces), so the orange colour starts at
		// the formatted amount and runs through the 元 unit.
		int length=_income.length();
		String unitOfMoney = "元";
		_income+=HJSUtil.formatMoney(detailEntity.pra_interest) + unitOfMoney;
		SpannableString msp2 = new SpannableString(_income);
		msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8100")), length, _income
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvSupportVoucher.setText("仅支持体验金购买");
		mTvIncome.setText(msp2);
		
	}

	protected void showBtnState(final String money, boolean isNetWorkData) {
		// Starts at 0 so that a tap made while the state is still being worked out only asks the
		// user to wait.
		btnState = 0;
		mTvBuy.setClickable(true);
		if (AppBusinessByHttp.getInstance().isLogin()) {
			btnState = 2;
			mTvBuy.setText("体验投资");
			// The account arrives through a callback, so btnState stays 2 until then.
			AppBusinessByHttp.getInstance().getUserAccount(this, isNetWorkData,
					new AppBusinessByHttp.IAccountCallback() {

						@Override
						public void onSucceed(UserAccount userAccount) {
							if (userAccount == null
									|| userAccount.personalData == null) {
								mTvBuy.setClickable(false);
								btnState = -1;
								mViewAmounts.setClickable(false);
							} else {
								if (userAccount.personalData.id_status != 1) {
									btnState = 3;
									mTvBuy.setText("实名认证后投资");
									mViewAmounts.setClickable(false);
								} else {
									btnState = 4;
									// A money string that parses to zero gives state 5, where a
									// tap sends the user elsewhere; any other amount gives 6 and
									// enables the voucher row.
									if (HJSUtil.getFloat(money) == 0) {
										btnState = 5;
										mTvBuy.setText("暂无可用体验金，去投资其他项目");
										mViewAmounts.setClickable(false);
									} else {
										btnState = 6;
										mViewAmounts.setClickable(true);
										mTvBuy.setText("体验投资");
									}
								}
							}
						}
					});
		} else {
			btnState = 1;
			mTvBuy.setText("登录后查看");
			mViewAmounts.setClickable(false);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_right_img:
			// A bitmap of the content view, the share URL and fixed texts go to the share sheet;
			// any exception becomes a failure toast.
			try {
				final Bitmap sharePage = HJSUtil.createSharePage(PerkTenderDetail.this,
						mViewContent);
				UmengUtils.onEvent(PerkTenderDetail.this,
						UmengUtils.EventId.shareBtn);
				UmengUtils.openShare(PerkTenderDetail.this, sharePage,
						Constant.URL_SHARE_PAGE, "示例平台",
						"示例集团旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。");
			} catch (Exception e) {
				AppUtils.showToast(PerkTenderDetail.this, "分享失败");
			}
			break;
		case R.id.textView_read_more:
			String url = mInvestDetailEntity.rule_link;
			// Without a rule link, the fixed value ACTION_AMOUNTS is passed as the url extra.
			if (TextUtils.isEmpty(url)) {
				url = "ACTION_AMOUNTS";
			}

			Intent intent = new Intent(this, WebFrame.class);
			intent.putExtra("title", "体验标");
			intent.putExtra("url", url);
			intent.putExtra("isShare", String.valueOf(true));
			startActivity(intent);
		
			break;
		case R.id.ll_amounts:
			 intent = new Intent(this, AmountsManager.class);
			intent.putExtra("TITEL", "体验金");
			intent.putExtra("useAmounts", String.valueOf(true));
			// Opens the voucher list in selection mode; the chosen coupon comes back to
			// onActivityResult under REQ_AMOUNTS.
			intent.putExtra("type_amounts", String.valueOf(3));
			startActivityForResult(intent, REQ_AMOUNTS);
			
			break;
		case R.id.btn_buy:
			payExperienceInvest(mCouponId,btnState);
			break;

		}
	}
	
	private void payExperienceInvest(final String experienceId,int state) {


		// The coupon check runs before the state check, so with no coupon even a logged-out user
		// only sees this toast.
		if(TextUtils.isEmpty(mCouponId)){
			AppUtils.showToast(this, "请使用体验券");
		}
		else if (state == -1 || state == 0 || state == 2 || state == 4) {
			AppUtils.showToast(this, "请稍后");
		} else if (state == 1) {
			 Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (state == 3) {
			openHuiFu();
		} else if (state == 5) {
			// Fetches the account with false as the flag. An is_invest of "0" selects the homepage
			// tab and "1" selects the invest tab at item 0; any other value sends the broadcast
			// with no tab. This screen then closes.
			AppBusinessByHttp.getInstance().getUserAccount(PerkTenderDetail.this, false,
					new AppBusinessByHttp.IAccountCallback() {

						@Override
						public void onSucceed(UserAccount userAccount) {
							Intent intentBroad = new Intent("ACTION_HOMEPAGE");
							if(TextUtils.equals(userAccount.personalData.is_invest, "0")){
								intentBroad.putExtra("EXTRA_TAB", "homepage");
							} else if(TextUtils.equals(userAccount.personalData.is_invest, "1")){
								intentBroad.putExtra("EXTRA_TAB", "invest");
								intentBroad.putExtra("selectItem", 0);
							}
							sendOrderedBroadcast(intentBroad, null);
							PerkTenderDetail.this.finish();
						}
					});
		} else {

			// Of the states btnState takes, only 6 gets here. On success, the result screen gets
			// the detail, the server reply and type "3", and this screen closes; otherwise the
			// user is asked to retry.
			new AppAsyncTask<HttpResponse<ExperienceInvestEntity>>(this,true,true) {

				@Override
				public HttpResponse<ExperienceInvestEntity> getData() {
					return AppBusinessByHttp.getInstance()
							.payExperienceInvest(experienceId);
				}

				@Override
				public void onSucceed(HttpResponse<ExperienceInvestEntity> result) {
					if (result != null && result.ret != null) {
						Intent intent = new Intent(PerkTenderDetail.this, InvesteSucess.class);
						intent.putExtra("Invest", mInvestDetailEntity);
						intent.putExtra("ExperienceInvestEntity", result.ret);
						intent.putExtra("invest_type", "3");
						startActivity(intent);
						PerkTenderDetail.this.finish();
					}else{
						AppUtils.showToast(PerkTenderDetail.this, "请重试");
					}
				}
				
			};
		}
	}
	/**
	 * Opens the account-opening screen titled for real-name verification; it is reached from state
	 * 3.
	 */
	private void openHuiFu() {
		Intent intent = new Intent(this, HuiFuActivity2.class);
		intent.putExtra("account_oper_type", "account_open");
		intent.putExtra("account_title", "实名认证");
		startActivity(intent);
	}

}
