/*
 * Drives a pull-to-refresh list that pages through data from the subclass's getData. A pull starts
 * an AppAsyncTask for page initPage that replaces the adapter contents; if more pages remain, it
 * installs a last-item listener whose tasks fetch page + 1 and append it. The footer view carries
 * the state: hidden when idle, a loading text while a page loads, and an empty hint when the first
 * page has no items. Its visibility also blocks overlapping loads. Rows use a holder pattern:
 * initView builds a holder once per inflated view, and setData fills it on every bind.
 */
package app.baseframework.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.R;
import app.baseframework.data.ListResponse;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;
import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 显示带下拉刷新和上拉加载更多的ListView，数据源是一个List，使用getData()方法显示数据
 * getData()方法会回传pageIndex，在调用后台的API时需要使用这个参数
 * <p/>
 * 提供的回调函数有setData()、itemClick()
 */
public abstract class AppListView<T, V> {
    private PullToRefreshListView listView;
    /**
     * Number of the last page appended. Load-more asks for page + 1 and increments it only on
     * success, so 1 becomes 2 after page 2 arrives.
     */
    private int page;
    /**
     * Holds the latest response from either a refresh or a load-more, including a null one from a
     * refresh.
     */
    private ListResponse<V> curListResponse;

    /**
     * Page number passed to getData on every refresh.
     */
    private int initPage = 1;

    private View footerView;
    private TextView footerViewTextview;
    private View footerViewEmptyHint;
    private Activity activity;

    private AppArrayAdapter adapter;

    public AppListView(final Activity activity, View parentView) {
        this(activity, parentView, true);
    }

