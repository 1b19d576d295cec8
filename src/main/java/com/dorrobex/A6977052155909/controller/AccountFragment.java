/*
 * Drives the account screen: a total-assets figure with a show/hide toggle, two tabbed child
 * pages, and header buttons for messages and settings. The total is the sum of the B2C account's
 * total_assets and the Hundsun account's total_share. Both are read from storage on resume and
 * replaced whenever an ACTION_B2C_ACCOUNT or ACTION_FS_ACCOUNT broadcast arrives. The hide flag is
 * saved through AppStorageByFile and applied to the figure as a password mask. It is also
 * broadcast as ACTION_DATA under HIDE_DATA. When a logged-in user has the figure visible, initData
 * starts a countdown that fills it with random numbers. notifyAccount later writes the real total
 * and cancels that countdown.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccountFragment extends AppFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/** 定期 */
	public static final int TAB_LEFT = 0;
	/** 活期 */
	public static final int TAB_RIGHT = 2;

	/**
	 * Extra key for the boolean in the ACTION_DATA broadcast; true means the amount is masked.
	 */
	public static final String HIDE_DATA = "hide_data_account";

	/**
	 * Countdown length and requested tick interval, both in milliseconds: 6000 in total, with
	 * ticks 2 apart.
	 */
	private final long MAX_DURATION = 6000;
	private final long INTERVAL = 2;

	private UserAccount mUserAccount;
	private HundsunAccountEntity mHundsunAccount;

	private TextView mTvTitle;
	private ScrollableLayout mScrollableLayout;

	private TextView mTvTotalMoney;

	private View mTvSetting;

	private View mViewMessage;

	private ToggleButton mTbOpen;

	private TextView tabpage_indicator_left;

	private TextView tabpage_indicator_right;

	private ViewPager viewpager;

	private B2CAccountFragment b2cAcountFragment;

	private FinancialSystemAccountFragment fsAccountFragment;

	/**
	 * initView fills this in order, B2C page at index 0 and FS page at index 1, and the adapter
	 * reads it directly.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private static final int REQ_MSG_BOX = 112;

	/**
	 * Source of the random figures shown while the countdown runs.
	 */
	private Random sRandom = new Random();// 随机模型

	@Override
	public void onResume() {

		if (AppBusinessByHttp.getInstance().isLogin()) {
			// The saved userMoney flag: true masks the total, false shows it.
			boolean iSTransFormation = AppStorageByFile.getInstance().getUserCookie().userMoney;
			if (iSTransFormation) {
				mTvTotalMoney.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				mTvTotalMoney.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			mTbOpen.setClickable(true);
			mTbOpen.setChecked(iSTransFormation);
			// 计算总资产
			mHundsunAccount = AppStorageByFile.getInstance().getHundsunAccount();
			mUserAccount = AppStorageByFile.getInstance().getUserAccount();

			// Both cached accounts were re-read from storage just above. notifyAccount recomputes
			// the total from them, which also stops the countdown.
			notifyAccount();
		} else {
			showLogout();
		}

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration done in initData.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_MSG_BOX:
			// After a successful login started from the message button, the message box that was
			// asked for is opened.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(getActivity(), MessageBox.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.account;
	}

	@Override
	public void initView() {
		mTvTitle = (TextView) getView().findViewById(R.id.tv_header_title);
		mScrollableLayout = (ScrollableLayout) getView().findViewById(R.id.sl_root);
		mTvTotalMoney = (TextView) getView().findViewById(R.id.textview_money);
		mViewMessage = getView().findViewById(R.id.btn_header_back);
		mTvSetting = getView().findViewById(R.id.btn_setting);
		mTbOpen = (ToggleButton) getView().findViewById(R.id.tb_eye);

		tabpage_indicator_left = (TextView) getView().findViewById(R.id.tv_left);
		tabpage_indicator_left.setOnClickListener(this);
		tabpage_indicator_right = (TextView) getView().findViewById(R.id.tv_right);
		tabpage_indicator_right.setOnClickListener(this);
		viewpager = (ViewPager) getView().findViewById(R.id.viewpager);
		b2cAcountFragment = new B2CAccountFragment();
		fsAccountFragment = new FinancialSystemAccountFragment();
		fragments.add(b2cAcountFragment);
		fragments.add(fsAccountFragment);
		// Uses the child fragment manager because the pages live inside this fragment.
		AppPagerAdapter adapter = new AppPagerAdapter(getChildFragmentManager());
		viewpager.setAdapter(adapter);

		viewpager.setOnPageChangeListener(this);

		mViewMessage.setOnClickListener(this);
		mTvSetting.setOnClickListener(this);
		// Each toggle masks or reveals the total, broadcasts the new state and saves it, so
		// onResume can restore it later.
		mTbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this,buttonView,isChecked);
				sendBoradcast(isChecked);
				AppStorageByFile.getInstance().saveUserMoney(isChecked);
			}
		});
		// The start page comes from the selectItem argument, defaulting to 0. pageSelected is
		// called directly so the tab colours and the scroll target are set even when
		// setCurrentItem does not change the page.
		int selectItem = 0;
		if (getArguments() != null) {
			selectItem = getArguments().getInt("selectItem", TAB_LEFT);
		}
		viewpager.setCurrentItem(selectItem);
		pageSelected(selectItem);
		mTvTitle.setText("我");
	}

	@Override
	public void initData() {
		if (AppBusinessByHttp.getInstance().isLogin()) {
			boolean iSTransFormation = AppStorageByFile.getInstance().getUserCookie().userMoney;

			mTbOpen.setClickable(true);
			// Applies the saved hide state to the figure and toggle, and broadcasts it once at
			// startup.
			sendBoradcast(iSTransFormation);
			mViewMessage.setVisibility(View.VISIBLE);
			mTvSetting.setVisibility(View.VISIBLE);
			// The countdown only starts when the total is visible. Until notifyAccount cancels it,
			// it keeps replacing the figure with random numbers.
			if (!iSTransFormation) {
				mCountDownTimer.start();// 启动倒计时随机生成金额定时器
			}
		} else {
			showLogout();
		}
		// Each of these two actions replaces one cached account and recomputes the total in the
		// receiver below.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_B2C_ACCOUNT");
		filter.addAction("ACTION_FS_ACCOUNT");
		AppUtils.registerReceiver(getActivity(), receiver, filter);
	}

	/**
	 * Logged-out state: a zero total, a disabled toggle, no grade icon, and a broadcast with the
	 * hide flag set to true.
	 */
	private void showLogout() {
		mTvTotalMoney.setText("0.00");
		mTbOpen.setClickable(false);
		// 设置等级
		// 设置用户名
		mTvTitle.setCompoundDrawables(null, null, null, null);
		mTvTitle.setText("我");
		sendBoradcast(true);
	}

	/**
	 * 展示会员等级
	 * 
	 * @param level
	 */
	private void showMemberGrade(int level) {
		// Levels 0 to 3 map to four icons. Any other value leaves res at -1, so the drawable stays
		// null and the title's icon is cleared.
		int res = -1;
		if (level == 0) {
			res = R.drawable.icon_copper;
		} else if (level == 1) {
			res = R.drawable.icon_silver;
		} else if (level == 2) {
			res = R.drawable.icon_gold;
		} else if (level == 3) {
			res = R.drawable.icon_diamond;
		}

		Drawable drawable = null;

		boolean show = res != -1;
		if (show) {
			drawable = getResources().getDrawable(res);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}

		mTvTitle.setCompoundDrawables(null, null, drawable, null);

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_back:
			// Logged-out users log in first. REQ_MSG_BOX lets onActivityResult open the message
			// box once that login succeeds.
			if (AppBusinessByHttp.getInstance().isLogin()) {
				Intent intent = new Intent(getActivity(), MessageBox.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, REQ_MSG_BOX);
			}
			break;
		case R.id.btn_setting:
			Intent intent = new Intent(getActivity(), Setting.class);
			startActivity(intent);
			break;
		case R.id.tv_left:

			pageSelected(0);
			viewpager.setCurrentItem(0);

			break;
		case R.id.tv_right:

			// The right tab passes index 2; pageSelected treats any nonzero index as the FS page.
			pageSelected(2);
			viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Besides broadcasting, this also updates the mask and the toggle. The broadcast goes out
	 * through the activity's sendBroadcast, with the flag under HIDE_DATA.
	 */
	private void sendBoradcast(boolean isChecked) {
		if (isChecked) {
			mTvTotalMoney.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			mTvTotalMoney.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}

		// If the state changes, setChecked fires the toggle listener, which calls this method
		// again and saves the flag. If the state is already equal, no listener fires.
		mTbOpen.setChecked(isChecked);
		// 发送广播
		Intent intent = new Intent();
		intent.putExtra(HIDE_DATA, isChecked);
		intent.setAction("ACTION_DATA");
		getActivity().sendBroadcast(intent);

	}

	class AppPagerAdapter extends FragmentPagerAdapter {

		public AppPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same two instances every time, so each page keeps its state.
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return "定期理财";
			}
			return "活期理财";
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Left empty, so a page's fragment is not taken down when it scrolls out of range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// nothing
		}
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

	/**
	 * Index 0 makes the B2C page the scroll target; any other index picks the FS page. The two
	 * branches swap the tabs' text and background colours.
	 */
	private void pageSelected(int arg0) {
		if (arg0 == 0) {
			mScrollableLayout.getHelper().setCurrentScrollableContainer(b2cAcountFragment);

			tabpage_indicator_left.setTextColor(Color.parseColor("#333333"));
			tabpage_indicator_left.setBackgroundColor(Color.WHITE);
			tabpage_indicator_right.setTextColor(Color.WHITE);
			tabpage_indicator_right.setBackgroundResource(R.drawable.shape_bg_orange2);
		} else {
			mScrollableLayout.getHelper().setCurrentScrollableContainer(fsAccountFragment);

			tabpage_indicator_left.setTextColor(Color.WHITE);
			tabpage_indicator_left.setBackgroundResource(R.drawable.shape_bg_orange2);
			tabpage_indicator_right.setTextColor(Color.parseColor("#333333"));
			tabpage_indicator_right.setBackgroundColor(Color.WHITE);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			if (TextUtils.equals("ACTION_B2C_ACCOUNT", action)) {
				// Replaces the cached account with the object carried in the intent. A missing
				// extra leaves it null, and computeAssets then counts it as zero.
				mUserAccount = (UserAccount) intent.getSerializableExtra("b2c_useraccount");

			} else if (TextUtils.equals("ACTION_FS_ACCOUNT", action)) {
				mHundsunAccount = (HundsunAccountEntity) intent.getSerializableExtra("fs_hundsunAccount");
			}
			// Recomputes the total for every intent received, including one whose action matched
			// neither branch.
			notifyAccount();
		}
	};

	private CountDownTimer mCountDownTimer = new CountDownTimer(MAX_DURATION, INTERVAL) {

		@Override
		public void onTick(long millisUntilFinished) {

			// A tick reporting exactly MAX_DURATION remaining blanks the figure. Every other tick
			// shows a random integer from 0 to 99999998.
			if (MAX_DURATION == millisUntilFinished) {
				mTvTotalMoney.setText("");
				return;
			}

			mTvTotalMoney.setText(String.valueOf(sRandom.nextInt(99999999)));

		}

		// If the countdown runs to the end, the real total replaces the random figure.
		@Override
		public void onFinish() {
			// 计算总资产
			notifyAccount();
		}
	};

	/**
	 * 刷新总资产
	 */
	private synchronized void notifyAccount() {
		// Synchronized on the fragment. Called from onResume, from the receiver and from the
		// countdown's onFinish.
		mTvTitle.setText("我");
		// 设置总资产
		NumberFormat df = NumberFormat.getInstance();
		// Always exactly two decimals, with the default locale's grouping; for example, 1234.5
		// becomes 1,234.50 in an English locale.
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		BigDecimal result = computeAssets();
		String total = df.format(result);
		mTvTotalMoney.setText(total);
		mTvTotalMoney.setVisibility(View.VISIBLE);
		// The grade icon is only updated when HJSUtil.getInt returns 0 or more. Otherwise level
		// stays -1 and any earlier icon remains.
		int level = -1;
		if (mUserAccount != null && mUserAccount.personalData != null) {
			level = HJSUtil.getInt(mUserAccount.personalData.member_grade);

		}
		if (level >= 0) {
			showMemberGrade(level);
		}
		// Cancelling here ends the random-number display as soon as real data is shown, even
		// before the countdown finishes.
		mCountDownTimer.cancel();
	}

	/**
	 * 计算资产
	 */
	private BigDecimal computeAssets() {

		// A missing or empty value counts as "0". For example, total_assets "1200.50" with
		// total_share "300" gives 1500.50. Text that is not a number makes the BigDecimal
		// constructor throw NumberFormatException.
		String b2cAssetValue = "0";
		// B2C账号中的资产
		if (mUserAccount != null && mUserAccount.assetInfo != null && !TextUtils.isEmpty(mUserAccount.assetInfo.total_assets)) {
			b2cAssetValue = mUserAccount.assetInfo.total_assets;
		}

		// 恒生账号中的资产／总金额
		String fsAssetValue = "0";
		if (mHundsunAccount != null && !TextUtils.isEmpty(mHundsunAccount.total_share)) {
			fsAssetValue = mHundsunAccount.total_share;
		}

		BigDecimal b2cMoney = new BigDecimal(b2cAssetValue);
		BigDecimal fsMoney = new BigDecimal(fsAssetValue);
		return b2cMoney.add(fsMoney);
	}
}
