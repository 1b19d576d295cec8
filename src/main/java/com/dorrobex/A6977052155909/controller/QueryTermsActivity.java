/*
 * Presents a filter screen with three groups: annual rate, remaining term and transfer amount.
 * Each group shows as a list row holding a title and a grid of options, and a tap picks one option
 * per group. The option lists are built in memory and handed to the list view as a ready-made
 * response, so there is no network call. The grid adapters mutate the same TermsItem objects kept
 * in data, so reset and scanFormTerms see every tap. On confirm, the checked bounds are copied
 * into a ConditionEntity and returned to the caller.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.data.ListResult;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.ConditionEntity;
import com.dorrobex.A6977052155909.widget.NestedGridView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class QueryTermsActivity extends AppActivity implements
		View.OnClickListener {
	/**
	 * The list view creates one row per TermsData, and the row layout and binding come from the
	 * anonymous subclass below.
	 */
	private AppListView<ViewHolder, TermsData> listView;
	private static final String SCAN_RESULT = "scan_result";
	/**
	 * Only getResopnse assigns this, so reset and scanFormTerms depend on the list view having
	 * loaded its data first.
	 */
	private List<TermsData> data;
	/**
	 * Caches the measured grid width, keyed by column count. It is static, so the cache is shared
	 * by every grid and outlives this activity.
	 */
	static SparseIntArray mGvWidth = new SparseIntArray();
	/**
	 * The group type tells scanFormTerms which ConditionEntity fields receive a checked item's
	 * bounds.
	 */
	private static final int TYPE_RATE = 101;
	private static final int TYPE_DATE = 102;
	private static final int TYPE_PRICE = 103;

	@Override
	public int getLayoutResID() {
		return R.layout.query_terms_act;
	}

	@Override
	public void initView() {
		listView = new AppListView<ViewHolder, TermsData>(this,
				getWindow().getDecorView()) {
			@Override
			public int getLayoutResID() {
				return R.layout.item_query_terms_classic;
			}

			@Override
			public ViewHolder initView(View v) {
				ViewHolder holder = new ViewHolder();
				holder.mTextView = (TextView) v
						.findViewById(R.id.tv_classic_name);
				holder.mGridView = (NestedGridView) v
						.findViewById(R.id.gv_classic_content);
				return holder;
			}

			@Override
			public ListResponse<TermsData> getData(int page) {
				// The page number is ignored, because the same three groups are returned for any
				// page.
				return getResopnse();
			}

			@Override
			public void setData(ViewHolder holder, TermsData data) {
				// Each bind creates a new adapter over that row's own item list, so a grid's taps
				// only touch its own group.
				holder.mGridView.setAdapter(new GridViewAdapter(
						QueryTermsActivity.this, data.content));
				updateGridViewLayoutParams(holder.mGridView, 4);
				holder.mTextView.setText(data.title);
			}

			@Override
			public void itemClick(ViewHolder holder, TermsData data) {

			}
		};
		// Pull-to-refresh is turned off, since the data is fixed and local.
		listView.getListView().setRefreshing(false);
		listView.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
		findViewById(R.id.tv_reset).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);

	}

	class ViewHolder {
		NestedGridView mGridView;
		TextView mTextView;
	}

	/**
	 * Wraps the local list in a response with a success code, so the list view treats it like a
	 * loaded page. It also keeps the list in data for later scans.
	 */
	protected ListResponse<TermsData> getResopnse() {
		ListResponse<TermsData> response = new ListResponse<TermsData>();
		response.retCode = 200;
		response.retMsg = "成功";
		ListResult<TermsData> ret = new ListResult<TermsData>();
		data = getData();
		ret.list = data;
		response.ret = ret;
		return response;
	}

	/**
	 * Builds three groups. In each one the first item is the "no limit" option: it is marked
	 * isFirst and starts checked, while every other item starts unchecked.
	 */
	private List<TermsData> getData() {
		List<TermsData> list = new ArrayList<QueryTermsActivity.TermsData>();
		//年化
		TermsData t1 = new TermsData();
		t1.title = "年化利率";
		t1.type = TYPE_RATE;
		List<TermsItem> terms = new ArrayList<QueryTermsActivity.TermsItem>();
		TermsItem ti = new TermsItem();
		ti.desc = "不限";
		ti.isFirst = true;
		// The "no limit" item carries zero bounds, but scanFormTerms never reads them and sends
		// null instead.
		ti.max = "0";
		ti.min = "0";
		ti.isCheck = true;
		terms.add(ti);
		ti = new TermsItem();
		ti.desc = "8%以下";
		ti.max = "0.08";
		ti.min = "0";
		ti.isCheck = false;
		terms.add(ti);
		ti = new TermsItem();
		ti.desc = "8%-10%";
		ti.max = "0.10";
		ti.min = "0.08";
		ti.isCheck = false;
		terms.add(ti);
		ti = new TermsItem();
		ti.desc = "10%-15%";
		ti.max = "0.15";
		ti.min = "0.1";
		ti.isCheck = false;
		terms.add(ti);
		t1.content = terms;
		list.add(t1);
		//剩余期限
		TermsData t2 = new TermsData();
		t2.title = "剩余期限";
		t2.type= TYPE_DATE;
		List<TermsItem> terms2 = new ArrayList<QueryTermsActivity.TermsItem>();
		TermsItem ti2 = new TermsItem();
		ti2.desc = "不限";
		ti2.max = "0";
		ti2.min = "0";
		ti2.isFirst = true;
		ti2.isCheck = true;
		terms2.add(ti2);
		ti2 = new TermsItem();
		ti2.desc = "3个月以下";
		ti2.max = "3月";
		ti2.min = "0";
		ti2.isCheck = false;
		terms2.add(ti2);
		ti2 = new TermsItem();
		ti2.desc = "3-6个月";
		ti2.max = "6月";
		ti2.min = "3月";
		ti2.isCheck = false;
		terms2.add(ti2);
		ti2 = new TermsItem();
		ti2.desc = "6-12个月";
		ti2.max = "12月";
		ti2.min = "6月";
		ti2.isCheck = false;
		terms2.add(ti2);
		ti2 = new TermsItem();
		ti2.desc = "12个月以上";
		// The open-ended top option uses "0" as its max, while its min holds the lower bound.
		ti2.max = "0";
		ti2.min = "12月";
		ti2.isCheck = false;
		terms2.add(ti2);
		t2.content = terms2;
		list.add(t2);
		//转让金额区间
		TermsData t3 = new TermsData();
		t3.title = "转让金额区间";
		t3.type = TYPE_PRICE;
		List<TermsItem> terms3 = new ArrayList<QueryTermsActivity.TermsItem>();
		TermsItem ti3 = new TermsItem();
		ti3.desc = "不限";
		ti3.max = "0";
		ti3.isFirst = true;
		ti3.min = "0";
		ti3.isCheck = true;
		terms3.add(ti3);
		ti3 = new TermsItem();
		ti3.desc = "2万以下";
		ti3.max = String.valueOf(20000);
		ti3.min = "0";
		ti3.isCheck = false;
		terms3.add(ti3);
		ti3 = new TermsItem();
		ti3.desc = "2-5万";
		ti3.max = String.valueOf(50000);
		ti3.min = String.valueOf(20000);
		ti3.isCheck = false;
		terms3.add(ti3);
		ti3 = new TermsItem();
		ti3.desc = "5-10万";
		ti3.max = String.valueOf(100000);
		ti3.min = String.valueOf(50000);
		ti3.isCheck = false;
		terms3.add(ti3);
		ti3 = new TermsItem();
		ti3.desc = "10万以上";
		ti3.max = "0";
		ti3.min = String.valueOf(100000);
		ti3.isCheck = false;
		terms3.add(ti3);
		t3.content = terms3;
		list.add(t3);

		return list;
	}

	/**
	 * One filter group: a display title, its options, and one of the TYPE_ constants.
	 */
	class TermsData {
		String title;
		List<TermsItem> content;
		int type;
	}

	/**
	 * One option. min and max are passed on as strings unchanged, isCheck marks the current
	 * choice, and isFirst marks the reset default.
	 */
	class TermsItem {
		String desc;
		String min;
		String max;
		boolean isCheck;
		boolean isFirst;
	}

	class GridViewAdapter extends BaseAdapter {
		List<TermsItem> list;
		Context mContext;

		public GridViewAdapter(Context context, List<TermsItem> data) {
			mContext = context;
			list = data;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public TermsItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_terms_query, parent, false);
				holder.bg = convertView.findViewById(R.id.ll_bg);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			final TermsItem data = getItem(position);
			// 设置选中项目的样式
			holder.iv.setImageResource(R.drawable.icon_ok);
			if (data.isCheck) {
				holder.bg
						.setBackgroundResource(R.drawable.shape_radio_bg_focused);
				holder.iv.setVisibility(View.VISIBLE);
				holder.tv.setTextColor(Color.parseColor("#fe8101"));
			} else {
				holder.iv.setVisibility(View.INVISIBLE);
				holder.bg.setBackgroundResource(R.drawable.shape_radio_bg_normal);
				holder.tv.setTextColor(Color.parseColor("#333333"));
			}
			// 显示数据
			holder.tv.setText(getItem(position).desc);
			// A tap clears every item in this grid's list and checks the tapped one, which keeps
			// exactly one choice per group. It then redraws only this grid.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// 刷新其他item的状态为未选中状态
					for (TermsItem item : list)
						item.isCheck = false;
					// 标记当前item被点击
					data.isCheck = true;
					// 更新UI
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	class ViewHolder2 {
		View bg;
		TextView tv;
		ImageView iv;
	}

	@Override
	public void initData() {

	}

	/**
	 * 固定GridView的宽度和列数
	 * 
	 * @param gridView
	 * @param maxColumn
	 */
	public static void updateGridViewLayoutParams(NestedGridView gridView,
			int maxColumn) {
		// The adapter must already be set, since the child count comes from it. An empty adapter
		// leaves the layout unchanged.
		int childs = gridView.getAdapter().getCount();
		if (childs > 0) {
			// This gives min(childs, maxColumn). With maxColumn 4, a 4-item group and a 5-item
			// group both get 4 columns, and a 3-item group gets 3.
			int columns = childs < maxColumn ? childs % maxColumn : maxColumn;
			gridView.setNumColumns(columns);
			int width = 0;
			// SparseIntArray returns 0 for a missing key, so 0 means not cached. All three groups
			// here use key 4, so the first measured row sets the width for the rest.
			int cacheWidth = mGvWidth.get(columns);
			if (cacheWidth != 0) {
				width = cacheWidth;
			} else {
				int i = childs < maxColumn ? childs : maxColumn;
				for (int j = 0; j < i; j++) {
					View childView = gridView.getAdapter().getView(j, null,
							gridView);
					// Measuring with a spec of 0 is UNSPECIFIED, so each child reports its natural
					// width. The grid width is the sum of one row of children.
					childView.measure(0, 0);
					width += childView.getMeasuredWidth();
				}
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.width = width;
			gridView.setLayoutParams(params);
			// The width is stored only when the key is absent, so the first width measured for a
			// column count stays.
			if (mGvWidth.get(columns) == 0) {
				mGvWidth.append(columns, width);
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_reset:
			reset();
			break;
		case R.id.tv_ok:
			ConditionEntity result = scanFormTerms();
			Intent intent = new Intent();
			intent.putExtra(SCAN_RESULT, result);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置数据
	 */
	private void reset() {
		// Restores each group to its isFirst option, then redraws the outer list, which rebinds
		// every row with a new grid adapter.
		for (TermsData tmp : data) {
			List<TermsItem> content = tmp.content;
			for (TermsItem item : content) {
				item.isCheck = item.isFirst;
			}
		}
		// The outer adapter must be notified here, because reset bypasses the grid adapters that
		// would otherwise redraw.
		listView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * 扫描查询条件
	 */
	private ConditionEntity scanFormTerms() {
		// Fields of a group whose checked item is not found keep the default value of a new
		// ConditionEntity.
		ConditionEntity result = new ConditionEntity();
		for (TermsData tmp : data) {
			List<TermsItem> content = tmp.content;
			for (TermsItem item : content) {
				if (item.isCheck) {
					// A checked "no limit" item clears both bounds to null, so no range is sent
					// for that group.
					if (item.isFirst) {
						if (tmp.type == TYPE_RATE) {
							// 不限
							result.min_buyedrate = null;
							result.max_buyedrate = null;
							break;
						} else if (tmp.type == TYPE_DATE) {
							result.min_lefttime = null;
							result.max_lefttime = null;
							break;
						} else if (tmp.type == TYPE_PRICE) {
							result.min_transfer_price = null;
							result.max_transfer_price = null;
							break;
						}
					} else {
						if (tmp.type == TYPE_RATE) {
							result.min_buyedrate = item.min;
							result.max_buyedrate = item.max;
							break;
						} else if (tmp.type == TYPE_DATE) {
							result.min_lefttime = item.min;
							result.max_lefttime = item.max;
						} else if (tmp.type == TYPE_PRICE) {
							result.min_transfer_price = item.min;
							result.max_transfer_price = item.max;
							break;
						}
					}
				}
			}
		}
		return result;
	}

}