    public AppListView(final Activity activity, View parentView, boolean pull) {
        this.activity = activity;
        //初始化控件
        listView = (PullToRefreshListView) parentView.findViewById(R.id.listView);

        ListView refreshableView = listView.getRefreshableView();

        footerView = activity.getLayoutInflater().inflate(R.layout.list_footer, null);
        footerViewTextview = (TextView) footerView.findViewById(R.id.textview_list_footer);
        footerViewEmptyHint = footerView.findViewById(R.id.empty_hint_list_footer);
        // Hidden until a load starts or an empty result arrives.
        setFooterView(0);

        refreshableView.addFooterView(footerView);
        // The resource given here is not used for rows, because getView inflates getLayoutResID
        // itself.
        adapter = new AppArrayAdapter(activity, getLayoutResID());

        refreshableView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // No progress dialog is shown; failures still toast through AppAsyncTask.onFail.
                new AppAsyncTask<ListResponse<V>>(activity, false, true) {
                    //下载数据
                    @Override
                    public ListResponse<V> getData() {
                        return AppListView.this.getData(initPage);
                    }

                    @Override
                    public void onSucceed(ListResponse<V> data) {
                        curListResponse = data;
                        //刷新完毕
                        listView.onRefreshComplete();
                        //判断是否有数据返回
                        if (data == null || data.ret == null || data.ret.list == null || data.ret.list.size() == 0) {
                            // An empty first page clears the list and shows the empty hint. Since
                            // that footer is visible, any last-item listener left from an earlier
                            // refresh returns early.
                            setFooterView(2);
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        setFooterView(0);
                        page = initPage;
                        //取出第一页的数据
                        adapter.clear();
                        adapter.addAll(data.ret.list);

                        //刷新ListView
                        adapter.notifyDataSetChanged();

                        // Equal page and pageCount, for example page 1 of 1, means nothing more to
                        // load, so the listener is removed.
                        if (data.ret.page == data.ret.pageCount) {

                            listView.setOnLastItemVisibleListener(null);

                        } else {
                            listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                                @Override
                                public void onLastItemVisible() {
                                    // A visible footer means a page is already loading or the
                                    // empty hint is shown, so a second request is not started.
                                    if (footerView.getVisibility() == View.VISIBLE) {
                                        return;
                                    }

                                    setFooterView(1);
                                    new AppAsyncTask<ListResponse<V>>(activity, false, true) {

                                        @Override
                                        public ListResponse<V> getData() {
                                            return AppListView.this.getData(page + 1);
                                        }

                                        @Override
                                        public void onSucceed(ListResponse<V> data) {
                                            // A null response leaves page unchanged, so the same
                                            // page is requested again the next time the last item
                                            // shows.
                                            if (data == null || data.ret == null) {
                                                setFooterView(0);
                                                return;
                                            }
                                            curListResponse = data;
                                            setFooterView(0);
                                            page += 1;

                                            adapter.addAll(data.ret.list);

                                            //刷新ListView
                                            adapter.notifyDataSetChanged();

                                            if (data.ret.page == data.ret.pageCount) {
                                                listView.setOnLastItemVisibleListener(null);
                                            }
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {
                                            // Hiding the footer first lets the next last-item
                                            // event retry the failed page.
                                            setFooterView(0);

                                            super.onFail(errorCode, errorMsg);
                                        }
                                    };
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        //刷新完毕
                        listView.onRefreshComplete();

                        // Stops the refresh indicator but keeps the rows already shown.
                        super.onFail(errorCode, errorMsg);
                    }
                };


            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // List position p maps to adapter item p - 1. With 5 items, position 6 gives 5,
                // which equals the count, so the footer row after the items is ignored.
                if (adapter.getCount() != position - 1) {

                    V data = adapter.getItem(position - 1);

                    itemClick((T) view.getTag(), data);
                }
            }
        });

        // When pull is true, the list enters its refreshing state as soon as it is built, through
        // the same call refreshing() makes.
        if (pull) {
            listView.setRefreshing(false);
        }
    }

    public abstract T initView(View view);

    public abstract void setData(T t, V v);

    /**
     * 返回指定页的数据
     *
     * @param pageIndex
     * @return
     */
    public abstract ListResponse<V> getData(int pageIndex);

    public abstract void itemClick(T t, V v);

    //=======以下成员方法为自动实现，无需修改=======//
    private void setFooterView(int statu) {
        switch (statu) {
            case 0:
                footerView.setVisibility(View.GONE);
                footerViewTextview.setText(R.string.textview_list_footer);
                footerViewEmptyHint.setVisibility(View.GONE);
                break;
            case 1:
                footerView.setVisibility(View.VISIBLE);
                footerViewTextview.setText(R.string.textview_list_footer);
                footerViewEmptyHint.setVisibility(View.GONE);
                break;
            case 2:
                footerView.setVisibility(View.VISIBLE);
                footerViewTextview.setText("");
                footerViewEmptyHint.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示下拉刷新的动画
     */
    public void refreshing() {
        listView.setRefreshing(false);
    }

    class AppArrayAdapter extends ArrayAdapter<V> {
        public AppArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T t;

            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(getLayoutResID(), null);
                t = initView(convertView);
                convertView.setTag(t);
            } else {
                t = (T) convertView.getTag();
            }

            V v = getItem(position);

            setData(t, v);

            return convertView;
        }

        /**
         * Ignores a null or empty page, so a load-more with no list changes nothing but the page
         * counter.
         */
        private void addAll(List<V> data) {
            if (data == null || data.size() == 0) {
                return;
            }
            for (V temp : data) {
                add(temp);
            }

        }
    }

    public ListResponse<V> getListResponse() {
        return this.curListResponse;
    }

    /**
     * Returns -1 when the object is not in the adapter.
     */
    public int getPosition(Object obj) {
        return this.adapter.getPosition((V) obj);
    }


    public ArrayAdapter getAdapter() {
        return adapter;
    }

    public PullToRefreshListView getListView() {
        return this.listView;
    }

    /**
     * Used for every row, since this list has a single row type.
     */
    public abstract int getLayoutResID();
}
