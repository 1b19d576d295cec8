/*
 * Shows a list of investment transfers with a sort bar: default order, or sorting by rate,
 * remaining term or price. Tapping a sort column updates the three sort fields and repaints the
 * bar through sortSelected, scrolls the list back to its top and asks it to refresh. On refresh,
 * the anonymous AppListView's getData turns those fields into request parameters and reads a page
 * from ACache, calling AppBusinessByHttp only on a cache miss. Each row is bound by setData
 * according to its status, and a tap on a row leads to login or to the transfer detail. initView
 * assigns the views that initData and onClick use, so it must run first.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.ACache;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 投资-转让
 */

public class FindFragment2 extends AppFragment implements View.OnClickListener {
    /**
     * Argument key read in initData; only the string value "true" hides the top bar, and any other
     * value shows it.
     */
    public static final String IS_HIDDEN_TOPBAR = "hide_topbar";
    private AppListView<ViewHolder, InvestEntity> listView;
    private View mViewTopbar;
    private TextView mTvDefalut;
    private TextView mTvRateSort;
    private View mVievDefalut;
    private View mViewRateSort;
    private TextView mTvTime;
    private View mViewTime;
    private TextView mTvPrice;
    private View mViewPrice;
    /**
     * Which sort column is active: 0 default, 1 rate, 2 time, 3 price. It takes the same values as
     * the index passed to sortSelected.
     */
    private int currentIndex;
    /**
     * After any click, at most one of rateSort, timeSort and priceSort is other than -1, because
     * picking one column resets the other two.
     */
    private int rateSort;   // -1 无序  1 升序   2 降序。。
    private int timeSort;
    private int priceSort;
    private final int DESC_SORT = 2;  //降序
    private final int ASC_SORT = 1;   //升序
    /**
     * Built in initData over the list's inner ListView; onClick uses it to scroll that list back
     * to the top.
     */
    private ListViewAutoScrollHelper autoScrollHelper;

    @Override
    public int getLayoutResID() {
        return R.layout.find2;
    }

    /**
     * Binds the header and sort bar views, registers this fragment for the four sort buttons, and
     * starts in default order.
     */
    @Override
    public void initView() {
        mViewTopbar = getView().findViewById(R.id.topBar);
        TextView mTvTitle = (TextView) getView().findViewById(R.id.tv_header_title);
        mTvDefalut = (TextView) getView().findViewById(R.id.tv_default);
        mVievDefalut = getView().findViewById(R.id.v_defalut);
        mTvRateSort = (TextView) getView().findViewById(R.id.tv_sort_rate);
        mViewRateSort = getView().findViewById(R.id.v_sort_rate);
        mTvTime = (TextView) getView().findViewById(R.id.tv_time);
        mViewTime = getView().findViewById(R.id.v_time);
        mTvPrice = (TextView) getView().findViewById(R.id.tv_price);
        mViewPrice = getView().findViewById(R.id.v_price);
        getView().findViewById(R.id.ll_default).setOnClickListener(this);
        getView().findViewById(R.id.ll_sort_rate).setOnClickListener(this);
        getView().findViewById(R.id.ll_time).setOnClickListener(this);
        getView().findViewById(R.id.ll_price).setOnClickListener(this);

        mTvTitle.setText("转让");
        currentIndex = 0;
        rateSort = -1;
        timeSort = -1;
        priceSort = -1;
        // Paints the default tab as active and the three sort columns gray with down arrows.
        sortSelected(currentIndex, 0);
    }

