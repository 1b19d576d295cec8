/*
 * Shows a paged list of earnings records filtered by type (all, investment or award); the starting
 * filter comes from the "type" extra. Tapping the top bar toggles a drop-down PopupWindow below
 * the back button that lists the three filters. Picking a different filter updates the header
 * title and check marks, clears the list and refreshes it, so getData reloads with the new type;
 * picking the current one only closes the drop-down. The popup's dismiss listener hides the dim
 * background, resets isExpand and restores the arrow icon. Every way of closing the popup, whether
 * a pick, an outside tap, a pause or a destroy, therefore leaves the header consistent.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

// 总收益详情界面
public class TotalProfitDetail extends AppActivity
		implements View.OnClickListener {

	/**
	 * Filter codes passed to getUserEarningsDetail and accepted through the "type" intent extra.
	 */
	public static final int TYPE_ALL = 1;
	public static final int TYPE_INVEST = 2;
	public static final int TYPE_AWARD = 3;

	private TextView mTvTitle;
	private ImageView mIvTitle;
	private PopupWindow mPopupWindow;
	private CheckedTextView mCbAll;
	private CheckedTextView mCbAward;
	private CheckedTextView mCbInvest;
	private View mViewBack;
	private View mViewActBg;
	/**
	 * Content view of the popup, inflated once and reused by initPopuWindow.
	 */
	private View view;

	/**
	 * Current filter; getData reads it on every page load, so it must be changed before the list
	 * is refreshed.
	 */
	private int type = TYPE_ALL;
	/**
	 * Whether the popup should be open; the top bar toggles it and the dismiss listener resets it
	 * to false.
	 */
	private boolean isExpand = false;

	private AppListView<ViewHolder, RecordEntity> listView;

	@Override
	protected void onPause() {
		// Closes the popup when the activity pauses; the dismiss listener then resets the dim
		// background and the icon.
		dismissPopuWindow();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		dismissPopuWindow();
		// Cleared after dismissal so showPopuWindow's null check prevents any later show.
		mPopupWindow = null;
		super.onDestroy();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.asset_detail;
	}

	@Override
	public void initView() {
		mIvTitle = (ImageView) findViewById(R.id.icon_title);
		mViewBack = findViewById(R.id.btn_header_back);
		mViewActBg = findViewById(R.id.act_bg);
		mTvTitle = (TextView) findViewById(R.id.tv_header_title);
		// The dim overlay stays hidden until the popup is shown.
		mViewActBg.setVisibility(View.GONE);
		type = getIntent().getIntExtra("type", TYPE_ALL);
		// Runs before initPopuWindow, so the check boxes are still null and setCheckBox returns
		// early; only the title is set here, and the check marks are set each time the popup
		// opens.
		setHeadTitle(type);
		// 初始化下拉框
		initPopuWindow();

		findViewById(R.id.topBar).setOnClickListener(this);
		mViewBack.setOnClickListener(this);

		listView = new AppListView<ViewHolder, RecordEntity>(this,
				getWindow().getDecorView()) {

			@Override
			public int getLayoutResID() {
				return R.layout.item_profit;
			}

			@Override
			public ViewHolder initView(View view) {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.textView_transfer_name);
				viewHolder.time = (TextView) view.findViewById(R.id.textView_transfer_time);
				viewHolder.money = (TextView) view.findViewById(R.id.textview_avilable_buy_money);
				return viewHolder;
			}

			@Override
			public ListResponse<RecordEntity> getData(int page) {
				// Reads the type field at call time, so pages loaded after a filter switch use the
				// new filter.
				return AppBusinessByHttp.getInstance().getUserEarningsDetail(page, TotalProfitDetail.this.type);
			}

			@Override
			public void setData(ViewHolder viewHolder, RecordEntity data) {
				// Every amount gets a "+" prefix and a "元" suffix around the formatted value.
				CharSequence money = TextUtils.concat(
						"+",
						HJSUtil.formatMoney(data.amount),
						"元");
				viewHolder.name.setText(data.desc);
				viewHolder.time.setText(data.date);
				viewHolder.money.setText(money);
			}

			// Rows do nothing when tapped.
			@Override
			public void itemClick(ViewHolder viewHolder, RecordEntity data) {
			}
		};
	}

	@Override
	public void initData() {

	}

	private void initPopuWindow() {

		// Reuses the view and window if they already exist; listener setup and check box lookups
		// run again on each call.
		if (view == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (View) mLayoutInflater.inflate(R.layout.view_profit_type,
					null);
		}
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(view,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		view.findViewById(R.id.ll_all).setOnClickListener(this);
		view.findViewById(R.id.ll_invest).setOnClickListener(this);
		view.findViewById(R.id.ll_platform_award).setOnClickListener(this);
		mCbAll = (CheckedTextView) view.findViewById(R.id.ctv_all);
		mCbAward = (CheckedTextView) view.findViewById(R.id.ctv_award);
		mCbInvest = (CheckedTextView) view.findViewById(R.id.ctv_invest);

		// Central reset point: dismissal from any cause restores the overlay, flag and icon.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				mViewActBg.setVisibility(View.GONE);
				isExpand = false;
				mIvTitle.setImageResource(R.drawable.icon_expand);
			}
		});
	}

	private void showPopuWindow(View anchor) {
		// Never shows while finishing or after onDestroy has cleared the window.
		if (null != mPopupWindow && !isFinishing()) {

			if (!mPopupWindow.isShowing()) {
				// Syncs the check marks with the current type each time the popup opens.
				setCheckBox(type);
				mViewActBg.setVisibility(View.VISIBLE);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setTouchable(true);
				// Outside touches close the popup together with the background drawable set below;
				// the transparent color keeps that background invisible.
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				if (!(mPopupWindow instanceof PopupWindow)) {
					mPopupWindow.showAsDropDown(anchor, 0, 0);
				} else {
					VdsAgent.showAsDropDown((PopupWindow) mPopupWindow, anchor, 0, 0);
				}
			}
		}
	}

	/**
	 * Unknown type values leave the title unchanged but still clear the check marks.
	 */
	private void setHeadTitle(int type) {
		setCheckBox(type);
		if (type == TYPE_ALL) {
			mTvTitle.setText("总收益");
		} else if (type == TYPE_INVEST) {
			mTvTitle.setText("投资收益");
		} else if (type == TYPE_AWARD) {
			mTvTitle.setText("平台奖励");
		}

	}

	private void setCheckBox(int type) {
		// Returns early until initPopuWindow has looked up all three boxes.
		if(mCbAll == null || mCbInvest == null || mCbAward == null){
			return;
		}
		mCbAll.setChecked(false);
		mCbInvest.setChecked(false);
		mCbAward.setChecked(false);
		if (type == TYPE_ALL) {
			mCbAll.setChecked(true);
		} else if (type == TYPE_AWARD) {
			mCbAward.setChecked(true);
		} else if (type == TYPE_INVEST) {
			mCbInvest.setChecked(true);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

		case R.id.btn_header_back:
			onBackPressed();
			break;
		case R.id.ll_all:
			// Choosing the filter already active only closes the popup, without reloading.
			if (type == TYPE_ALL) {
				dismissPopuWindow();
			} else {
				type = TYPE_ALL;
				setHeadTitle(type);
				// The adapter is cleared before refreshing, so rows from the old filter do not
				// stay next to the new ones.
				listView.getAdapter().clear();
				listView.refreshing();
				// Dismissing also fires the listener, which resets isExpand and the icon.
				dismissPopuWindow();
			}
			break;
		case R.id.ll_invest:
			if (type == TYPE_INVEST) {
				dismissPopuWindow();
			} else {
				type = TYPE_INVEST;
				setHeadTitle(type);
				listView.getAdapter().clear();
				listView.refreshing();
				dismissPopuWindow();
			}
			break;
		case R.id.ll_platform_award:
			if (type == TYPE_AWARD) {
				dismissPopuWindow();
			} else {
				type = TYPE_AWARD;
				setHeadTitle(type);
				listView.getAdapter().clear();
				listView.refreshing();

				dismissPopuWindow();
			}
			break;

		case R.id.topBar:
			// If the popup was closed by an outside tap, the listener has already set isExpand to
			// false, so the next tap opens it again.
			isExpand = !isExpand;
			if (isExpand) {
				mIvTitle.setImageResource(R.drawable.icon_shrink);
				// Anchored to the back button, so the list drops down directly under the header.
				showPopuWindow(mViewBack);
			} else {
				mIvTitle.setImageResource(R.drawable.icon_expand);
				dismissPopuWindow();
			}
			break;
		default:
			break;
		}

	}

	private void dismissPopuWindow() {
		// Dismisses only when showing; dismissal triggers the reset listener.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private class ViewHolder {
		TextView name;
		TextView time;
		TextView money;
	}

}
