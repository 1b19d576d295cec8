/*
 * Wires a pull-to-refresh scroll view, found by R.id.pullToRefreshScrollView inside the given
 * content view, to a subclass's getData and setData. Each pull creates an AppAsyncTask whose
 * getData delegates to this class. On success the header is closed and the response's ret payload
 * goes to setData; on failure the onFail hook runs and then the header is closed. The two
 * constructors differ only at the end: one calls setRefreshing(false), the other sets a pull mode
 * instead.
 */
package app.baseframework.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import app.baseframework.R;
import app.baseframework.data.HttpResponse;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;
import app.baseframework.widget.pulltorefresh.PullToRefreshScrollView;

public abstract class AppScrollView<T> {
	private PullToRefreshScrollView scrollView;

	public AppScrollView(final Activity activity, View contentView) {
		this.scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pullToRefreshScrollView);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new AppAsyncTask<HttpResponse<T>>(activity, false, true) {
					@Override
					public HttpResponse<T> getData() {
						return AppScrollView.this.getData();
					}

					@Override
					public void onSucceed(HttpResponse<T> result) {
						if (!activity.isFinishing()) {
							scrollView.onRefreshComplete();
							if (result != null) {
								AppScrollView.this.setData(result.ret);
							}
						}
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						super.onFail(errorCode, errorMsg);
						AppScrollView.this.onFail(errorCode, errorMsg);
						scrollView.onRefreshComplete();
					}
				};
			}
		});
		scrollView.setRefreshing(false);
	}

	public AppScrollView(final Activity activity, View contentView, PullToRefreshBase.Mode mode) {
		this.scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pullToRefreshScrollView);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new AppAsyncTask<HttpResponse<T>>(activity, false, true) {
					@Override
					public HttpResponse<T> getData() {
						return AppScrollView.this.getData();
					}

					@Override
					public void onSucceed(HttpResponse<T> result) {
						if (!activity.isFinishing()) {
							scrollView.onRefreshComplete();
							if (result != null) {
								AppScrollView.this.setData(result.ret);
							}
						}
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						super.onFail(errorCode, errorMsg);
						AppScrollView.this.onFail(errorCode, errorMsg);
						scrollView.onRefreshComplete();
					}
				};
			}
		});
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

	public abstract HttpResponse<T> getData();

	public abstract void setData(T t);

	/**
	 * Empty by default; subclasses override it to react to failures, and it runs before the
	 * refresh header is closed.
	 */
	public void onFail(int errorCode, String errorMsg) {

	}

	public PullToRefreshScrollView getScrollView() {
		return scrollView;
	}
}
