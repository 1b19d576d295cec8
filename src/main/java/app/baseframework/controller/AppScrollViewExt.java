/*
 * Binds a pull-to-refresh scroll view, found by R.id.pullToRefreshScrollView in the content view,
 * to a subclass's getData and setData for HundsunResponse data. Every pull starts an AppAsyncTask
 * that calls back into getData here. A successful response closes the header and passes its result
 * field to setData. A failure calls the overridable onFail and then closes the header. The first
 * constructor ends with setRefreshing(false), while the second only applies the given mode.
 */
package app.baseframework.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import app.baseframework.R;
import app.baseframework.data.HundsunResponse;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;
import app.baseframework.widget.pulltorefresh.PullToRefreshScrollView;

public abstract class AppScrollViewExt<T> {
	private PullToRefreshScrollView scrollView;

	public AppScrollViewExt(final Activity activity, View contentView) {
		this.scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pullToRefreshScrollView);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new AppAsyncTask<HundsunResponse<T>>(activity, false, true) {
					@Override
					public HundsunResponse<T> getData() {
						return AppScrollViewExt.this.getData();
					}

					@Override
					public void onSucceed(HundsunResponse<T> result) {
						// When the activity is finishing, neither the header nor setData is
						// touched; a null response closes the header without calling setData.
						if (!activity.isFinishing()) {
							scrollView.onRefreshComplete();
							if (result != null) {
								AppScrollViewExt.this.setData(result.result);
							}
						}
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						super.onFail(errorCode, errorMsg);
						AppScrollViewExt.this.onFail(errorCode, errorMsg);
						scrollView.onRefreshComplete();
					}
				};
			}
		});
		scrollView.setRefreshing(false);
	}

	public AppScrollViewExt(final Activity activity, View contentView, PullToRefreshBase.Mode mode) {
		this.scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pullToRefreshScrollView);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new AppAsyncTask<HundsunResponse<T>>(activity, false, true) {
					@Override
					public HundsunResponse<T> getData() {
						return AppScrollViewExt.this.getData();
					}

					@Override
					public void onSucceed(HundsunResponse<T> result) {
						if (!activity.isFinishing()) {
							scrollView.onRefreshComplete();
							if (result != null) {
								AppScrollViewExt.this.setData(result.result);
							}
						}
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						super.onFail(errorCode, errorMsg);
						AppScrollViewExt.this.onFail(errorCode, errorMsg);
						scrollView.onRefreshComplete();
					}
				};
			}
		});
		// This constructor never calls setRefreshing, so setData waits for a pull or a
		// refreshing() call.
		scrollView.setMode(mode);
	}

	/**
	 * 刷新
	 */
	public void refreshing() {
		scrollView.setRefreshing();
	}

	public void refreshing(boolean showRefreshView) {
		scrollView.setRefreshing(showRefreshView);
	}

	public abstract HundsunResponse<T> getData();

	public abstract void setData(T t);

	public void onFail(int errorCode, String errorMsg) {

	}

	public PullToRefreshScrollView getScrollView() {
		return scrollView;
	}
}
