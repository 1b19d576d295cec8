/*
 * Hosts a two-page pager with an assets chart on page 0 and an income chart on page 1, under two
 * tab labels. Both tab clicks and swipes go through pageSelected, which underlines and recolours
 * the active tab. The starting page comes from the "property" intent extra, a string parsed to an
 * int. The header's right button opens a web page with term explanations.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AccountProperty extends AppFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Its two entries set the page count to 2; the titles themselves are empty.
	 */
	private final static String[] CONTENT = new String[] { "", "" };
	public final static int TAB_LEFT = 0;
	public final static int TAB_RIGHT = 1;
	/**
	 * The extra is read as a string, not an int, and parsed in initData.
	 */
	public static final String PROPERTY_INDEX = "property";

	private ViewPager pager;
	private AssetsChartFragment mAssetsChartFragment;
	private IncomeChartFragment mIncomeChartFragment;

	private TextView tabpage_indicator_left;
	private TextView tabpage_indicator_right;

	@Override
	public int getLayoutResID() {
		return R.layout.account_property;
	}

	@Override
	public void initView() {
		AppHeader header = new AppHeader(this, "资产详情", true);

		RelativeLayout rightView = (RelativeLayout) header.showImageViewBtn();
		rightView.getChildAt(0).setBackgroundResource(R.drawable.icon_amounts_abouts);
		rightView.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.pager);

		AppPagerAdapter adapter = new AppPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		tabpage_indicator_left = (TextView) findViewById(R.id.tabpage_indicator_left);
		tabpage_indicator_left.setOnClickListener(this);

		tabpage_indicator_right = (TextView) findViewById(R.id.tabpage_indicator_right);
		tabpage_indicator_right.setOnClickListener(this);
	}

	private void initIncomeChart() {
		mIncomeChartFragment = new IncomeChartFragment();
		Bundle args = new Bundle();
		args.putInt("position", 1);
		mIncomeChartFragment.setArguments(args);
	}

	private void initAssetsChart() {
		mAssetsChartFragment = new AssetsChartFragment();
		Bundle args = new Bundle();
		args.putInt("position", 0);
		mAssetsChartFragment.setArguments(args);
	}

	@Override
	public void initData() {
		// Both fragments are built before the pager shows a page, so getItem normally returns
		// these ready instances.
		initAssetsChart();
		initIncomeChart();
		
		int index = 0;
		if(getIntent() != null){
			String indexStr = getIntent().getStringExtra(PROPERTY_INDEX);
			// pageSelected only handles 0 and 1, so any other parsed index leaves the tab styling
			// untouched.
			index = HJSUtil.getInt(indexStr);
		}
		pager.setCurrentItem(index);
		// Called directly because setting the page the pager is already on may not notify
		// onPageSelected, which would leave both tabs unstyled.
		pageSelected(index);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_right_img:
			Intent intent = new Intent(AccountProperty.this, WebFrame.class);
			intent.putExtra("url", Constant.URL_ACCOUNT);
			intent.putExtra("title", "名词解释");
			startActivity(intent);
			break;

		case R.id.tabpage_indicator_left:
			// The explicit call styles the tabs at once; onPageSelected may style them again when
			// the page actually changes.
			pager.setCurrentItem(0);
			pageSelected(0);
			break;

		case R.id.tabpage_indicator_right:
			pager.setCurrentItem(1);
			pageSelected(1);
			break;
		default:
			break;
		}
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

	private void pageSelected(int page) {
		if (page == 0) {
			setChecked(tabpage_indicator_left, true);
			setChecked(tabpage_indicator_right, false);
		} else if (page == 1) {
			setChecked(tabpage_indicator_left, false);
			setChecked(tabpage_indicator_right, true);
		}
	}

	private void setChecked(TextView view, boolean isChecked) {
		Drawable line = null;
		// Unchecked tabs get grey text and no underline. Checked tabs get red text and a red line
		// drawable.
		int color = getResources().getColor(R.color.textview_color_grey2);
		if (isChecked) {
			line = getResources().getDrawable(R.drawable.shape_line_red);
			// setCompoundDrawables draws nothing without bounds, so they are set from the
			// drawable's minimum size.
			line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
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
			// Rebuilds a chart fragment if its field is null. Any position other than 0 returns
			// the income chart.
			AppFragment fragment = null;
			if (position == 0) {
				if (mAssetsChartFragment == null) {
					initAssetsChart();
				}
				fragment = mAssetsChartFragment;
			} else {
				if (mIncomeChartFragment == null) {
					initIncomeChart();
				}
				fragment = mIncomeChartFragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the array; the result is an empty title for both
			// pages.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
