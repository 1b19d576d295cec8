/*
 * Shows the confirmation screen after a pre-order investment request is submitted, filled from the
 * fragment arguments. initView binds the widgets and hides the share button. initData fills the
 * order, product, amount, date and coupon views and, unless is_tty is "1", fetches the user
 * account so shareTask can request share data for the order. A usable share reply sets
 * mShareEntity and reveals the share button, which onClick uses with getScreenshot to open a
 * share. The records button always opens TenderYuGouManager, the continue button returns to the
 * main screen's invest tab, and both finish the host activity.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.ShareEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TenderBuyYuGouSucessedFragment extends AppFragment implements InvesteSucess.OnScreenshotCallback, View.OnClickListener {

    private TextView mTvSucessedTip,mTvInvesterDate,mTvInvesterDateLabel;
    private TextView mTvIncomdeDate,mTvIncomdeDateLabel;
    private TextView mTvOrderId,mTvProductName,mTvMoney,mTvIncome;
    private TextView mTvAward,mTvAwardLabel,mTvShareWallet;

    private View mBgInterestDate,mBgIncomeDate;
    private View mViewLine;
    private View mViewContent;
    private View mViewArard;
    private ImageView mIvInterestDate;
    private ImageView mIvIncomeDate;

    private InvestDetailEntity investDetailEntity;
    /**
     * Stays null until shareTask gets a reply with a non-empty url, which keeps the share click
     * inert.
     */
    private ShareEntity mShareEntity;

    private String orderId;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_tender_yugou_buy_sucessed;
	}

	@Override
	public void initView() {
        mViewContent = getView().findViewById(R.id.pullToRefreshScrollView);
        mTvSucessedTip = (TextView) getView().findViewById(R.id.textview_investement_tip);
        mTvInvesterDate = (TextView) getView().findViewById(R.id.tv_interest_date);
		mTvInvesterDateLabel = (TextView) getView().findViewById(R.id.tv_interest_date_label);

		mTvIncomdeDate = (TextView) getView().findViewById(R.id.tv_income_date);
		mTvIncomdeDateLabel = (TextView) getView().findViewById(R.id.tv_income_date_label);

		mBgInterestDate = getView().findViewById(R.id.v_bg_interest);
		mIvInterestDate = (ImageView) getView().findViewById(R.id.iv_bg_interest);
		mBgIncomeDate = getView().findViewById(R.id.v_bg_income);
		mIvIncomeDate = (ImageView) getView().findViewById(R.id.iv_bg_income);

        mTvOrderId = (TextView) getView().findViewById(R.id.tv_orderId);
        mTvProductName = (TextView) getView().findViewById(R.id.textview_product_name);
        mTvMoney = (TextView) getView().findViewById(R.id.textview_money);
        mTvIncome = (TextView) getView().findViewById(R.id.textview_income);

        mViewLine = getView().findViewById(R.id.line_landscape2);
        mViewArard = getView().findViewById(R.id.rl_award_investment);
        mTvAwardLabel = (TextView) getView().findViewById(R.id.textview_award_investment_label);
        mTvAward = (TextView) getView().findViewById(R.id.textview_award_investment);
        mTvShareWallet = (TextView) getView().findViewById(R.id.tv_share_wallet);

		getView().findViewById(R.id.btn_invest_records).setOnClickListener(this);
		getView().findViewById(R.id.btn_buy).setOnClickListener(this);
		mTvShareWallet.setOnClickListener(this);
		// INVISIBLE keeps the button's space in the layout while it waits for the share reply.
		mTvShareWallet.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		// The tip names a pre-order; labels are set before the argument checks, so they show even
		// without an "Invest" argument.
		mTvSucessedTip.setText("预购投资申请已提交");
		mTvInvesterDateLabel.setText("提交申请,资金冻结");
		mTvIncomdeDateLabel.setText("预计起息日");


		investDetailEntity = (InvestDetailEntity) getArguments().getSerializable("Invest");
		CouponEntity couponEntity = (CouponEntity) getArguments().getSerializable("coupon");
		orderId = getArguments().getString("order_HuifuEntity");
		// Missing money and income keys fall back to "0", so formatMoney never receives null from
		// them; getArguments() must be non-null.
		String money = getArguments().getString("buyMoney", "0");
		String income = getArguments().getString("income", "0");
		if (investDetailEntity != null) {
			Date currentTime = new Date();
			SimpleDateFormat formatter =
					new SimpleDateFormat("yyyy-MM-dd");
			// Today's date in the default time zone, as a hyphen-joined four-digit year, month and
			// day, with the (今日) suffix.
			mTvInvesterDate.setText(TextUtils.concat(formatter.format(currentTime),"(今日)"));

			mBgInterestDate.setBackgroundColor(Color.parseColor("#fe8101"));
			mIvInterestDate.setBackgroundResource(R.drawable.icon_ok_orang);

			mTvIncomdeDate.setText(investDetailEntity.y_interest);
			mBgIncomeDate.setBackgroundColor(Color.parseColor("#d9d9d9"));
			mIvIncomeDate.setBackgroundResource(R.drawable.icon_circle_grey);

			mTvProductName.setText(investDetailEntity.borrow_name);
			mTvMoney.setText(HJSUtil.formatMoney(money)+"元");
			mTvIncome.setText(HJSUtil.formatMoney(income)+"元");
			if (investDetailEntity.is_beginner == 1) { //新手标不显示
				mViewArard.setVisibility(View.GONE);
				mViewLine.setVisibility(View.GONE);
			} else {
				mViewArard.setVisibility(View.VISIBLE);
				mViewLine.setVisibility(View.VISIBLE);
			}
		}

		// Runs after the beginner check and can only hide the award row. Without a coupon, the row
		// and divider are hidden for any product. A beginner product with a coupon keeps the row
		// hidden and only its text is filled.
		if (couponEntity != null) {
			mTvAward.setText(couponEntity.invest_show_value);
			// A null or empty description hides the label and leaves only the value text.
			if (TextUtils.isEmpty(couponEntity.invest_succeed_describe)) {
				mTvAwardLabel.setVisibility(View.GONE);
			} else {
				mTvAwardLabel.setVisibility(View.VISIBLE);
				mTvAwardLabel.setText(couponEntity.invest_succeed_describe);
			}

		} else {
			mViewArard.setVisibility(View.GONE);
			mViewLine.setVisibility(View.GONE);
		}
		mTvOrderId.setText(orderId);

		// A missing entity gives null, which is not equal to "1", so the lookup still runs; only
		// is_tty exactly "1" skips it and leaves sharing hidden.
		String is_tty = investDetailEntity != null ? investDetailEntity.is_tty : null;
		if (!TextUtils.equals("1", is_tty)) {
			AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
				@Override
				public void onSucceed(UserAccount result) {
					if (result != null && result.personalData != null) {
						// A null order id ends silently, while an empty order id or user id shows
						// the error toast; either way the share button stays hidden.
						if (orderId != null) {
							String userId = result.personalData.userId;
							if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(orderId)) {
								shareTask(orderId,userId);
							} else {
								AppUtils.showToast(getActivity(), "系统异常");
							}
						}
					}
				}
			});
		}
	}

	@Override
	public Bitmap getScreenshot() {
		// A null result makes the share click fall back to the logo bitmap.
		return HJSUtil.createSharePage(getActivity(), mViewContent);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_invest_records: //投资记录
			Intent intent = new Intent();
			// No is_tty check is made here, so every pre-order goes to TenderYuGouManager;
			// finishing takes this page off the back stack.
			intent.setClass(getActivity(), TenderYuGouManager.class); // 预购页面
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.tv_share_wallet: //分享赚收益
			try {
				// Inert until shareTask stores an entity; empty url, title or content are replaced
				// by defaults before sharing.
				if(mShareEntity!=null){
					String targetUrl = mShareEntity.url; // 跳转的地址
					if(TextUtils.isEmpty(targetUrl)){
						targetUrl = Constant.URL_SHARE_PAGE;
					}
					String title = mShareEntity.title;
					if(TextUtils.isEmpty(title)){
						title = "示例交易所";
					}
					String content = mShareEntity.content;
					if(TextUtils.isEmpty(content)){
						content = "示例集团旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。";
					}

					// Any exception from here on, including a failed BitmapDrawable cast, ends in
					// the share-failed toast below.
					Bitmap screenshot =getScreenshot();
					if(screenshot==null){
						Drawable drawable = getResources().getDrawable(R.drawable.icon_logo_txt);
						BitmapDrawable bd = (BitmapDrawable) drawable;
						screenshot = bd.getBitmap();
					}

					UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
					UmengUtils.openShare(getActivity(), screenshot,targetUrl ,
							title, content);
				}
			} catch (Exception e) {
				AppUtils.showToast(getActivity(), "分享失败");
			}
			break;
		case R.id.btn_buy: //继续购买
			Intent intentTender = new Intent(getActivity(), MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, finishes the
			// activities above it and delivers this intent through onNewIntent instead of
			// recreating it.
			intentTender.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentTender.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTender.putExtra("EXTRA_TAB", "invest");
			startActivity(intentTender);

			// Repeats the tab value with selectItem 0 as an ordered broadcast to ACTION_HOMEPAGE
			// receivers, requiring no permission.
			Intent intentMainTender = new Intent("ACTION_HOMEPAGE");
			intentMainTender.putExtra("EXTRA_TAB", "invest");
			intentMainTender.putExtra("selectItem", 0);
			getActivity().sendOrderedBroadcast(intentMainTender, null);
			getActivity().finish();
			break;
		}
	}

	/**
	 * Called from the account callback with a non-empty order id and user id; getData issues the
	 * share request and onSucceed sets the share button's state from the reply.
	 */
	protected void shareTask(final String orderId, final String userId) {
		new AppAsyncTask<HttpResponse<ShareEntity>>(getActivity(), true, true) {

			@Override
			public HttpResponse<ShareEntity> getData() {
				return AppBusinessByHttp.getInstance().share(orderId,userId);
			}

			@Override
			public void onSucceed(HttpResponse<ShareEntity> result) {
				// Only a payload with a non-empty url shows the button and stores mShareEntity;
				// any other reply leaves it hidden and the entity unchanged.
				if((result != null) && (result.ret != null)&& !TextUtils.isEmpty(result.ret.url)){
					mTvShareWallet.setVisibility(View.VISIBLE);
					mTvShareWallet.setClickable(true);
					mShareEntity = result.ret;
				}else{
					mTvShareWallet.setVisibility(View.INVISIBLE);
					mTvShareWallet.setClickable(false);
				}
			}
		};
	}
}
