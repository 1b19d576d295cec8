/*
 * Hosts two tabs of investment records in a ViewPager, each an AccountRecordListFragment told its
 * tab index through the "position" argument. Two text views above the pager act as tabs. Tapping
 * one moves the pager, swiping the pager fires onPageSelected, and both routes end in
 * pageSelected, which restyles the pair. A header button opens AssetDetails.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AccountRecords extends AppFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * The array's length sets the pager's page count to two, and its entries serve as page titles.
	 */
	private static final String[] CONTENT = new String[] { "",
			""};

	private ViewPager pager;
	private TextView tabpage_indicator_left, tabpage_indicator_right;

	public int getLayoutResID() {
		return R.layout.account_property;
	}

	@Override
	public void initView() {
		// showTextViewBtn returns the header's right-hand button, whose id btn_header_right_tv is
		// matched in onClick.
		TextView rightBtn = (TextView) new AppHeader(AccountRecords.this, this.getResources().getString(R.string.textview_record), true).showTextViewBtn("交易记录");
		rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		rightBtn.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		AppPagerAdapter adapter = new AppPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		tabpage_indicator_left = (TextView) findViewById(R.id.tabpage_indicator_left);
		tabpage_indicator_left.setText("持有中");
		tabpage_indicator_left.setOnClickListener(this);
		tabpage_indicator_right = (TextView) findViewById(R.id.tabpage_indicator_right);
		tabpage_indicator_right.setText("已回款");
		tabpage_indicator_right.setOnClickListener(this);
		// setCurrentItem(0) on a fresh pager already at page 0 does not fire onPageSelected, so
		// the tab styling is applied directly.
		pager.setCurrentItem(0);
		pageSelected(0);
	}

	@Override
	public void initData() {

	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		pageSelected(page);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tabpage_indicator_left:
			// 当前页
			pager.setCurrentItem(0);
			// The explicit pageSelected call covers tapping the tab already shown, where
			// setCurrentItem triggers no page change callback.
			pageSelected(0);
			break;
		case R.id.tabpage_indicator_right:
			// 另一页
			pager.setCurrentItem(1);
			pageSelected(1);
			break;
		case R.id.btn_header_right_tv:
			{
				Intent intent = new Intent(this,AssetDetails.class);
				intent.putExtra("ASSET_TYPE", 3);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void pageSelected(int page){
		// Page 0 highlights the left tab; any other index highlights the right one.
		if (page == 0) {
			setChecked(tabpage_indicator_left,true);
			setChecked(tabpage_indicator_right,false);
		} else {
			setChecked(tabpage_indicator_left,false);
			setChecked(tabpage_indicator_right,true);
		}
	}
	/**
	 * 设置tabhost checked状态
	 * 
	 * @param view
	 * @param checked
	 */
	private void setChecked(TextView view, boolean checked) {
		Drawable line = null;
		int color = getResources().getColor(R.color.textview_color_grey2);
		// A checked tab gets the red underline and red text; an unchecked one has its bottom
		// drawable cleared to null and grey text.
		if (checked) {
			line = getResources().getDrawable(R.drawable.shape_line_red);
			// setCompoundDrawables draws only within the drawable's bounds, so the bounds are
			// first set from its minimum size; without them the underline would not appear.
			line.setBounds(0, 0, line.getMinimumWidth(),
					line.getMinimumHeight());
			color = getResources().getColor(R.color.textview_color_red3);
		}
		view.setCompoundDrawables(null, null, null, line);
		view.setTextColor(color);
	}

	class AppPagerAdapter extends FragmentPagerAdapter {
		
		public AppPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment; position 0 makes it load type 1 records and
			// position 1 makes it load type 2 records.
			AccountRecordListFragment f = new AccountRecordListFragment();
			Bundle data = new Bundle();
			data.putInt("position", position);
			f.setArguments(data);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
		
		/**
		 * Left empty, so fragments scrolling out of the pager are not detached by the adapter.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
	}
}
