/*
 * Shows a paged list of investment items under three header tabs: default, rate sort and term
 * sort. Tapping a tab in onClick updates rateSort, timeSort and currentIndex, repaints the header
 * through sortSelected, scrolls the list back by its current offset and calls refreshing().
 * getData reads those sort fields on each load and passes them to investList. setData styles each
 * row by borrow_status and animates its seek bar up to the progress value. initView must run
 * before any tab click, because sortSelected writes to the header views. onClick also uses
 * listView and autoScrollHelper, which initData creates.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class InvestFragmentB2cV2 extends AppFragment implements View.OnClickListener {

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invest_b2c;
	}

	private AppListView<ViewHolder, InvestEntity> listView;
	private TextView mTvDefalut;
	private View mVievDefalut;
	private TextView mTvRateSort;
	private View mViewRateSort;
	private TextView mTvTime;
	private View mViewTime;

	/**
	 * Sort state for rate: 0 means unsorted, otherwise ASC_SORT or DESC_SORT; after any tab click
	 * at most one of rateSort and timeSort is nonzero.
	 */
	private int rateSort;
	private int timeSort;
	/**
	 * Active tab index given to sortSelected: 0 default, 1 rate, 2 term.
	 */
	private int currentIndex;
	private final int DESC_SORT = 2;
	private final int ASC_SORT = 1;

	@Override
	public void initView() {
		mTvDefalut = (TextView) getView().findViewById(R.id.tv_default);
		mVievDefalut = getView().findViewById(R.id.v_defalut);
		mTvRateSort = (TextView) getView().findViewById(R.id.tv_sort_rate);
		mViewRateSort = getView().findViewById(R.id.v_sort_rate);
		mTvTime = (TextView) getView().findViewById(R.id.tv_time);
		mViewTime = getView().findViewById(R.id.v_time);
		getView().findViewById(R.id.ll_default).setOnClickListener(this);
		getView().findViewById(R.id.ll_sort_rate).setOnClickListener(this);
		getView().findViewById(R.id.ll_time).setOnClickListener(this);
		currentIndex = 0;
		rateSort = 0;
		timeSort = 0;
		// Paints the default tab as selected before any data loads.
		sortSelected(currentIndex, 0);
	}

	@Override
	public void initData() {
		listView = new AppListView<ViewHolder, InvestEntity>(getActivity(),
				getView()) {

			@Override
			public int getLayoutResID() {
				return R.layout.item_invest_b2c;
			}

			@Override
			public ViewHolder initView(View view) {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view
						.findViewById(R.id.textView_transfer_name);
				viewHolder.invest = (TextView) view
						.findViewById(R.id.textview_invest);
				viewHolder.investLabel = (TextView) view
						.findViewById(R.id.textview_invest_desc);
				viewHolder.time = (TextView) view
						.findViewById(R.id.textview_time);
				viewHolder.timeLable = (TextView) view
						.findViewById(R.id.textviw_time_label);
				viewHolder.minMoney = (TextView) view.findViewById(R.id.tv_qitou);
				viewHolder.progress = (TextView) view.findViewById(R.id.tv_progress);
				viewHolder.avaliableMoney = (TextView) view
						.findViewById(R.id.textview_avilable_buy_money);
				viewHolder.viewStatus = view
						.findViewById(R.id.ll_status);
				viewHolder.seekBar = (SeekBar) view.findViewById(R.id.seekbar);
				viewHolder.seekBar.setClickable(false);
				viewHolder.seekBar.setEnabled(false);
				return viewHolder;
			}

			@Override
			public ListResponse<InvestEntity> getData(int page) {
				// Any stored value other than 1 or 2 is sent as 0, so investList only ever
				// receives 0, ASC_SORT or DESC_SORT for each field.
				int rSort = 0;
				if (rateSort == ASC_SORT) {
					rSort = ASC_SORT;
				} else if (rateSort == DESC_SORT) {
					rSort = DESC_SORT;
				}
				int rTime = 0;
				if (timeSort == ASC_SORT) {
					rTime = ASC_SORT;
				} else if (timeSort == DESC_SORT) {
					rTime = DESC_SORT;
				}

				return AppBusinessByHttp.getInstance().investList(page, rSort,
						rTime);
			}

			@Override
			public void setData(ViewHolder viewHolder, InvestEntity data) {
				String need = data.need;
				// The cast drops the fraction toward zero, so 99.9 shows as 99.
				int progress = (int) data.progress;
				// Status 2 keeps the live colours and selected bar drawables and hides the status
				// view; progress is left as received.
				if(data.borrow_status == 2){
					viewHolder.name.setTextColor(Color.parseColor("#333333"));
					viewHolder.invest.setTextColor(Color.parseColor("#fd5401"));
					viewHolder.time.setTextColor(Color.parseColor("#3d4449"));
					viewHolder.viewStatus.setVisibility(View.INVISIBLE);
					viewHolder.seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.invest_progress_select));
					viewHolder.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pb_investlist_new_select));
				}else if(data.borrow_status == 100){
					if(progress != 0){
						progress = 0;
					}
					viewHolder.name.setTextColor(Color.parseColor("#333333"));
					viewHolder.invest.setTextColor(Color.parseColor("#fd5401"));
					viewHolder.time.setTextColor(Color.parseColor("#3d4449"));
					viewHolder.viewStatus.setVisibility(View.VISIBLE);
					viewHolder.seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.invest_progress_select));
					viewHolder.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pb_investlist_new_select));
				}else{
					if(progress != 100){
						progress = 100;
					}
					if(HJSUtil.getFloat(need) != 0){
						need = "0";
					}
					int color = Color.parseColor("#999999");
					viewHolder.name.setTextColor(color);
					viewHolder.invest.setTextColor(color);
					viewHolder.time.setTextColor(color);
					viewHolder.viewStatus.setVisibility(View.INVISIBLE);
					viewHolder.seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.invest_progress_select2));
					viewHolder.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pb_investlist_new_default));
				}
				// Clamps progress to 0..100 so values from status 2 rows stay in range for the bar
				// and the percentage text.
				if(progress>100){
					progress = 100;
				}else if(progress<0){
					progress = 0;
				}
				// Fraction of the bar to fill, with 10 decimal places; for example 35 gives 0.35.
				float translx = new BigDecimal(progress).divide(new BigDecimal(100),10,RoundingMode.HALF_EVEN).floatValue();
				// Only partial progress is animated. The bar slides from one full width to the
				// left to translx - 1 of its own width over one second, so 35 moves it from -1 to
				// -0.65. At 0 or 100 the progress is set with no animation.
				if(translx>0f&&translx<1f){
					translx = translx-1f;
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, -1f,
							Animation.RELATIVE_TO_SELF, translx,
							Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f);
					LinearInterpolator linearInterpolator=new LinearInterpolator();
					translateAnimation.setInterpolator(linearInterpolator);
					translateAnimation.setDuration(1000);
					viewHolder.seekBar.startAnimation(translateAnimation);
					viewHolder.seekBar.setProgress(progress);
				}else{
					viewHolder.seekBar.setProgress(progress);
				}
				viewHolder.progress.setText(HJSUtil.subZeroAndDot(String.valueOf(progress))+"%");
				viewHolder.name.setText(data.borrow_name_cut);
				String rate = data.borrow_interest_rate_show;
				// An empty rate is shown as "0%".
				if (TextUtils.isEmpty(rate)) {
					rate = "0";
				}
				rate += "%";
				SpannableString msp = new SpannableString(rate);
				// Only the final character, the appended "%", is drawn at the textview_size_15
				// size.
				msp.setSpan(new AbsoluteSizeSpan(getResources()
						.getDimensionPixelSize(R.dimen.textview_size_15), false), rate.length() - 1,
						rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.invest.setText(msp);
				viewHolder.investLabel.setText(getResources().getString(
						R.string.textview_interest_tip1));
				String time = data.borrow_duration;
				if (TextUtils.isEmpty(time)) {
					time = "0";
				}
				String unit = data.borrow_duration_unit;
				if (TextUtils.isEmpty(unit)) {
					// A missing duration unit falls back to the fixed day unit.
					unit = "天";
				}
				// The number's length is taken before the unit is appended, so the span covers
				// only the unit; for "12" plus a one-character unit the span is [2, 3).
				int length = time.length();
				time += unit;
				msp = new SpannableString(time);
				msp.setSpan(new AbsoluteSizeSpan(getResources()
						.getDimensionPixelSize(R.dimen.textview_size_micro), false), length,
						time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.time.setText(msp);

				viewHolder.timeLable.setText("投资期限");
				viewHolder.avaliableMoney.setText("剩余 " + HJSUtil.transMoneyUnit(need) + "元");
				viewHolder.minMoney.setText("起投 " + HJSUtil.formatMoney(data.borrow_min) + "元");
			}

			@Override
			public void itemClick(ViewHolder viewHolder, InvestEntity data) {
					// Only rows with status 100 or 2 open TenderDetail; taps on greyed rows do
					// nothing.
					if (data.borrow_status == 100||data.borrow_status == 2) {

					Intent intent = new Intent();
					intent.setClass(getActivity(),
							TenderDetail.class);
					intent.putExtra("Investid", data.investId);
					intent.putExtra("is_tty", data.is_tty);
					startActivity(intent);
				}
			}
		};
		// The helper is set as the list's touch listener here, and onClick uses it to scroll back
		// before each reload.
		autoScrollHelper = new ListViewAutoScrollHelper(listView.getListView().getRefreshableView());
		autoScrollHelper.setEnabled(true);
		autoScrollHelper.setEdgeType(ListViewAutoScrollHelper.EDGE_TYPE_INSIDE);
		listView.getListView().getRefreshableView().setOnTouchListener(autoScrollHelper);
	}

	/**
	 * Row view references, filled once by initView and reused by setData.
	 */
	private class ViewHolder {
		TextView name;
		TextView invest;
		TextView investLabel;
		TextView time;
		TextView avaliableMoney;
		TextView timeLable;
		TextView minMoney;
		TextView progress;
		View viewStatus;
		SeekBar seekBar;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Default tab: clears both sort fields so getData sends 0 for each.
		case R.id.ll_default:
			currentIndex = 0;
			rateSort = 0;
			timeSort = 0;
			sortSelected(currentIndex, 0);
			// getScrollY returns the current offset from the top, so scrolling by its negative
			// aims the list back at the top before new data loads.
			int scroll = getScrollY(listView.getListView().getRefreshableView());
			autoScrollHelper.scrollTargetBy(0, -scroll);
			listView.refreshing();
			break;
		case R.id.ll_sort_rate:
			// Repeated taps alternate ascending and descending; the first tap after another tab
			// (state 0) starts with ascending.
			if (rateSort == ASC_SORT) {
				rateSort = DESC_SORT;
			} else if (rateSort == DESC_SORT) {
				rateSort = ASC_SORT;
			} else {
				rateSort = ASC_SORT;
			}
			currentIndex = 1;
			// Clears the term sort so only the rate order is sent.
			timeSort = 0;
			sortSelected(currentIndex, rateSort);
			scroll = getScrollY(listView.getListView().getRefreshableView());
			autoScrollHelper.scrollTargetBy(0, -scroll);
			listView.refreshing();
			break;
		case R.id.ll_time:
			if (timeSort == ASC_SORT) {
				timeSort = DESC_SORT;
			} else if (timeSort == DESC_SORT) {
				timeSort = ASC_SORT;
			} else {
				timeSort = ASC_SORT;
			}
			currentIndex = 2;
			// Clears the rate sort so only the term order is sent.
			rateSort = 0;
			sortSelected(currentIndex, timeSort);
			scroll = getScrollY(listView.getListView().getRefreshableView());
			autoScrollHelper.scrollTargetBy(0, -scroll);
			listView.refreshing();
			break;
		}
	}

	private ListViewAutoScrollHelper autoScrollHelper;

	/**
	 * Estimates the pixel offset from the top by assuming every row has the first visible child's
	 * height. For example, first visible position 3, row height 200 and top -50 give 50 + 3 * 200
	 * = 650. With no children it returns 0.
	 */
	public int getScrollY(ListView listview) {  
		  View c = listview.getChildAt(0); 
		  if (c == null) {
		    return 0;
		  }
		  int mFristVisiablePosition = listview.getFirstVisiblePosition();
		  int mListHeight = c.getHeight();
		  int mTops = c.getTop();//此值为负数
		  return -mTops + mFristVisiablePosition * mListHeight;
		}
	/**
	 * For current 1 or 2 that tab turns highlighted, with arrows_up for asc 1 and arrows_bottom
	 * for asc 2 (arrows_up for any other value), and the other tabs get grey arrows. Any other
	 * current highlights the default tab, and every branch hides the default tab's marker view.
	 */
	private void sortSelected(int current, int asc) {
		if (current == 1) {
			mTvDefalut.setTextColor(Color.parseColor("#333333"));
			mVievDefalut.setVisibility(View.GONE);

			mTvRateSort.setTextColor(Color.parseColor("#fd5401"));
			int bg = R.drawable.arrows_up;
			if (asc == 1) {
				bg = R.drawable.arrows_up;
			} else if (asc == 2) {
				bg = R.drawable.arrows_bottom;
			}
			mViewRateSort.setBackgroundResource(bg);

			mTvTime.setTextColor(Color.parseColor("#333333"));
			mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);
		} else if (current == 2) {
			mTvDefalut.setTextColor(Color.parseColor("#333333"));
			mVievDefalut.setVisibility(View.GONE);

			mTvRateSort.setTextColor(Color.parseColor("#333333"));
			mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);

			mTvTime.setTextColor(Color.parseColor("#fd5401"));
			int bg = R.drawable.arrows_up;
			if (asc == 1) {
				bg = R.drawable.arrows_up;
			} else if (asc == 2) {
				bg = R.drawable.arrows_bottom;
			}
			mViewTime.setBackgroundResource(bg);

		} else {
			mTvDefalut.setTextColor(Color.parseColor("#fd5401"));
			mVievDefalut.setVisibility(View.GONE);
			mTvRateSort.setTextColor(Color.parseColor("#333333"));
			mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);

			mTvTime.setTextColor(Color.parseColor("#333333"));
			mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);

		}
	}
}
