/*
 * Pages data from the subclass's getData into a pull-to-refresh pinned-section list whose rows
 * have several types. Each item's listViewItemType picks its layout and holder through
 * getLayoutResID and initView, and rows of type 0 stay pinned while scrolling. A pull loads page
 * initPage and replaces the contents, and the last-item listener appends page + 1 while pages
 * remain. The footer view shows idle, loading or empty state and blocks overlapping loads. Before
 * each page is added, generateDataset receives the page list so the subclass can rearrange it, and
 * the list enters its refreshing state as soon as it is built.
 */
package app.baseframework.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.baseframework.R;
import app.baseframework.data.ListResponse;
import app.baseframework.data.ListViewItem;
import app.baseframework.widget.pulltorefresh.PinnedSectionListView;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;
import app.baseframework.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 显示带下拉刷新和上拉加载更多的ListView，数据源是一个List，使用getData()方法显示数据
 * getData()方法会回传pageIndex，在调用后台的API时需要使用这个参数
 * <p/>
 * 提供的回调函数有setData()、itemClick()
 */
public abstract class AppPinnedSectionListView<T, V extends ListViewItem> {
    private PullToRefreshPinnedSectionListView listView;
    /**
     * Last page appended; load-more requests page + 1 and raises it only when a response arrives.
     */
    private int page;
    private ListResponse<V> curListResponse;

    private int initPage = 1;

    private View footerView;
    private TextView footerViewTextview;
    private View footerViewEmptyHint;
    private Activity activity;

    private AppArrayAdapter adapter;

    /**
     * Passed to the adapter as getViewTypeCount, so it must be greater than every
     * listViewItemType, because ListView requires types from 0 to count - 1. For example, types 0
     * and 1 need a count of 2.
     */
    private int typeCount;