    @Override
    public void initData() {

        // Without arguments the top bar keeps the visibility set in the layout.
        if (getArguments() != null) {
            String isShow = getArguments().getString(IS_HIDDEN_TOPBAR);
            if (TextUtils.equals(isShow, String.valueOf(true))) {
                mViewTopbar.setVisibility(View.GONE);
            } else {
                mViewTopbar.setVisibility(View.VISIBLE);
            }
        }
        // Supplies the row layout, holder binding, page loading, row binding and row clicks to the
        // framework list.
        listView = new AppListView<ViewHolder, InvestEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_invest_transfer;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) root.findViewById(R.id.textView_transfer_name);
                holder.price = (TextView) root.findViewById(R.id.tv_transfer_price);
                holder.viewTransferFinish = root.findViewById(R.id.v_transfer);
                holder.invest = (TextView) root.findViewById(R.id.textview_invest);
                holder.investLabel = (TextView) root.findViewById(R.id.textview_invest_desc);
                holder.time = (TextView) root.findViewById(R.id.textview_time);
                holder.timeLable = (TextView) root.findViewById(R.id.textviw_time_label);
                return holder;
            }

            @Override
            public ListResponse<InvestEntity> getData(int page) {
                // Turns -1 (unsorted) into the request value 0 and passes 1 or 2 through, e.g.
                // rateSort 2 with the others -1 gives (2, 0, 0).
                int interestrateSort = 0;
                if (rateSort == ASC_SORT) {
                    interestrateSort = 1;
                } else if (rateSort == DESC_SORT) {
                    interestrateSort = 2;
                }
                int durationSort = 0;
                if (timeSort == ASC_SORT) {
                    durationSort = 1;
                } else if (timeSort == DESC_SORT) {
                    durationSort = 2;
                }
                int priceSort1 = 0;
                if (priceSort == ASC_SORT) {
                    priceSort1 = 1;
                } else if (priceSort == DESC_SORT) {
                    priceSort1 = 2;
                }

                // Cache key is built from the three sort parameters and the page, e.g.
                // "investTransferList-2-0-0-1". When logged in, the userId is appended with no
                // separator, e.g. "investTransferList-2-0-0-1" followed by the id, so logged-in
                // users do not share cached lists.
                StringBuilder sb = new StringBuilder();
                sb.append("investTransferList")
                        .append("-").append(interestrateSort)
                        .append("-").append(durationSort)
                        .append("-").append(priceSort1)
                        .append("-").append(page);
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();
                    if (userAccount != null && userAccount.personalData != null) {
                        sb.append(userAccount.personalData.userId);
                    }
                }
                // The cache is tried first; the network is called only on a miss, and its result
                // is stored under the same key with the argument 5.
                ACache cache = ACache.get(getActivity());
                ListResponse<InvestEntity> result = (ListResponse<InvestEntity>) cache.getAsObject(sb.toString());
                if (result == null) {
                    result = AppBusinessByHttp.getInstance().investTransferList(page, interestrateSort, durationSort, priceSort1);
                    cache.put(sb.toString(), result, 5);
                }
                return result;
            }

            @Override
            public void setData(ViewHolder viewHolder, InvestEntity data) {
                viewHolder.name.setText(data.borrow_name_cut);
                // For example, "8.5" becomes "8.5%", and the span covers only the last character,
                // "%", sized to the textview_size_15 dimension in pixels.
                String rate = data.buyedRate;
                if (TextUtils.isEmpty(rate)) {
                    rate = "0";
                }
                rate = rate + "%";
                SpannableString msp = new SpannableString(rate);
                msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_15), false), rate.length() - 1, rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.invest.setText(msp);
                viewHolder.investLabel.setText("预期年化收益");
                // For example, "30" with an empty unit becomes "30天"; the length is taken before
                // the unit is appended, so the smaller span covers only the unit (indexes 2 to 3).
                String time = data.lefttimeStr;
                if (TextUtils.isEmpty(time)) {
                    time = "0";
                }
                String unit = data.lefttimeStr_unit;
                if (TextUtils.isEmpty(unit)) {
                    unit = "天";
                }
                int length = time.length();
                time = time + unit;
                SpannableString msp1 = new SpannableString(time);
                msp1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_micro), false), length, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.time.setText(msp1);
                viewHolder.timeLable.setText("剩余期限");
                // Status 1 grays the row, hides the price and shows the finished marker. Status 2
                // uses the active colors and shows the price line. Any other value leaves colors
                // and visibility as they were.
                switch (data.status) {
                    case 1:
                        viewHolder.name.setTextColor(Color.parseColor("#888888"));
                        viewHolder.invest.setTextColor(Color.parseColor("#888888"));
                        viewHolder.time.setTextColor(Color.parseColor("#888888"));
                        viewHolder.price.setVisibility(View.GONE);
                        viewHolder.viewTransferFinish.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewHolder.name.setTextColor(Color.parseColor("#333333"));
                        viewHolder.invest.setTextColor(Color.parseColor("#fd5401"));
                        viewHolder.time.setTextColor(Color.parseColor("#3d4449"));
                        viewHolder.viewTransferFinish.setVisibility(View.GONE);
                        // The price text is "转让" plus the formatted amount plus "元"; start is 2,
                        // so the orange span colors the amount and "元" but not the prefix.
                        String money = "转让";
                        int start = money.length();
                        money += HJSUtil.formatMoney(data.transfer_price) + "元";
                        SpannableString msp2 = new SpannableString(money);
                        msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5401")), start, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.price.setText(msp2);
                        viewHolder.price.setVisibility(View.VISIBLE);
                        viewHolder.viewTransferFinish.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, InvestEntity data) {
                // A user who is not logged in goes to login. A logged-in user opens the detail
                // only for status 2, with investTransferId passed as "Investid"; other statuses do
                // nothing.
                if (!AppBusinessByHttp.getInstance().isLogin()) {
                    Intent launchIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(launchIntent);
                } else if (data.status == 2) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TransferDetail.class);
                    intent.putExtra("Investid", data.investTransferId);
                    startActivity(intent);
                }
            }
        };

        // The helper is both the ListView's touch listener and the target that onClick scrolls;
        // EDGE_TYPE_INSIDE keeps the edge zones inside the view.
        autoScrollHelper = new ListViewAutoScrollHelper(listView.getListView().getRefreshableView());
        autoScrollHelper.setEnabled(true);
        autoScrollHelper.setEdgeType(ListViewAutoScrollHelper.EDGE_TYPE_INSIDE);
        listView.getListView().getRefreshableView().setOnTouchListener(autoScrollHelper);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each sort column sorts descending on its first tap and then flips between descending and
        // ascending. The other two columns are reset, the bar is repainted, the list is scrolled
        // up by its current offset and refreshing() is called, so a reload reads the new fields in
        // getData.
        switch (v.getId()) {
            case R.id.ll_default:
                currentIndex = 0;
                rateSort = -1;
                timeSort = -1;
                priceSort = -1;
                sortSelected(0, 0);
                // Scrolling by the negated offset moves the list back to its first row, e.g. an
                // offset of 320 scrolls by -320.
                int scrolly = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -scrolly);
                listView.refreshing();
                break;
            case R.id.ll_sort_rate:
                // The column is set to descending when unsorted (-1), descending when it was
                // ascending, and ascending when it was descending.
                if (rateSort == ASC_SORT) {
                    rateSort = DESC_SORT;
                } else if (rateSort == DESC_SORT) {
                    rateSort = ASC_SORT;
                } else {
                    rateSort = DESC_SORT;
                }
                currentIndex = 1;
                timeSort = -1;
                priceSort = -1;
                sortSelected(1, rateSort);
                scrolly = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -scrolly);
                listView.refreshing();
                break;
            case R.id.ll_time:
                if (timeSort == ASC_SORT) {
                    timeSort = DESC_SORT;
                } else if (timeSort == DESC_SORT) {
                    timeSort = ASC_SORT;
                } else {
                    timeSort = DESC_SORT;
                }
                currentIndex = 2;
                rateSort = -1;
                priceSort = -1;
                sortSelected(2, timeSort);
                scrolly = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -scrolly);
                listView.refreshing();
                break;
            case R.id.ll_price:
                if (priceSort == ASC_SORT) {
                    priceSort = DESC_SORT;
                } else if (priceSort == DESC_SORT) {
                    priceSort = ASC_SORT;
                } else {
                    priceSort = DESC_SORT;
                }
                currentIndex = 3;
                rateSort = -1;
                timeSort = -1;
                sortSelected(3, priceSort);
                scrolly = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -scrolly);
                listView.refreshing();
                break;
        }
    }

    // 得到listview 滚动的距离
    private int getScrollY(ListView listview) {
        int scrollY = 0;
        View c = listview.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * Colors the chosen column #fd5401 with an up arrow for ASC_SORT and a down arrow otherwise;
     * the other columns turn #333333 with gray down arrows.
     */
    private void sortSelected(int index, int sort) {
        if (index == 1) {
            mTvDefalut.setTextColor(Color.parseColor("#333333"));
            mVievDefalut.setVisibility(View.GONE);
            mTvRateSort.setTextColor(Color.parseColor("#fd5401"));
            int res;
            if (sort == ASC_SORT) {
                res = R.drawable.arrows_up;
            } else if (sort == DESC_SORT) {
                res = R.drawable.arrows_bottom;
            } else {
                res = R.drawable.arrows_bottom;
            }
            mViewRateSort.setBackgroundResource(res);
            mTvTime.setTextColor(Color.parseColor("#333333"));
            mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvPrice.setTextColor(Color.parseColor("#333333"));
            mViewPrice.setBackgroundResource(R.drawable.arrows_bottom_gray);
        } else if (index == 2) {
            mTvDefalut.setTextColor(Color.parseColor("#333333"));
            mVievDefalut.setVisibility(View.GONE);
            mTvRateSort.setTextColor(Color.parseColor("#333333"));
            mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvTime.setTextColor(Color.parseColor("#fd5401"));
            int res;
            if (sort == ASC_SORT) {
                res = R.drawable.arrows_up;
            } else if (sort == DESC_SORT) {
                res = R.drawable.arrows_bottom;
            } else {
                res = R.drawable.arrows_bottom;
            }
            mViewTime.setBackgroundResource(res);
            mTvPrice.setTextColor(Color.parseColor("#333333"));
            mViewPrice.setBackgroundResource(R.drawable.arrows_bottom_gray);
        } else if (index == 3) {
            mTvDefalut.setTextColor(Color.parseColor("#333333"));
            mVievDefalut.setVisibility(View.GONE);
            mTvRateSort.setTextColor(Color.parseColor("#333333"));
            mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvTime.setTextColor(Color.parseColor("#333333"));
            mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvPrice.setTextColor(Color.parseColor("#fd5401"));
            int res;
            if (sort == ASC_SORT) {
                res = R.drawable.arrows_up;
            } else if (sort == DESC_SORT) {
                res = R.drawable.arrows_bottom;
            } else {
                res = R.drawable.arrows_bottom;
            }
            mViewPrice.setBackgroundResource(res);
        } else {
            mTvDefalut.setTextColor(Color.parseColor("#fd5401"));
            mVievDefalut.setVisibility(View.GONE);
            timeSort = -1;
            rateSort = -1;
            mTvRateSort.setTextColor(Color.parseColor("#333333"));
            mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvTime.setTextColor(Color.parseColor("#333333"));
            mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvPrice.setTextColor(Color.parseColor("#333333"));
            mViewPrice.setBackgroundResource(R.drawable.arrows_bottom_gray);
        }
    }


    /**
     * Row views looked up once in initView and filled by setData each time the row is bound.
     */
    private class ViewHolder {
        TextView name;
        TextView price;
        View viewTransferFinish;
        TextView invest;
        TextView investLabel;
        TextView time;
        TextView timeLable;
    }
}
