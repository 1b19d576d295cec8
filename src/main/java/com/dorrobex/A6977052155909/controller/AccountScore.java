/*
 * Shows the user's points screen: current and cumulative points, a rules link and a pager of award
 * and exchange records. On start, initData sends a daily check-in request, and a returned result
 * is shown in a DialogSign dialog. Both success and failure go on to queryAccountScore, which
 * fetches the point values and then builds the pager once through lazyViewPager. Tab taps and
 * swipes both end in pageSelected, which styles the two tab labels and points the ScrollableLayout
 * at the visible page's fragment.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.IntegralEntity;
import com.dorrobex.A6977052155909.dialog.DialogSign;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @describ 我的积分
 */
public class AccountScore extends AppFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/** 左侧 */
	public static final int TAB_LEFT = 0;
	/** 右侧 */
	public static final int TAB_RIGHT = 2;

	/**
	 * Header layout whose helper is told, in pageSelected, which record fragment currently
	 * supplies the scrolling content.
	 */
	private ScrollableLayout mScrollableLayout;

	/** 积分值 */
	private TextView tvScoreValue;
	/** 累计积分 */
	private TextView tvSumScore;
	/**
	 * Both fragments stay null until lazyViewPager runs; pageSelected then hands them to the
	 * scrollable helper.
	 */
	private AccountAwardRecordFragment awardRecordFragment;
	private AccountExchangeRecordFragment exchangeRecordFragment;
	/**
	 * Set only when a check-in result arrives; the field is cleared in onPause and onDestroy.
	 */
	private DialogSign mDialogSign;// 签到Dialog

	/** 存放fragment集合 */
	private List<Fragment> fragments;
	/** 左侧page */
	private TextView tabpage_indicator_left;
	/** 右侧page */
	private TextView tabpage_indicator_right;
	/** fragmentpager */
	private ViewPager viewpager;

	protected void onPause() {
		if (mDialogSign != null) {
			mDialogSign = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mDialogSign != null) {
			mDialogSign = null;
		}
		super.onDestroy();
	}

	public int getLayoutResID() {
		return R.layout.account_score;
	}

	public void initView() {

		AppHeader header = new AppHeader(this, "我的积分", true);
		RelativeLayout rightView = (RelativeLayout) header.showImageViewBtn();
		rightView.getChildAt(0).setBackgroundResource(
				R.drawable.icon_amounts_abouts);
		rightView.setOnClickListener(this);

		findViewById(R.id.btn_buy).setOnClickListener(this);
		findViewById(R.id.tv_score_exchange).setOnClickListener(this);
		mScrollableLayout = (ScrollableLayout) findViewById(R.id.content);

		tvScoreValue = (TextView) findViewById(R.id.tv_score);
		tvSumScore = (TextView) findViewById(R.id.tv_score_tip);
		tabpage_indicator_left = (TextView) findViewById(R.id.tv_left);
		tabpage_indicator_left.setOnClickListener(this);
		tabpage_indicator_right = (TextView) findViewById(R.id.tv_right);
		tabpage_indicator_right.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		View controlsView = findViewById(R.id.ll_botttom);
		// Both values start at 0, so the checks below always read the live height and the
		// platform's short animation time.
		int mControlsHeight = 0;
		int mShortAnimTime = 0;
		// The View.animate() call is guarded by this version check; on older devices the controls
		// are only made visible.
		if (Build.VERSION.SDK_INT >= 13) {
			if (mControlsHeight == 0) {
				mControlsHeight = controlsView.getHeight();
			}
			if (mShortAnimTime == 0) {
				mShortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}
			// If the bar is shown on screen it animates to translation 0; otherwise it is moved
			// down by its own height.
			controlsView
					.animate()
					.translationY(
							controlsView.isShown() ? 0 : mControlsHeight)
					.setDuration(mShortAnimTime);
		}
		controlsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		taskSinin();
	}

	/** lazy 方式 viewpager */
	private void lazyViewPager() {
		// The null check makes the pager set up only once, even if queryAccountScore runs again.
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
			awardRecordFragment = new AccountAwardRecordFragment();
			exchangeRecordFragment = new AccountExchangeRecordFragment();
			// Both record fragments are added, so getCount returns 2.
			fragments.add(awardRecordFragment);
			fragments.add(exchangeRecordFragment);
			ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(
					getSupportFragmentManager());
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(this);
			// 启动时默认显示第几页
			int selectItem = 0;
			// The caller can open a given tab through the "selectItem" extra; without it the left
			// tab, 0, is shown.
			if (getIntent() != null) {
				selectItem = getIntent().getIntExtra("selectItem",
						TAB_LEFT);
			}

			viewpager.setCurrentItem(selectItem);
			// pageSelected is called directly because setCurrentItem on the starting page does not
			// fire onPageSelected.
			pageSelected(selectItem);
		}
	}

	/** 签到 */
	private void taskSinin() {
		new AppAsyncTask<HttpResponse<IntegralEntity>>(this, true, true) {
			@Override
			public HttpResponse<IntegralEntity> getData() {
				return AppBusinessByHttp.getInstance().checkinEveryday();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSucceed(HttpResponse<IntegralEntity> result) {
				// On an empty result no dialog is shown, but the score and the pager are still
				// loaded.
				if (result == null || result.ret == null) {
					queryAccountScore();
					return;
				}
				IntegralEntity entity = result.ret;
				// The check-in entity is handed to the dialog through its arguments under
				// "data_sign".
				mDialogSign = new DialogSign();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data_sign", entity);
				mDialogSign.setArguments(bundle);
				// When the activity is finishing, neither the dialog nor the score query runs.
				if (isFinishing()) {
					return;
				}
				// isAdded keeps the same dialog instance from being shown twice.
				if (!mDialogSign.isAdded()) {
					DialogSign sign = mDialogSign;
					FragmentManager fragmentManager = getFragmentManager();
					// A DialogSign that is an android.app.DialogFragment is shown through
					// VdsAgent.showDialogFragment; any other goes through its own show method.
					// Both use the tag "dialog_sign".
					if (!(sign instanceof DialogFragment)) {
						sign.show(fragmentManager, "dialog_sign");
					} else {
						VdsAgent.showDialogFragment((DialogFragment) sign, fragmentManager, "dialog_sign");
					}
				}
				queryAccountScore();
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				// A failed check-in still loads the score, unless the activity is closing.
				if (isFinishing()) {
					return;
				}
				queryAccountScore();
			}
		};
	}

	/** 积分值查询 */
	private void queryAccountScore() {
		new AppAsyncTask<HttpResponse<IntegralEntity>>(this, true, true) {
			@Override
			public HttpResponse<IntegralEntity> getData() {
				return AppBusinessByHttp.getInstance().getMyIntegral();
			}

			@Override
			public void onSucceed(HttpResponse<IntegralEntity> result) {
				// Both values default to "0", so a null response or an empty field shows 0 rather
				// than blank text.
				String availabelScore = "0";
				String sumScore = "0";
				if (result != null && result.ret != null) {
					if (!TextUtils.isEmpty(result.ret.score_available)) {
						availabelScore = result.ret.score_available;
					}
					if (!TextUtils.isEmpty(result.ret.score_sum)) {
						sumScore = result.ret.score_sum;
					}
				}
				tvScoreValue.setText(availabelScore);
				// Cumulative points follow a fixed label; for example, a score_sum of "120" shows
				// the label followed by 120.
				tvSumScore.setText(TextUtils.concat("累计积分：", sumScore));
			}
		};
		// lazyViewPager runs right after the task is created, not from onSucceed, so the pager
		// does not wait for the score response.
		if (isFinishing()) {
			return;
		}
		lazyViewPager();
	}

	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_buy:
		// The buy button and the header image button both open the points rules page in WebFrame.
		case R.id.btn_header_right_img:
			Intent intent = new Intent(this, WebFrame.class);
			intent.putExtra("url", Constant.URL_SCORE);
			intent.putExtra("title", "积分规则");
			startActivity(intent);
			break;
		case R.id.tv_left:
			pageSelected(TAB_LEFT);
			viewpager.setCurrentItem(TAB_LEFT);
			break;
		case R.id.tv_right:
			// pageSelected treats every value other than TAB_LEFT as the right tab, while the
			// pager itself is moved to page 1, the exchange record page.
			pageSelected(TAB_RIGHT);
			viewpager.setCurrentItem(1);
			break;
		case R.id.tv_score_exchange:
			AppUtils.showToast(this, "开始兑换");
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
	public void onPageSelected(int arg0) {
		pageSelected(arg0);
	}

	/**
	 * 滚动切换
	 */
	private void pageSelected(int page) {
		// The visible fragment becomes the ScrollableLayout's current container so its list takes
		// the scroll. The selected label turns orange and the other grey, both on white.
		if (page == TAB_LEFT) {
			mScrollableLayout.getHelper().setCurrentScrollableContainer(
					awardRecordFragment);
			tabpage_indicator_left.setTextColor(Color.parseColor("#fe8101"));
			tabpage_indicator_left.setBackgroundColor(Color.WHITE);
			tabpage_indicator_right.setTextColor(Color.parseColor("#a6a6a6"));
			tabpage_indicator_right.setBackgroundColor(Color.WHITE);

		} else {
			mScrollableLayout.getHelper().setCurrentScrollableContainer(
					exchangeRecordFragment);
			tabpage_indicator_left.setTextColor(Color.parseColor("#a6a6a6"));
			tabpage_indicator_left.setBackgroundColor(Color.WHITE);
			tabpage_indicator_right.setTextColor(Color.parseColor("#fe8101"));
			tabpage_indicator_right.setBackgroundColor(Color.WHITE);
		}
	}

	/** fragment adpater */
	class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

		public ViewPagerFragmentAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Pages come from the prebuilt fragments list, so getItem returns the same instances
			// that pageSelected passes to the scrollable helper.
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Position 0 gets the award records title; any other position gets the exchange
			// records title.
			return position == 0 ? "奖励记录" : "兑换记录";
		}

		/**
		 * Empty, so off-screen record fragments are not detached by the adapter.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
