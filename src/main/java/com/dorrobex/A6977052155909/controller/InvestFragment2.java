/*
 * Runs the investment screen as a swipeable pager with two tabs, or three when the logged-in
 * user's personal data has is_group_employee_rela equal to "1". initView wires the pager, the tab
 * views and an ACTION_HOMEPAGE receiver. initData then picks the layout and calls initUi or
 * initUiOfEmployee, which rebuild the shared CONTENT and fragments arrays that AppPagerAdapter
 * reads. Swipes, tab clicks and broadcasts all end in pageSelected, which recolours the tabs.
 * After a pause, onResume rebuilds the tabs at page 0 if the employee status no longer matches the
 * tab count.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 投资
 */
public class InvestFragment2 extends AppFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Its length is the page count the adapter reports, so it must always match the length of
	 * fragments; every title is an empty string.
	 */
	private String[] CONTENT = new String[] { "", "" };
	private Fragment[] fragments = new Fragment[2];

	private ViewPager pager;
	private AppPagerAdapter fragmentAdapter;
	private TextView tabpage_indicator_left;
	private TextView tabpage_indicator_right;
	private TextView tabpage_indicator_center;

	private MyBroadcastReceiver receiver;

	public final static int TAB_LEFT = 0;
	public final static int TAB_RIGHT = 1;
	public final static int TAB_CENTER = 2;

	/**
	 * Set by onPause so that onResume only re-checks the employee status on a return to the
	 * screen, not on the first resume.
	 */
	private boolean isPause = false;

	@Override
	public void onDestroy() {
		// Undoes the registration made in initView.
		getActivity().unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.invest2;
	}

	@Override
	public void initView() {

		pager = (ViewPager) getView().findViewById(R.id.pager);
		fragmentAdapter = new AppPagerAdapter(this.getChildFragmentManager());
		pager.setAdapter(fragmentAdapter);
		pager.setOnPageChangeListener(this);

		tabpage_indicator_left = (TextView) getView().findViewById(R.id.tabpage_indicator_left);
		tabpage_indicator_left.setOnClickListener(this);
		// The field named center holds the view with id tabpage_indicator_right, and the field
		// named right holds the view with id tabpage_indicator_center. The id-right view is
		// therefore the middle tab, hidden outside employee mode, and the id-center view is the
		// last tab.
		tabpage_indicator_center = (TextView) getView().findViewById(R.id.tabpage_indicator_right);
		tabpage_indicator_center.setOnClickListener(this);
		tabpage_indicator_right = (TextView) getView().findViewById(R.id.tabpage_indicator_center);
		tabpage_indicator_right.setOnClickListener(this);

		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_HOMEPAGE");
		filter.setPriority(9);
		AppUtils.registerReceiver(getActivity(), receiver, filter);

		tabpage_indicator_center.setVisibility(View.GONE);

		pager.setPageTransformer(false, new ViewPager.PageTransformer() {

			@Override
			public void transformPage(View view, float arg1) {
				// Tilts each page in proportion to its offset from the centre, e.g. offset 0.5
				// gives -15 degrees and a full page away gives -30.
				view.setRotationY(-30 * arg1);
			}
		});
	}

	@Override
	public void initData() {
		isPause = false;

		// Starts on page 0 unless the arguments carry a "selectItem" int.
		int selectItem = 0;
		if (getArguments() != null) {
			selectItem = getArguments().getInt("selectItem", 0);
		}

		if (AppBusinessByHttp.getInstance().isLogin()) {
			UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();

			if (userAccount != null && userAccount.personalData != null
					&& TextUtils.equals(userAccount.personalData.is_group_employee_rela, "1")) {
				initUiOfEmployee(selectItem);
			} else {
				initUi(selectItem);
			}

		} else {
			initUi(selectItem);
		}
	}

	private void initUi(int selectItem) {
		// CONTENT must be resized before notifyDataSetChanged, because getCount reads its length.
		CONTENT = new String[] { "", "" };

		// Reuses the existing first and last fragments so that switching between layouts keeps
		// those instances; only missing ones are created.
		Fragment b2cInvestFragment = fragments[0];
		if (b2cInvestFragment == null) {
			b2cInvestFragment = new InvestFragmentB2c();
		}

		Fragment tranferFragment = fragments[fragments.length - 1];
		if (tranferFragment == null) {
			tranferFragment = getTransferFragment();
		}

		fragments = new Fragment[2];
		fragments[0] = b2cInvestFragment;
		fragments[1] = tranferFragment;

		tabpage_indicator_center.setVisibility(View.GONE);

		// The adapter returns POSITION_NONE, so this makes the pager re-place every page against
		// the new arrays.
		fragmentAdapter.notifyDataSetChanged();
		// One less than the page count keeps every tab's fragment alive.
		pager.setOffscreenPageLimit(1);
		pager.setCurrentItem(selectItem);

		pageSelected(selectItem);
	}

	private void initUiOfEmployee(int selectItem) {
		CONTENT = new String[] { "", "", "" };

		Fragment b2cInvestFragment = fragments[0];
		if (b2cInvestFragment == null) {
			b2cInvestFragment = new InvestFragmentB2c();
		}

		Fragment tranferFragment = fragments[fragments.length - 1];
		if (tranferFragment == null) {
			tranferFragment = getTransferFragment();
		}

		fragments = new Fragment[3];
		fragments[0] = b2cInvestFragment;
		// The middle fragment is created anew on every rebuild, whereas the first and last are
		// carried over.
		fragments[1] = new InvestFragmentFs();
		fragments[2] = tranferFragment;

		tabpage_indicator_center.setVisibility(View.VISIBLE);

		fragmentAdapter.notifyDataSetChanged();
		// With three pages, a limit of 2 keeps all of them loaded.
		pager.setOffscreenPageLimit(2);
		pager.setCurrentItem(selectItem);

		pageSelected(selectItem);
	}

	@Override
	public void onResume() {

		if (isPause) {
			if (AppBusinessByHttp.getInstance().isLogin()) {
				UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();

				if (userAccount != null && userAccount.personalData != null
						&& TextUtils.equals(userAccount.personalData.is_group_employee_rela, "1")) {
					// Rebuilds only when the current tab count is wrong for the user's status,
					// e.g. three tabs left over after a non-employee logs in. A logged-out user
					// keeps whatever layout is showing.
					if (fragments != null && fragments.length != 3) {
						initUiOfEmployee(0);

					}
				} else {
					if (fragments != null && fragments.length != 2) {
						initUi(0);
					}
				}
			}
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		isPause = true;
		super.onPause();
	}

	private Fragment getTransferFragment() {
		FindFragment2 findFragment = new FindFragment2();

		Bundle bundle = new Bundle();
		// The flag is passed as the string "true", not as a boolean extra.
		bundle.putString("hide_topbar", String.valueOf(true));
		findFragment.setArguments(bundle);

		return findFragment;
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
	public void onClick(View view) {
		// Hands the click to the VdsAgent instrumentation before it is handled.
		VdsAgent.onClick(this, view);

		switch (view.getId()) {
		case R.id.tabpage_indicator_center: {
			// The id-center view is the last tab, so it maps to page 2. In two-page mode the pager
			// clamps this to page 1, and pageSelected's else branch highlights the same view.
			pager.setCurrentItem(InvestFragment2.TAB_CENTER);
			pageSelected(InvestFragment2.TAB_CENTER);
		}
			break;
		case R.id.tabpage_indicator_left: {
			pager.setCurrentItem(InvestFragment2.TAB_LEFT);
			pageSelected(InvestFragment2.TAB_LEFT);
		}
			break;
		case R.id.tabpage_indicator_right: {
			pager.setCurrentItem(InvestFragment2.TAB_RIGHT);
			pageSelected(InvestFragment2.TAB_RIGHT);
		}
			break;

		default:
			break;
		}
	}

	private void pageSelected(int page) {
		// In three-tab mode the selected tab gets white text: the end tabs get a drawable
		// background and the middle tab a solid #fd5401 fill. Unselected tabs get #fd5401 text on
		// a transparent background.
		if (fragments.length == 3) {
			if (page == 0) {
				tabpage_indicator_left.setTextColor(Color.WHITE);
				tabpage_indicator_left.setBackgroundResource(R.drawable.tabpage_indicator_left2);

				tabpage_indicator_center.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_center.setBackgroundColor(Color.TRANSPARENT);

				tabpage_indicator_right.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_right.setBackgroundColor(Color.TRANSPARENT);
			} else if (page == 1) {
				tabpage_indicator_left.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_left.setBackgroundColor(Color.TRANSPARENT);

				tabpage_indicator_center.setTextColor(Color.WHITE);
				tabpage_indicator_center.setBackgroundColor(Color.parseColor("#fd5401"));

				tabpage_indicator_right.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_right.setBackgroundColor(Color.TRANSPARENT);
			} else if (page == 2) {
				tabpage_indicator_left.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_left.setBackgroundColor(Color.TRANSPARENT);

				tabpage_indicator_center.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_center.setBackgroundColor(Color.TRANSPARENT);

				tabpage_indicator_right.setTextColor(Color.WHITE);
				tabpage_indicator_right.setBackgroundResource(R.drawable.tabpage_indicator_right2);
			}
		} else {
			// In two-tab mode any page other than 0, including 2 from a click or broadcast,
			// highlights the last tab.
			if (page == 0) {
				tabpage_indicator_left.setTextColor(Color.WHITE);
				tabpage_indicator_left.setBackgroundResource(R.drawable.tabpage_indicator_left2);

				tabpage_indicator_right.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_right.setBackgroundColor(Color.TRANSPARENT);
			} else {
				tabpage_indicator_left.setTextColor(Color.parseColor("#fd5401"));
				tabpage_indicator_left.setBackgroundColor(Color.TRANSPARENT);

				tabpage_indicator_right.setTextColor(Color.WHITE);
				tabpage_indicator_right.setBackgroundResource(R.drawable.tabpage_indicator_right2);
			}
		}
	}

	// 内部类 广播注册者
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("ACTION_HOMEPAGE")) {
				// Missing extras select page 0, and an index past the last page is clamped by
				// ViewPager.
				int selectItem = intent.getIntExtra("selectItem", 0);
				pager.setCurrentItem(selectItem);
				pageSelected(selectItem);
			}
		}
	}

	/**
	 * 内部类 ，ViewPager的PagerAdapter
	 *
	 */
	class AppPagerAdapter extends FragmentPagerAdapter {

		public AppPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Reads whichever array is current, so the fragments array must be replaced before
			// notifyDataSetChanged is called.
			return fragments[position];
		}


		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT; since every entry is empty, every title
			// is empty.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public long getItemId(int position) {

			// FragmentPagerAdapter tags each page by this ID. Because the ID comes from the
			// fragment object, a reused fragment is found again under the same tag when it changes
			// position, e.g. the transfer page moving from index 1 to index 2.
			return fragments[position].hashCode();
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so each notifyDataSetChanged re-places all pages
			// instead of keeping old positions.
			return POSITION_NONE;
		}
	}
}
