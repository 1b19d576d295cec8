/*
 * Shows two swipeable tabs of coupon lists. Each page is an AmountsListFragment built from this
 * fragment's arguments plus its tab index. Tab label clicks and pager swipes both go through
 * pageSelected, which restyles the two labels and records selectItem. The exchange button opens
 * ExchangeCoupons for a result. On return the screen is either closed or sends "ACTION_AMOUNTS",
 * which the list receivers answer by refreshing.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AmountsManagerFragment extends AppFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	// 传入一个值，判断显示哪一个tab的数据
	public static final String TAB_INDEX = "position";

	/**
	 * Its two entries fix the page count at two; the titles are empty strings.
	 */
	private static final String[] CONTENT = new String[] { "", "" };
	public static final int TAB_LEFT = 0;
	public static final int TAB_RIGHT = 1;
	private TextView tabpage_indicator_left, tabpage_indicator_right;
	private ViewPager pager;

	private int selectItem;
	private static final int REQ_EXCHANGE = 100;// 兑换券

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQ_EXCHANGE:// 兑换券
				if (resultCode == Activity.RESULT_OK && data != null) {
					boolean isClose = data.getBooleanExtra("isClose", false);
					boolean isFresh = data.getBooleanExtra("isFresh", false);
					// isClose wins when both flags are set; with neither set, nothing happens.
					if (isClose) {
						// 如果可用新券关闭页面
						getActivity().onBackPressed();
					} else if (isFresh) {
						// 发送刷新可用券列表广播
						Intent intent = new Intent();
						intent.setAction("ACTION_AMOUNTS");
						// The tab index travels with the broadcast, but the list receiver checks
						// only the action, so both tabs refresh.
						intent.putExtra(TAB_INDEX, selectItem);
						getActivity().sendBroadcast(intent);
					}
				}
				break;
		}
		// The superclass is called for every request code, not only REQ_EXCHANGE.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_amounts;
	}

	@Override
	public void initView() {
		// 代金券 加息券 切换选项卡
		pager = (ViewPager) getView().findViewById(R.id.pager);// 两个listview 展示
		AppPagerAdapter adapter = new AppPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		tabpage_indicator_left = (TextView) getView().findViewById(R.id.tabpage_indicator_left);
		tabpage_indicator_left.setOnClickListener(this);
		tabpage_indicator_right = (TextView) getView().findViewById(R.id.tabpage_indicator_right);
		tabpage_indicator_right.setOnClickListener(this);

		getView().findViewById(R.id.tv_exchange).setOnClickListener(this);// 兑换券按钮
		getView().findViewById(R.id.ll_exchange).setOnClickListener(this);
		if (getArguments() != null) {
			// The bundle built in AmountsManager has no "selectItem", so the first tab is selected
			// unless another caller supplies it.
			selectItem = getArguments().getInt("selectItem", 0);
		}
		// 初始化选中项
		pager.setCurrentItem(selectItem);
		// Called directly so the tab styles are applied even when the pager stays on page 0 and
		// reports no page change.
		pageSelected(selectItem);
	}

	@Override
	public void initData() {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.tabpage_indicator_left:
				pager.setCurrentItem(TAB_LEFT);// 代金券
				pageSelected(TAB_LEFT);
				break;
			case R.id.tabpage_indicator_right:
				pager.setCurrentItem(TAB_RIGHT);// 加息券
				pageSelected(TAB_RIGHT);
				break;
			case R.id.tv_exchange:
			case R.id.ll_exchange:
				Intent intent = new Intent(getActivity(), ExchangeCoupons.class);
				startActivityForResult(intent, REQ_EXCHANGE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		pageSelected(page);
	}

	/**
	 * Positions other than 0 or 1 leave the styles untouched but are still stored in selectItem.
	 */
	private void pageSelected(int position) {
		if (position == TAB_LEFT) {
			tabpage_indicator_left.setTextColor(Color.parseColor("#ffffff"));
			tabpage_indicator_left.setBackgroundResource(R.drawable.tabpage_indicator_left);
			tabpage_indicator_right.setTextColor(Color.parseColor("#fe8101"));
			tabpage_indicator_right.setBackgroundColor(Color.parseColor("#00000000"));
		}
		else if (position == TAB_RIGHT) {
			tabpage_indicator_left.setTextColor(Color.parseColor("#fe8101"));
			tabpage_indicator_left.setBackgroundColor(Color.parseColor("#00000000"));
			tabpage_indicator_right.setTextColor(Color.parseColor("#ffffff"));
			tabpage_indicator_right.setBackgroundResource(R.drawable.tabpage_indicator_right);
		}
		selectItem = position;
	}

	class AppPagerAdapter extends FragmentPagerAdapter {

		public AppPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getArguments here is the outer fragment's. A missing INVESTID reads as 0, not -1,
			// because getInt has no default given. USE_AMOUNTS is not passed on.
			AmountsListFragment back = new AmountsListFragment();
			Bundle bundle = new Bundle();
			if (getArguments() != null) {
				int investId = getArguments().getInt(AmountsManager.INVESTID);// 标的id
				String money = getArguments().getString(AmountsManager.USE_MONEY);// 金额
				String type_amounts = getArguments().getString(AmountsManager.TYPE_AM);
				bundle.putInt(AmountsManager.INVESTID, investId);
				bundle.putString(AmountsManager.USE_MONEY, money);
				bundle.putString(AmountsManager.TYPE_AM, type_amounts);
			}
			bundle.putInt(TAB_INDEX, position);
			back.setArguments(bundle);
			return back;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT for any position.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		/**
		 * Empty and not calling super, so pages are kept instead of being removed when scrolled
		 * away. Their list fragments and receivers stay alive.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

}
