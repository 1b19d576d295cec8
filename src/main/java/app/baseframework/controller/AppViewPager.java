/*
 * Loads one ListResponse through an AppAsyncTask on construction and, once it succeeds, shows each
 * item of ret.list as a page of the activity's R.id.viewPager, with R.id.viewPager_Indicator bound
 * to that pager at page 0. Subclasses supply the data, a page layout, a holder built from each
 * inflated page, the binding of an item to that holder, and the click action.
 */
package app.baseframework.controller;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.baseframework.R;
import app.baseframework.data.ListResponse;
import app.baseframework.widget.viewpager.indicator.PageIndicator;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** 通用PagerAdapter */
public abstract class AppViewPager<T, V> {
	private Activity activity;
	private ViewPager viewPager;

	public AppViewPager(final Activity activity) {
		this.activity = activity;
		new AppAsyncTask<ListResponse<V>>(activity, false, true) {
			@Override
			public ListResponse<V> getData() {
				return AppViewPager.this.getData();
			}

			@Override
			public void onSucceed(ListResponse<V> result) {
				// Stored before setAdapter because getCount and every page read this field; the
				// layout must hold both ids, and the indicator view must implement PageIndicator.
				AppViewPager.this.result = result;
				viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
				viewPager.setAdapter(new AppPagerAdapter());
				viewPager.setCurrentItem(0);
				// 指示器
				View viewPager_Indicator = (View) activity.findViewById(R.id.viewPager_Indicator);
				((PageIndicator) viewPager_Indicator).setViewPager(viewPager, 0);
			}
		};
	}

	public abstract ListResponse<V> getData();

	public abstract T initView(View rootView);

	public abstract int getLayoutResID();

	public abstract void setData(T holder, V obj);

	public abstract void itemClick(T holder, V t);

	private ListResponse<V> result;

	/**
	 * Builds pages on demand from result.ret.list, which must be non-null once the adapter is set;
	 * each page's view is itself the key object returned to the pager.
	 */
	class AppPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return result.ret.list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = activity.getLayoutInflater().inflate(getLayoutResID(), container, false);
			final T holder = initView(view);
			setData(holder, result.ret.list.get(position));
			container.addView(view);
			view.setTag(position);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					itemClick(holder, result.ret.list.get(position));
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
