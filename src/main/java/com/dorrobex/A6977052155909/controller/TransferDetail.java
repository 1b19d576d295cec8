/*
 * Shows the detail page of one transfer investment, chosen by the "Investid" intent extra. The
 * page hides its content, loads the entity through AppBusinessByHttp.investTransferDetail, then
 * fills the header figures, tag labels, dates, buy button and a table of project rows. Four tabs
 * switch between that table and a WebView that shows HTML from the entity. A buy click passes a
 * sold-out check, a login check, the account filter chain and a risk-test check before it opens
 * the confirm page. A receiver registered in initData can close the page, and onDestroy
 * unregisters it, destroys the WebView after a delay and tears down the filter chain.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.BorrowProjectInfo;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.ExtSupportEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.RisktestInfoEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogLabelsDetail;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.MutipleLabelLayout;
import com.dorrobex.A6977052155909.widget.StringUtil;
import com.dorrobex.A6977052155909.widget.slidedetail.ItemWebView;
import com.dorrobex.A6977052155909.widget.slidedetail.SlideDetailsLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferDetail extends AppActivity implements View.OnClickListener
{

	/**
	 * Intent extra key. When it is true, the buy button always shows sold-out and the
	 * interest-start row shows the entity's y_interest instead of today's date.
	 */
	public static final String ISRECORD = "isRecord";
	/**
	 * Request codes that onActivityResult matches: a login result reloads the data, and a
	 * confirm-buy result closes the page.
	 */
	private final int REQ_LOGIN = 100;
	private final int REQ_CONFIRM_BUY = 102;
	private AppHeader header;
	private SlideDetailsLayout mSlideDetailsLayout;
	private ScrollView mScrollView;

	private TextView mTvRateLabel;
	private TextView mTvRate;
	private TextView mTvAvableMoneyLable;
	private TextView mTvAvableMoney;
	private TextView mTvTimeLabel;
	private TextView mTvTime;

	private TextView mTvProductMoneyLabel;
	private TextView mTvProductMoney;
	private MutipleLabelLayout mMutipleLabelLayout;

	private TextView mTvInvestTimeLabel;
	private TextView mTvInvestTime;
	private TextView mTvRepayTimeLabel;
	private TextView mTvRepayTime;
	private TextView mTvRepayTypeLabel;
	private TextView mTvRepayType;

	private TextView mTvProductMore;

	private TextView mTvProductInfo;
	private TextView mTvBorrower;
	private TextView mTvProductRisk;
	private TextView mTvProductStatement;
	private TableLayout mLlProductInfo;
	private ItemWebView mWebView;
	/**
	 * Set only after freshData succeeds. selectedText substitutes empty HTML while it is still
	 * null.
	 */
	private InvestDetailEntity mInvestDetailEntity;

	private AccountFilterChain filterChain;

	private TextView mTvBuy;
	private boolean isRecord;
	/**
	 * Comes from the "Investid" extra in initData and is reused to reload after a successful
	 * login. A value of 0 means no request is ever made.
	 */
	private int id;

	@Override
	protected void onDestroy()
	{
		// The receiver was registered in initData and must be unregistered before the field is
		// cleared, or the activity would stay registered.
		unregisterReceiver(receiver);
		receiver = null;

		mDialogLabelsDetail = null;

		mWebView.stopLoading();
		// Destruction is deferred by the zoom-controls timeout after stopLoading. Any exception
		// thrown by destroy is only printed.
		mWebView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					mWebView.destroy();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, ViewConfiguration.getZoomControlsTimeout());

		// Tears down the chain built in initData before the superclass finishes destruction.
		filterChain.destory();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After login the data is reloaded without a progress dialog. After a confirmed purchase
		// the page finishes. Every code still reaches super.
		switch (requestCode)
		{
			case REQ_LOGIN:
				if (resultCode == Activity.RESULT_OK)
					freshData(id, false);
				break;
			case REQ_CONFIRM_BUY:
				if (resultCode == Activity.RESULT_OK)
					finish();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.fragment_invest_detial_containt;
	}

	@Override
	public void initView()
	{
		// The title starts empty and is filled once the entity arrives.
		header = new AppHeader(this, "", true);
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
		mMutipleLabelLayout = (MutipleLabelLayout) findViewById(R.id.tagGroup);

		mTvInvestTimeLabel = (TextView) findViewById(R.id.tv_invest_time_lable);
		mTvInvestTime = (TextView) findViewById(R.id.tv_invest_time);
		mTvRepayTimeLabel = (TextView) findViewById(R.id.tv_repay_time_label);
		mTvRepayTime = (TextView) findViewById(R.id.tv_repay_time);
		mTvRepayTypeLabel = (TextView) findViewById(R.id.tv_repay_type_label);
		mTvRepayType = (TextView) findViewById(R.id.tv_repay_type);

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

		// This initial hint matches the text the slide listener uses for the closed state.
		mTvProductMore.setText("向上拖动 查看原始项目详情");

		mSlideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener()
		{
			// The OPEN status gets the rd_arrow_up icon and a "drag down" hint. Any other status
			// gets the icon_arrow_up icon and the "drag up to see original project details" hint.
			@Override
			public void onStatucChanged(SlideDetailsLayout.Status status)

			{
				Drawable rd;
				String text;
				if (status == SlideDetailsLayout.Status.OPEN)
				{
					rd = getResources().getDrawable(R.drawable.rd_arrow_up);
					text = "向下拖动 查看详情";
				}
				else
				{
					rd = getResources().getDrawable(R.drawable.icon_arrow_up);
					text = "向上拖动 查看原始项目详情";
				}

				mTvProductMore.setCompoundDrawablesWithIntrinsicBounds(rd, null, null, null);
				mTvProductMore.setText(text);
			}

		});
	}

	@Override
	public void initData()
	{
		// The receiver is registered before the request starts, so a close broadcast can end the
		// page even while it is loading.
		receiver = new CloseBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_HOME_INVEST");
		AppUtils.registerReceiver(this, receiver, filter);

		// Filters are added in order: translate first, then pay. They run only when the buy button
		// is pressed.
		filterChain = new AccountFilterChain();
		filterChain.addFilter(new AccountTranslateFilter());
		filterChain.addFilter(new AccountPayFilter());

		id = getIntent().getIntExtra("Investid", 0);
		// With id 0 nothing is hidden or fetched, and the views keep their layout defaults.
		if (id != 0)
		{
			isRecord = getIntent().getBooleanExtra(ISRECORD, false);
			// Content and the buy button stay hidden until a successful response makes them
			// visible again.
			mScrollView.setVisibility(View.GONE);
			mTvBuy.setVisibility(View.GONE);
			freshData(id, true);
		}
	}

	private void freshData(final int id, boolean isShowDialog)
	{
		// The request runs in getData. onSucceed ignores a null response or a null ret, and in
		// that case the content stays hidden.
		new AppAsyncTask<HttpResponse<InvestDetailEntity>>(this, isShowDialog, true)
		{
			@Override
			public HttpResponse<InvestDetailEntity> getData()
			{
				return AppBusinessByHttp.getInstance().investTransferDetail(id);
			}

			@Override
			public void onSucceed(HttpResponse<InvestDetailEntity> result)
			{
				if (result != null && result.ret != null)
				{
					// The title is also set again inside bindData. Both calls use borrow_name_cut.
					header.getTitle().setText(result.ret.borrow_name_cut);
					mInvestDetailEntity = result.ret;

					mScrollView.setVisibility(View.VISIBLE);
					mTvBuy.setVisibility(View.VISIBLE);
					bindData(mInvestDetailEntity);

					initProductInfo(mInvestDetailEntity);
				}
			}

		};
	}

	/**
	 * Copies entity fields into the top views and substitutes defaults for empty values. It reads
	 * isRecord, so isRecord must already be set by initData.
	 */
	private void bindData(InvestDetailEntity entity)
	{
		header.getTitle().setText(entity.borrow_name_cut);
		mTvRateLabel.setText(getText(R.string.textview_project_tip3));
		mTvRate.setText(HJSUtil.formatMoney(entity.transfer_price));
		mTvAvableMoneyLable.setText(getResources().getString(R.string.textview_interest_tip3));
		CharSequence buyedRate = entity.buyedRate;
		// An empty buyedRate displays as "0%". For example, "12.5" displays as "12.5%".
		if (TextUtils.isEmpty(buyedRate))
			buyedRate = "0";
		mTvAvableMoney.setText(TextUtils.concat(buyedRate, "%"));

		String unit = entity.lefttimeStr_unit;
		// The label becomes the valid-time string plus "(unit)". With an empty unit it ends in
		// "(天)".
		if (TextUtils.isEmpty(unit))
			unit = "天";
		mTvTimeLabel.setText(TextUtils.concat(getResources().getString(R.string.textview_project_valid_time1), "(" + unit, ")"));
		String lefttime = entity.lefttimeStr;
		if (TextUtils.isEmpty(lefttime))
			lefttime = "0";
		mTvTime.setText(lefttime);

		mTvProductMoneyLabel.setText(TextUtils.concat(getResources().getString(R.string.textview_project_income2), "(元)"));
		mTvProductMoney.setText(HJSUtil.formatMoney(entity.money));
		List<String> labels = new ArrayList<>();
		// Only the titles of the support types become tags. An empty list hides the tag layout
		// entirely.
		for (ExtSupportEntity lable : entity.borrow_support_type)
		{
			labels.add(lable.borrow_support_type_title);
		}

		if (labels.isEmpty())
		{
			mMutipleLabelLayout.setVisibility(View.GONE);
		}
		else
		{
			mMutipleLabelLayout.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_tag, R.id.tv_tag, labels);
			mMutipleLabelLayout.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
		CharSequence y_interest = entity.y_interest;
		// Outside record mode the row shows today's date, for example "2024-03-05" in the
		// yyyy-MM-dd pattern, in place of y_interest.
		if(!isRecord)
			y_interest = DateFormat.format("yyyy-MM-dd", new Date());
		mTvInvestTime.setText(y_interest);

		mTvRepayTimeLabel.setText("预计回款日");
		// Both date parts are joined on two lines. If either part is empty, the short date is used
		// instead.
		String repymentDate = entity.y_repayment_date_text1 + "\n" + entity.y_repayment_date_text2;
		if (StringUtil.isEmpty(entity.y_repayment_date_text1) || TextUtils.isEmpty(entity.y_repayment_date_text2))
			repymentDate = entity.y_repayment_date_short;
		mTvRepayTime.setText(repymentDate);

		mTvRepayTypeLabel.setText("回款方式");

		mTvRepayType.setText(entity.repayment_type_name);

		// Status "2" is the only value that gives the red buy look. Any other value, including
		// null, shows the grey sold-out state.
		if (TextUtils.equals(entity.status, "2"))
		{
			mTvBuy.setText(getResources().getString(R.string.textview_buy));
			mTvBuy.setBackgroundResource(R.color.textview_color_red3);
		}
		else
		{
			mTvBuy.setText("已售罄");
			mTvBuy.setBackgroundResource(R.color.textview_color_grey10);
		}
		
		// Record mode overrides the status check, so the button always reads sold-out.
		if(isRecord)
		{
			mTvBuy.setText("已售罄");
			mTvBuy.setBackgroundResource(R.color.textview_color_grey10);
		}
	}

	/**
	 * Held as a field so that onDestroy can drop the reference.
	 */
	private DialogLabelsDetail mDialogLabelsDetail;

	@Override
	@Instrumented
	public void onClick(View v)
	{
		// The analytics hook runs first for every click, before the id dispatch.
		VdsAgent.onClick(this, v);
		switch (v.getId())
		{
			case R.id.btn_buy:
				// The purchase stops at the first failing gate: not status "2", not logged in,
				// filter chain rejects the account, or a risk test is required.
				if (!TextUtils.equals(mInvestDetailEntity.status, "2"))
				{
					AppUtils.showToast(this, "已售罄");
					return;
				}

				if (!AppBusinessByHttp.getInstance().isLogin())
				{
					Intent intent = new Intent(this, LoginActivity.class);
					// Login is started for a result. REQ_LOGIN brings control back to
					// onActivityResult, which reloads this id.
					intent.putExtra("isFreshMain", false);
					startActivityForResult(intent, REQ_LOGIN);
					return;
				}

				AppBusinessByHttp.getInstance().getUserAccount(this, false, new AppBusinessByHttp.IAccountCallback()
				{

					@Override
					public void onSucceed(UserAccount userAccount)
					{
						// A false result from doFilter ends the flow here, and no risk-test
						// request is made.
						if (filterChain.doFilter(userAccount, TransferDetail.this))
						{
							new AppAsyncTask<HttpResponse<RisktestInfoEntity>>(TransferDetail.this, true, true)
							{
								@Override
								public HttpResponse<RisktestInfoEntity> getData()
								{
									return AppBusinessByHttp.getInstance().risktestInfo();
								}

								@Override
								public void onSucceed(HttpResponse<RisktestInfoEntity> result)
								{
									// A hint of "1" opens the risk test page without expecting a
									// result. Otherwise the confirm page receives the entity, and
									// its OK result closes this page.
									if ("1".equals(result.ret.risktest_hint))
									{
										Intent intent = new Intent(TransferDetail.this, RisktestActivity.class);
										intent.putExtra("RisktestInfoEntity", result.ret);
										startActivity(intent);
									}
									else
									{
										Intent intent = new Intent(TransferDetail.this, ConfirmTransferBuy.class);
										intent.putExtra("InvestDetailEntity", mInvestDetailEntity);
										startActivityForResult(intent, REQ_CONFIRM_BUY);
									}
								}
							};
						}
					}
				});
				break;
			case R.id.tv_product_info:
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

			// The share image is rendered from the scroll view, and the app logo is used if
			// rendering returns null. Any exception in the block shows a share-failed toast.
			case R.id.btn_header_right_img:
				try
				{
					Bitmap bitmap = HJSUtil.createSharePage(this, mScrollView);
					if (bitmap == null)
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo);
					UmengUtils.onEvent(this, UmengUtils.EventId.shareBtn);
					UmengUtils.openShare(this, bitmap, Constant.URL_SHARE_PAGE, "示例金融", "示例集团旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。");
				}
				catch (Exception e)
				{
					AppUtils.showToast(TransferDetail.this, "分享失败");
				}
				break;
			case R.id.tv_product_more:
				// Toggles the slide panel by its current state: CLOSE opens it, and any other
				// state closes it.
				if (mSlideDetailsLayout.getSlideDetialsLayoutState() == SlideDetailsLayout.Status.CLOSE)
					mSlideDetailsLayout.smoothOpen(true);
				else
					mSlideDetailsLayout.smoothClose(true);
				// toggling the detail page also switches back to the product info tab
				selectedText(0);
				break;
			case R.id.tagGroup:
				// The dialog is built from the entity's support-type list. It is shown only while
				// the activity is not finishing.
				mDialogLabelsDetail = DialogLabelsDetail.newInstance(mInvestDetailEntity.borrow_support_type);
				if (!isFinishing())
				{
					FragmentManager fragmentManager = getFragmentManager();
					// A DialogFragment is shown through the analytics wrapper. Anything else is
					// shown directly.
					if (mDialogLabelsDetail instanceof DialogFragment)
						VdsAgent.showDialogFragment((DialogFragment) mDialogLabelsDetail, fragmentManager, "dialog");
					else
						mDialogLabelsDetail.show(fragmentManager, "dialog");
				}
				break;
		}
	}

	/**
	 * Greys all four tabs, then highlights one. A value of 3, 2 or 1 loads disclaimer, fengkong or
	 * xm_content into the WebView. A value of 0, or any other value, shows the table. For example,
	 * selectedText(5) behaves like selectedText(0).
	 */
	private void selectedText(int i)
	{
		mTvProductInfo.setTextColor(getResources().getColor(R.color.textview_color_grey8));
		mTvBorrower.setTextColor(getResources().getColor(R.color.textview_color_grey8));
		mTvProductRisk.setTextColor(getResources().getColor(R.color.textview_color_grey8));
		mTvProductStatement.setTextColor(getResources().getColor(R.color.textview_color_grey8));

		if (i == 3)
		{
			mTvProductStatement.setTextColor(getResources().getColor(R.color.textview_color_red3));
			// Before any data has loaded, an empty HTML string is shown.
			showWebView(mInvestDetailEntity == null ? "" : mInvestDetailEntity.disclaimer);
		}
		else if (i == 2)
		{
			mTvProductRisk.setTextColor(getResources().getColor(R.color.textview_color_red3));
			showWebView(mInvestDetailEntity == null ? "" : mInvestDetailEntity.fengkong);
		}
		else if (i == 1)
		{
			mTvBorrower.setTextColor(getResources().getColor(R.color.textview_color_red3));
			showWebView(mInvestDetailEntity == null ? "" : mInvestDetailEntity.xm_content);
		}
		else
		{
			mTvProductInfo.setTextColor(getResources().getColor(R.color.textview_color_red3));
			mLlProductInfo.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the project table from entity.project_info. An empty or null list leaves the table
	 * cleared and the tab state unchanged.
	 */
	private void initProductInfo(@NonNull InvestDetailEntity entity)
	{
		// Column 1 holds the values, and it stretches to fill the leftover width.
		mLlProductInfo.setColumnStretchable(1, true);
		if (entity == null)
			return;
		List<BorrowProjectInfo> project_info = entity.project_info;
		// The table is cleared first so that a reload after login does not duplicate rows.
		mLlProductInfo.removeAllViews();
		if (project_info == null || project_info.isEmpty())
			return;

		for (int i = 0; i < project_info.size(); i++)
		{
			// even rows white, odd rows transparent
			int color = 0;
			// Rows 0 and 2 get opaque white. Rows 1 and 3 keep color 0, which is fully
			// transparent.
			if (i % 2 == 0)
				color = 0xffffffff;

			mLlProductInfo.addView(getRow(color, project_info.get(i).project_info_text, project_info.get(i).project_info_value));
		}

		// After a rebuild, the product-info tab is selected, so the table is visible.
		selectedText(0);
	}

	/**
	 * Builds one two-cell row: a grey label cell followed by a value cell in another grey, both
	 * from getTextView.
	 */
	private TableRow getRow(int backgroupColor, CharSequence lable, CharSequence value)
	{
		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(backgroupColor);
		TextView tvLabel = getTextView(getResources().getColor(R.color.textview_color_grey8));
		tvLabel.setText(lable);
		tr.addView(tvLabel);

		TextView tvValue = getTextView(getResources().getColor(R.color.textview_color_grey12));
		tvValue.setText(value);
		tr.addView(tvValue);

		return tr;
	}

	/**
	 * Loads an HTML string with no base URL as UTF-8 text, then swaps visibility so the table is
	 * hidden.
	 */
	private void showWebView(String data)
	{
		mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		mWebView.setVisibility(View.VISIBLE);
		mLlProductInfo.setVisibility(View.GONE);
	}

	private TextView getTextView(int textColor)
	{
		TextView tx = new TextView(this);

		// Each cell is at least the d_39 dimension tall, with d_16 horizontal padding and
		// vertically centered text.
		tx.setMinHeight((int) getResources().getDimension(R.dimen.d_39));
		int paddingLeft = (int) getResources().getDimension(R.dimen.d_16);
		tx.setPadding(paddingLeft, 0, paddingLeft, 0);
		tx.setGravity(Gravity.CENTER_VERTICAL);
		tx.setTextColor(textColor);
		// The size is given in pixels because getDimensionPixelSize has already converted the
		// dimension.
		tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textview_size_13));
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		tx.setLayoutParams(lp);
		return tx;
	}

	private CloseBroadcastReceiver receiver;

	/** Closes this page when a close request for transfer pages is broadcast. */
	class CloseBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The page closes only when the action matches, isClose is true and type is
			// "transfer". Any other type or a missing extra is ignored.
			if (intent == null)
				return;
			if ("ACTION_HOME_INVEST".equals(intent.getAction()))
			{
				boolean isClose = intent.getBooleanExtra("isClose", false);
				if (isClose)
				{
					String type = intent.getStringExtra("type");
					if ("transfer".equals(type))
						finish();
				}

			}
		}
	}
}