    //typeCount为ListView中Item的类型数量，类型为0的Item会置顶
    public AppPinnedSectionListView(final Activity activity, View parentView, int typeCount) {
        this.activity = activity;
        this.typeCount = typeCount;
        //初始化控件
        listView = (PullToRefreshPinnedSectionListView) parentView.findViewById(R.id.listView);

        PinnedSectionListView refreshableView = listView.getRefreshableView();

        footerView = activity.getLayoutInflater().inflate(R.layout.list_footer, null);
        footerViewTextview = (TextView) footerView.findViewById(R.id.textview_list_footer);
        footerViewEmptyHint = footerView.findViewById(R.id.empty_hint_list_footer);
        setFooterView(0);

        refreshableView.addFooterView(footerView);
        // getLayoutResID(0) only satisfies the ArrayAdapter constructor; rows are inflated by type
        // in getView.
        adapter = new AppArrayAdapter(activity, getLayoutResID(0));

        refreshableView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedSectionListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {

                new AppAsyncTask<ListResponse<V>>(activity, false, true) {
                    //下载数据
                    @Override
                    public ListResponse<V> getData() {
                        return AppPinnedSectionListView.this.getData(initPage);
                    }

                    @Override
                    public void onSucceed(ListResponse<V> data) {
                        // Set before the null check, so an empty or null refresh is still recorded
                        // and returned by getListResponse.
                        curListResponse = data;
                        //刷新完毕
                        listView.onRefreshComplete();
                        //判断是否有数据返回
                        if (data == null || data.ret == null || data.ret.list == null || data.ret.list.size() == 0) {
                            // An empty first page resets the page counter and removes the
                            // last-item listener, so nothing tries to load page 2 of an empty
                            // list.
                            page = initPage;
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            listView.setOnLastItemVisibleListener(null);
                            setFooterView(2);
                            return;
                        }

                        setFooterView(0);
                        page = initPage;
                        //取出第一页的数据
                        adapter.clear();

                        // Runs on the same list that is added next, so changes made to it in place
                        // are what the rows show.
                        generateDataset(data.ret.list);

                        adapter.addAll(data.ret.list);

                        //刷新ListView
                        adapter.notifyDataSetChanged();

                        if (data.ret.page == data.ret.pageCount) {

                            listView.setOnLastItemVisibleListener(null);

                        } else {
                            listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                                @Override
                                public void onLastItemVisible() {
                                    // A visible footer means a load is running or the empty hint
                                    // is up, so no second request starts.
                                    if (footerView.getVisibility() == View.VISIBLE) {
                                        return;
                                    }

                                    setFooterView(1);
                                    new AppAsyncTask<ListResponse<V>>(activity, false, true) {

                                        @Override
                                        public ListResponse<V> getData() {
                                            return AppPinnedSectionListView.this.getData(page + 1);
                                        }

                                        @Override
                                        public void onSucceed(ListResponse<V> data) {
                                            // Only data and data.ret are checked, so
                                            // generateDataset below can receive a null list on a
                                            // later page.
                                            if (data == null || data.ret == null) {
                                                setFooterView(0);
                                                return;
                                            }
                                            curListResponse = data;
                                            setFooterView(0);
                                            // Raised before the list is added, so a page with an
                                            // empty list still counts as loaded. With page 2, page
                                            // 3 is requested, page becomes 3 and the next request
                                            // is page 4, even if page 3's list was empty.
                                            page += 1;

                                            generateDataset(data.ret.list);

                                            adapter.addAll(data.ret.list);

                                            //刷新ListView
                                            adapter.notifyDataSetChanged();

                                            // Stops further loading when the returned page equals
                                            // pageCount.
                                            if (data.ret.page == data.ret.pageCount) {
                                                listView.setOnLastItemVisibleListener(null);
                                            }
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {
                                            // Hiding the footer lets the next last-item event
                                            // retry the same page.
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

                        // Stops the refresh indicator and keeps the current rows.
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
                // List position p is adapter item p - 1. With 4 items, position 5 maps to 4, which
                // equals the count, so the footer row after the items is skipped.
                if (adapter.getCount() != position - 1) {

                    V data = adapter.getItem(position - 1);

                    itemClick((T) view.getTag(), data);
                }
            }
        });

        // Always enters the refreshing state at construction; there is no flag to skip it.
        listView.setRefreshing(false);
    }

    //=======以下成员方法需要继承类自行实现=======//
    public abstract T initView(int itemViewType, View view);

    //每页数据添加到列表前调用，可在此处整理要显示的数据
    public abstract void generateDataset(List<V> dataset);

    public abstract void setData(T t, V v);

    public abstract ListResponse<V> getData(int pageIndex);

    /**
     * Called with the item's type for each newly inflated row, and once with 0 when the adapter is
     * created.
     */
    public abstract int getLayoutResID(int itemViewType);

    public abstract void itemClick(T t, V v);


    //=======以下成员方法为自动实现，无需修改=======//
    private void setFooterView(int statu) {
        // 0 hides the footer, 1 shows the loading text and 2 shows only the empty hint; other
        // values change nothing.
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

    //手动显示刷新进度
    public void refreshing() {
        listView.setRefreshing(false);
    }

    class AppArrayAdapter extends ArrayAdapter<V> implements PinnedSectionListView.PinnedSectionListAdapter {
        public AppArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T t;
            // The item is read before inflation because its type chooses the layout and the
            // holder.
            V v = getItem(position);

            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(getLayoutResID(v.listViewItemType), null);
                t = initView(v.listViewItemType, convertView);
                convertView.setTag(t);
            } else {
                // ListView recycles a view only into a row of the same getItemViewType, so this
                // tag was built by initView for this item's type.
                t = (T) convertView.getTag();
            }

            setData(t, v);

            return convertView;
        }

        private void addAll(List<V> data) {
            // A null or empty page adds nothing.
            if (data == null || data.size() == 0) {
                return;
            }
            for (V temp : data) {
                add(temp);
            }

        }

        @Override
        public int getViewTypeCount() {
            return AppPinnedSectionListView.this.typeCount;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).listViewItemType;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only type 0 rows are pinned.
            return viewType == 0;
        }

    }

    public ListResponse<V> getListResponse() {
        return this.curListResponse;
    }

    public int getPosition(Object obj) {
        // Returns -1 when the object is not in the adapter.
        return this.adapter.getPosition((V) obj);
    }

    public ArrayAdapter getAdapter() {
        return this.adapter;
    }

    public PullToRefreshPinnedSectionListView getListView() {
        return listView;
    }
}
