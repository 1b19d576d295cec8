/*
 * Hosts two pages in a ViewPager, each a TenderRecordsYuGouFragment whose "position" argument is
 * its page index, under two text tabs. Tab taps, pager swipes and the starting index from the
 * CURRENT_INDEX extra all lead to pageSelected. That method gives one tab red text with a red
 * underline and turns the other grey. Tab taps move the pager themselves and also call
 * pageSelected directly, so the styling never depends only on the pager's callback.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TenderYuGouManager extends AppFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager pager;
    private TextView tabpage_indicator_left;
    private TextView tabpage_indicator_right;
    /**
     * Its length fixes the page count at two; because the entries are empty, page titles are empty
     * strings.
     */
    private static final String[] CONTENT = new String[] {"", ""};
	/**
	 * Page indices 0 and 1; they match the "position" each fragment receives and the values
	 * accepted through CURRENT_INDEX.
	 */
	public static final int LEFT = 0x00000000;
	public static final int REIGHT = 0x00000001;
    /**
     * Intent extra key that lets a caller open the screen on a chosen page; absent, the screen
     * starts on LEFT.
     */
    public static final String CURRENT_INDEX="current_index";
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.account_property;
	}

	@Override
	public void initView() {
		new AppHeader(this, "我的预购", true);
		pager = (ViewPager) findViewById(R.id.pager);
		AppPagerAdapter adapter = new AppPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
        tabpage_indicator_left = (TextView) findViewById(R.id.tabpage_indicator_left);
        tabpage_indicator_left.setText("预购中");
        tabpage_indicator_left.setOnClickListener(this);
        tabpage_indicator_right = (TextView) findViewById(R.id.tabpage_indicator_right);
        tabpage_indicator_right.setText("已投资");
        tabpage_indicator_right.setOnClickListener(this);
        
        // A value other than LEFT or REIGHT is clamped by the ViewPager, but pageSelected ignores
        // it, so both tabs keep their layout styling.
        int intExtra = getIntent().getIntExtra(CURRENT_INDEX, LEFT);
        pager.setCurrentItem(intExtra);
        // setCurrentItem does not report a selection when the page is already current, as page 0
        // is at start, so the tabs are styled here directly.
        pageSelected(intExtra);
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
	public void onPageSelected(int arg0) {
		pageSelected(arg0);
		
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tabpage_indicator_left:
			pager.setCurrentItem(LEFT);
			// setCurrentItem may also fire onPageSelected, so pageSelected can run twice; that is
			// harmless because it only sets styles.
			pageSelected(LEFT);
			break;
		case R.id.tabpage_indicator_right:
			pager.setCurrentItem(REIGHT);
			pageSelected(REIGHT);
			break;
		}
	}
	
	/**
	 * Indices other than LEFT and REIGHT change nothing.
	 */
	private void pageSelected(int index){
		if(index == LEFT){
			setChecked(tabpage_indicator_left, true);
			setChecked(tabpage_indicator_right, false);
		}else if(index == REIGHT){
			setChecked(tabpage_indicator_left, false);
			setChecked(tabpage_indicator_right, true);
			
		}
	}
	
	/**
	 * Checked tabs get the red line drawable, with bounds set to its minimum size because
	 * setCompoundDrawables draws nothing without bounds, and red text; unchecked tabs get grey
	 * text and a null bottom drawable, which clears an earlier underline.
	 */
	private void setChecked(TextView view, boolean checked){
		Drawable drawable = null;
		int color = getResources().getColor(R.color.textview_color_grey2);
		if(checked){
			drawable = getResources().getDrawable(R.drawable.shape_line_red);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			color = getResources().getColor(R.color.textview_color_red3);
		}
		view.setCompoundDrawables(null, null, null, drawable);
		view.setTextColor(color);
	}

	class AppPagerAdapter extends FragmentPagerAdapter {  

		public AppPagerAdapter(FragmentManager fm) {  
		  super(fm);  
		}  
		
		@Override  
		public Fragment getItem(int position) {  
			// Builds a fresh fragment carrying its index; FragmentPagerAdapter calls this only
			// when no fragment for that position is already in the manager.
			TenderRecordsYuGouFragment fragment = new TenderRecordsYuGouFragment();  
			Bundle bundle = new Bundle();  
			bundle.putInt("position", position);  
			fragment.setArguments(bundle);  
			return fragment;  
		}  
		
		@Override  
		public CharSequence getPageTitle(int position) {  
		  // The modulo keeps any position within the two entries; each title comes out empty.
		  return CONTENT[position % CONTENT.length].toUpperCase();  
		}  
		
		@Override  
		public int getCount() {  
			return CONTENT.length;  
		}
		
		/**
		 * Overrides the adapter's default detach with nothing, so a page that leaves the pager
		 * stays attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
