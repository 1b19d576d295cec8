/*
 * Shows one paged list of coupons loaded over HTTP. It works either as a picker that hands the
 * chosen coupon back to the calling activity, or as a browse view of the user's own coupons. The
 * arguments bundle from AmountsManager or the tab pager sets the mode and decides which list call
 * getData makes. A broadcast receiver registered in getLayoutResID refreshes the list on
 * "ACTION_AMOUNTS", and onDestroy unregisters it, so the two must stay paired. setData styles each
 * row from type_app and status, and itemClick either returns the coupon and finishes or arms the
 * status label.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AmountsListFragment extends AppFragment {

	private boolean isUseAmounts;// 是否可用券
	private AppListView<ViewHolder, CouponEntity> listview;
	private MyBroadcastReceiver receiver;// 广播

	@Override
	public int getLayoutResID() {

		// Registration happens here instead of in a lifecycle callback, so the receiver field is
		// set as soon as the layout id is asked for; onDestroy relies on it being non-null.
		receiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_AMOUNTS");
		AppUtils.registerReceiver(getActivity(), receiver, intentFilter);
		return R.layout.invest_list;
	}

	@Override
	public void initView() {
		if (getArguments() != null) {
			// A missing key keeps the default false, which means browse mode.
			isUseAmounts = getArguments().getBoolean(AmountsManager.USE_AMOUNTS, false);
		}
		listview = new AppListView<AmountsListFragment.ViewHolder, CouponEntity>(getActivity(), getView()) {

			@Override
			public int getLayoutResID() {
				return R.layout.item_amounts;
			}

			@Override
			public ViewHolder initView(View root) {
				ViewHolder viewHolder = new ViewHolder();
				// 初始化控件
				viewHolder.content = root.findViewById(R.id.rl_amount_content);
				viewHolder.name = (TextView) root.findViewById(R.id.textView_amounts_name);
				viewHolder.type = (TextView) root.findViewById(R.id.textview_amounts_type);
				viewHolder.money = (TextView) root.findViewById(R.id.textview_money);
				viewHolder.useTip = (TextView) root.findViewById(R.id.text_amount_use_tip);
				viewHolder.duar = (TextView) root.findViewById(R.id.textview_amounts_time);
				viewHolder.status = (TextView) root.findViewById(R.id.textview_amounts_state);
				return viewHolder;
			}

			@Override
			public ListResponse<CouponEntity> getData(int page) {
				// These defaults hold only when there are no arguments at all; with arguments but
				// missing keys, money and type fall back to "-1" instead.
				int investId = -1;// 标的id
				String money = null;// 金额
				int position = 0;
				String type = "";
				Bundle arguments = getArguments();
				if (arguments != null) {
					investId = getArguments().getInt(AmountsManager.INVESTID, -1);
					money = getArguments().getString(AmountsManager.USE_MONEY, "-1");
					position = getArguments().getInt("position", 0);
					type = getArguments().getString(AmountsManager.TYPE_AM, "-1");
				}
				// In picker mode, type "3" with no target id (-1) lists the user's own type "3"
				// coupons. Anything else asks couponList for coupons matching the money and
				// investId, e.g. money "-1" and investId -1 when the caller gave neither.
				if (isUseAmounts) {
					// 代金券 1 加息券 2 体验金 3
					if (TextUtils.equals("3", type) && investId == -1) {
						// 排除自动调用 所有体验金
						return AppBusinessByHttp.getInstance().myCouponList(page, "3");
					} else {
						return AppBusinessByHttp.getInstance().couponList(page, money, investId);

					}
				} else {
					// 我的代金券 代金券 1 加息券 2
					String type_app;
					// position is the pager tab index: 0 maps to "1", 1 maps to "2", and any other
					// value falls back to "1".
					if (position == 0) {
						type_app = "1";
					} else if (position == 1) {
						type_app = "2";
					} else {
						type_app = "1";
					}
					return AppBusinessByHttp.getInstance().myCouponList(page, type_app);
				}
			}

			@Override
			public void setData(ViewHolder viewHolder, CouponEntity data) {
				// Row views are reused, and itemClick may have put a listener on the status label,
				// so the listener and the clickable flag are cleared on every bind.
				viewHolder.status.setOnClickListener(null);
				viewHolder.status.setClickable(false);
				viewHolder.name.setText(data.name);
				viewHolder.duar.setText(data.time);
				int appTextSize;
				// The size span covers only the amount and not money_name: money "50" with
				// money_name "元" gives "50元", with the span on the first two characters.
				int length = data.money.length();
				String tmp = data.money + data.money_name;
				SpannableString msp = new SpannableString(tmp);

				appTextSize = getResources().getDimensionPixelSize(R.dimen.textview_size_38);

				if (TextUtils.equals(data.is_withdrawal, "1")) {// is_withdrawal =
					// 1 可提现
					appTextSize = getResources().getDimensionPixelSize(R.dimen.textview_size_huge);
				}
				/**
				 * 用AbsoluteSizeSpan控制部分字号大小 第二个参数
				 * 含义true：按适配后的字号，会乘以密度 false：按PX来算的，没要再乘以密度
				 */
				msp.setSpan(new AbsoluteSizeSpan(appTextSize, false), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolder.money.setText(msp);
				viewHolder.useTip.setText(data.describe);
				viewHolder.type.setText(data.tag);

				// The orange "立即体验" style appears only for type_app "2" with status "0" outside
				// picker mode. The else branch resets background, colour and size because the view
				// may still carry that style from an earlier row.
				if (TextUtils.equals(data.type_app, "2") && TextUtils.equals(data.status, "0") && !isUseAmounts) {
					// 立即体验
					viewHolder.status.setBackgroundResource(R.drawable.shape_bg_orange);
					viewHolder.status.setTextColor(Color.WHITE);
					viewHolder.status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d_12));
					viewHolder.status.setText("立即体验");
				} else {
					// 正常状态
					viewHolder.status.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.status.setTextColor(getResources().getColor(R.color.textview_color_normal));
					viewHolder.status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d_13));
					viewHolder.status.setText(data.status_name);
				}

				// Card background and tip colour depend on status: "0" is available, "1" is
				// expiring soon, and any other value is unavailable. Any type_app other than "1"
				// uses the second icon set.
				int currentRes;// 代金券 图标
				int useRes;// 加息券 图标

				// type_app = 1 代金券 2 加息券
				if (TextUtils.equals(data.type_app, "1")) {// 代金券
					if ("0".equals(data.status)) {// 可用
						currentRes = R.drawable.icon_vouchers_available;
						viewHolder.useTip.setTextColor(Color.parseColor("#d47801"));
					} else if ("1".equals(data.status)) {// 可用 即将过期
						currentRes = R.drawable.icon_vouchers_fress;
						viewHolder.useTip.setTextColor(Color.parseColor("#2f82bc"));
					} else {// 已过期、已投资、、、
						currentRes = R.drawable.icon_vouchers_inavailable;
						viewHolder.useTip.setTextColor(Color.parseColor("#888888"));
					}
					viewHolder.content.setBackgroundResource(currentRes);
				} else {// 加息券 status = 0 可用 1 即将过期 2 已过期、已投资、、、
					if ("0".equals(data.status)) {// 可用
						useRes = R.drawable.icon_money_available;
						viewHolder.useTip.setTextColor(Color.parseColor("#d47801"));
					} else if ("1".equals(data.status)) {// 可用 即将过期
						useRes = R.drawable.icon_money_free;
						viewHolder.useTip.setTextColor(Color.parseColor("#2f82bc"));
					} else {
						useRes = R.drawable.icon_money_inavailable;
						viewHolder.useTip.setTextColor(Color.parseColor("#888888"));
					}
					viewHolder.content.setBackgroundResource(useRes);
				}

			}

			// Rows whose status is not "0" do nothing, apart from a toast in picker mode.
			@Override
			public void itemClick(ViewHolder viewHolder, final CouponEntity data) {
				// 代金券status = 0 可用 1 即将过期 2 已过期、已投资、、、
				if (!TextUtils.equals("0", data.status)) {
					if (isUseAmounts) {
						AppUtils.showToast(getActivity(), "不能使用");
					}
					return;
				}
				if (!isUseAmounts) {// 我的券
					// In browse mode, tapping the row only attaches this listener, so a second tap
					// on the status label opens PerkTenderDetail; the next setData on this view
					// clears it again.
					viewHolder.status.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							Intent intent = new Intent(getActivity(), PerkTenderDetail.class);
							intent.putExtra("couponId", data.couponId);
							startActivity(intent);
							getActivity().finish();
						}
					});
				} else {// 选用
					Intent intent = new Intent();
					intent.putExtra("coupon", data);
					// The caller gets RESULT_OK with the coupon under the "coupon" extra.
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		};
	}

	/**
	 * Filled once per row view in initView and read back in setData and itemClick.
	 */
	class ViewHolder {
		TextView type;// 类型
		TextView name;// 名称
		TextView money;// 数目
		TextView duar;// 有效期
		TextView status;// 状态
		TextView useTip;// 包含描述 次级字段
		View content;
	}

	@Override
	public void initData() {
	}

	/**
	 * 广播刷新列表
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each list instance has its own receiver, so one broadcast refreshes every live list,
			// whatever tab extra the intent carries.
			if (intent != null && "ACTION_AMOUNTS".equals(intent.getAction())) {
				listview.refreshing();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Uses the same activity that getLayoutResID passed to registerReceiver.
		getActivity().unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}
}
