/*
 * Shows a list of investment offers that can be sorted by interest rate or by term, and binds each
 * offer's status, progress bar, rate, term, minimum and remaining amount into a row. The header
 * clicks in onClick set the shared rateSort, timeSort and currentIndex fields, update the header
 * look through sortSelected, scroll back to the top and trigger a reload. The reload reaches
 * getData, which turns the sort fields into request codes and serves the page from ACache or from
 * the HTTP layer. setData styles each row by borrow_status and starts per-row countdown timers
 * through startCountDownTimer, keeping the timer in the row's holder so it can be cancelled when
 * the row is reused.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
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
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.ACache;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Fragment for the offer list; it is its own header click listener, and the sort state kept in its
 * fields drives both the header look and the data request.
 */
public class InvestFragmentB2c extends AppFragment implements View.OnClickListener{

    private TextView mTvDefalut;
    private View mVievDefalut;
    private TextView mTvRateSort;
    private View mViewRateSort;
    private TextView mTvTime;
    private View mViewTime;
    private AppListView<ViewHolder, InvestEntity> listView;
    private ListViewAutoScrollHelper autoScrollHelper;
    /**
     * Sort direction codes; any other value, -1 here, means that column is not sorted.
     */
    private final int DESC_SORT = 2;
    private final int ASC_SORT = 1;
    /**
     * Which header tab is active: 0 default, 1 rate, 2 term; sortSelected styles the header from
     * it.
     */
    private int currentIndex;
    /**
     * rateSort and timeSort hold ASC_SORT, DESC_SORT or -1; onClick keeps at most one of them set
     * at a time.
     */
    private int rateSort;
    private int timeSort;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_invest_b2c;
    }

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
        // Starts on the default tab with both sorts cleared, so the first load asks for unsorted
        // data.
        currentIndex = 0;
        rateSort = -1;
        timeSort = -1;
        sortSelected(currentIndex, 0);

    }

    @Override
    public void initData() {
        // The list component asks this anonymous subclass for the row layout, the holder, each
        // page of data, the binding of a row and the click handling.
        listView = new AppListView<ViewHolder, InvestEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_invest_b2c;
            }

            @Override
            public ViewHolder initView(View view) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.textView_transfer_name);
                viewHolder.invest = (TextView) view.findViewById(R.id.textview_invest);
                viewHolder.investLabel = (TextView) view.findViewById(R.id.textview_invest_desc);
                viewHolder.time = (TextView) view.findViewById(R.id.textview_time);
                viewHolder.timeLable = (TextView) view.findViewById(R.id.textviw_time_label);
                viewHolder.minMoney = (TextView) view.findViewById(R.id.tv_qitou);
                viewHolder.progress = (TextView) view.findViewById(R.id.tv_progress);
                viewHolder.avaliableMoney = (TextView) view.findViewById(R.id.textview_avilable_buy_money);

                viewHolder.viewStatus = view.findViewById(R.id.ll_status);
                viewHolder.seekBar = (SeekBar) view.findViewById(R.id.seekbar);
                viewHolder.seekBar.setClickable(false);// 设置不可点击  
                viewHolder.seekBar.setEnabled(false);
                viewHolder.hours = (TextView) view.findViewById(R.id.tv_hours);
                viewHolder.minutes = (TextView) view.findViewById(R.id.tv_minutes);
                viewHolder.secondes = (TextView) view.findViewById(R.id.tv_seconds);

                return viewHolder;
            }

            @Override
            public ListResponse<InvestEntity> getData(int page) {

                // Maps each sort field to the request code: ascending 1, descending 2, anything
                // else 0.
                int interestrate = 0;
                if (rateSort == ASC_SORT) {
                    interestrate = 1;
                } else if (rateSort == DESC_SORT) {
                    interestrate = 2;
                }
                int borrow_time = 0;
                if (timeSort == ASC_SORT) {
                    borrow_time = 1;
                } else if (timeSort == DESC_SORT) {
                    borrow_time = 2;
                }
                StringBuilder sb = new StringBuilder();
                // The cache key joins both sort codes, the page and, when logged in, the userId
                // appended with no separator; e.g. rate descending and time unsorted on page 1
                // gives "investList-2-0-1" followed by the id.
                sb.append("investList-").append(interestrate).append("-").append(borrow_time).append("-").append(page);
                // The user id is added only when logged in and stored account data exists, so
                // logged-out users share one cache entry per sort and page.
                if(AppBusinessByHttp.getInstance().isLogin()){
                    UserAccount User = AppStorageByFile.getInstance().getUserAccount();
                    if(User != null && User.personalData != null ){
                        sb.append(User.personalData.userId);
                    }
                }
                ACache aCache = ACache.get(getActivity());
                ListResponse<InvestEntity> investEntityListResponse = (ListResponse<InvestEntity>) aCache.getAsObject(sb.toString());
                // On a cache miss the page is fetched over HTTP and stored with a lifetime
                // argument of 5, so repeated loads in that window skip the request.
                if (investEntityListResponse == null) {

                    investEntityListResponse = AppBusinessByHttp.getInstance().investList(page, interestrate, borrow_time);
                    aCache.put(sb.toString(), investEntityListResponse, 5);
                }

                return investEntityListResponse;
            }

            @Override
            public void setData(ViewHolder viewHolder, InvestEntity data) {
                // progress starts from the server value but may be overridden by the status
                // branches below before it is clamped.
                int progress;
                String need = data.need;
                progress = (int) data.progress;
                // The holder may carry a timer from an earlier bind; cancelling it stops two
                // timers from writing to the same views.
                if (viewHolder.cdt != null) {
                    viewHolder.cdt.cancel();
                    viewHolder.cdt = null;
                }
                // Status 2 is shown as open: normal colours, the countdown area hidden, and the
                // active progress and thumb drawables.
                if (data.borrow_status == 2) {
                    viewHolder.name.setTextColor(Color.parseColor("#333333"));
                    viewHolder.invest.setTextColor(Color.parseColor("#fd5401"));
                    viewHolder.time.setTextColor(Color.parseColor("#3d4449"));
                    viewHolder.viewStatus.setVisibility(View.INVISIBLE);
                    viewHolder.seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.invest_progress_select));
                    viewHolder.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pb_investlist_new_select));
                } else if (data.borrow_status == 100) {
                    progress = 0;
                    viewHolder.name.setTextColor(Color.parseColor("#333333"));
                    viewHolder.invest.setTextColor(Color.parseColor("#fd5401"));
                    viewHolder.time.setTextColor(Color.parseColor("#3d4449"));

                    viewHolder.seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.invest_progress_select));
                    viewHolder.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pb_investlist_new_select));
                    long startTime = HJSUtil.getLong(data.start_time) * 1000;
                    viewHolder.cdt = startCountDownTimer(viewHolder, startTime);
                } else {
                    need = "0";
                    int color = Color.parseColor("#999999");
                    viewHolder.name.setTextColor(color);
                    viewHolder.invest.setTextColor(color);
                    viewHolder.time.setTextColor(color);

                    viewHolder.viewStatus.setVisibility(View.INVISIBLE);
                    viewHolder.seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.invest_progress_select2));
                    viewHolder.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pb_investlist_new_default));
                    progress = 100;
                }

                // Clamps to 0..100, so a server value such as 130 shows as 100%.
                if (progress > 100) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                float progressF;
                // Converts percent to a fraction with 10 decimals; e.g. 37 gives 0.37.
                progressF = new BigDecimal(progress).divide(new BigDecimal(100), 10, RoundingMode.HALF_EVEN).floatValue();

                // Only a partly filled bar is animated: x is -progressF, so for 0.37 the bar
                // starts shifted left by 37% of its own width and slides back to 0 over one
                // second.
                if (progressF > 0 && progressF < 1) {
                    float x = progressF - progressF - progressF;
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, x,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                    );
                    translateAnimation.setInterpolator(new LinearInterpolator());  // 动画过程的时间插值
                    translateAnimation.setDuration(1000);     // 动画时长
                    viewHolder.seekBar.startAnimation(translateAnimation);  // 进度条开始动画
                    viewHolder.seekBar.setProgress(progress);
                } else {
                    // An empty or full bar is set without animation; at 0 the thumb offset is
                    // cleared.
                    if (progress == 0) {
                        viewHolder.seekBar.setThumbOffset(0);
                    }
                    viewHolder.seekBar.setProgress(progress);
                }

                // progress is an int, so the label is a whole percentage such as "37%".
                viewHolder.progress.setText(HJSUtil.subZeroAndDot(String.valueOf(progress)) + "%");
                Drawable rightImg = null;
                // For pre-sale offers any timer started above is cancelled first, so only the one
                // started here runs.
                if (TextUtils.equals(data.is_yugou_borrow, "1")) {
                    long startTime = HJSUtil.getLong(data.start_time) * 1000;
                    if (viewHolder.cdt != null) {
                        viewHolder.cdt.cancel();
                        viewHolder.cdt = null;
                    }
                    if (data.borrow_status == 2 || data.borrow_status == 100) {
                        viewHolder.cdt = startCountDownTimer(viewHolder, startTime);
                        // startCountDownTimer has just made the status area visible; when under an
                        // hour remains it is hidden again, otherwise an icon is put after the name
                        // and the area stays visible.
                        if (startTime - System.currentTimeMillis() < 60 * 60 * 1000) {
                            //倒计时小于1小时
                            viewHolder.viewStatus.setVisibility(View.GONE);
                        } else {
                            rightImg = getResources().getDrawable(R.drawable.icon_float);
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            //使用代码设置该属性 
                            viewHolder.name.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.d_4));
                            viewHolder.viewStatus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.viewStatus.setVisibility(View.GONE);
                    }
                }

                // Setting the drawables even when rightImg is null clears an icon left from an
                // earlier bind of a reused row.
                viewHolder.name.setCompoundDrawables(null, null, rightImg, null);

                String text = data.borrow_name_cut;
                if (!TextUtils.isEmpty(text)) {
                    text = text.trim();
                }
                viewHolder.name.setText(text);

                // A missing rate shows as "0.00%"; the span shrinks only the final "%" character,
                // e.g. "8.5%" gets the span on index 3 to 4.
                String rate = data.borrow_interest_rate_show;
                if(TextUtils.isEmpty(rate)){
                    rate = "0.00";
                }
                rate = rate + "%";
                SpannableString msp = new SpannableString(rate);
                // Passing false for dip means the dimension is given in pixels, which
                // getDimensionPixelSize already returns.
                msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_15), false //boolean dip
                ), Integer.parseInt(String.valueOf(rate.length() - 1)), Integer.parseInt(String.valueOf(rate.length())), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.invest.setText(msp);
                viewHolder.investLabel.setText(getResources().getString(R.string.textview_interest_tip1));
                String borrowTime = data.borrow_duration;
                if (TextUtils.isEmpty(borrowTime)) {
                    borrowTime = "0";
                }
                String borrowTimeUnit = data.borrow_duration_unit;
                if (TextUtils.isEmpty(borrowTimeUnit)) {
                    borrowTimeUnit = "天";
                }
                // The length of the number marks where the unit begins, so for "30" plus "天" only
                // the unit, index 2 to 3, is drawn at the micro size.
                int widithStart = borrowTime.length();
                borrowTime = borrowTime + borrowTimeUnit;

                SpannableString msp1 = new SpannableString(borrowTime);
                msp1.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_micro), false //boolean dip
                ), Integer.parseInt(String.valueOf(widithStart)), Integer.parseInt(String.valueOf(borrowTime.length())), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.time.setText(msp1);
                viewHolder.timeLable.setText("投资期限");

                viewHolder.minMoney.setText("起投 " + HJSUtil.formatMoney(data.borrow_min) + "元");
                // need is read as a number; zero, including the "0" set for greyed offers, shows
                // the status name, otherwise the remaining amount is shown.
                if (HJSUtil.getFloat(need) == 0) {
                    viewHolder.avaliableMoney.setText(data.borrow_status_name_show);
                } else {
                    viewHolder.avaliableMoney.setText("剩余 " + HJSUtil.transMoneyUnit(need) + "元");
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, InvestEntity entity) {
                // Logged-out users are sent to login; logged-in users open the detail page only
                // for status 100 or 2, and taps on other rows do nothing.
                if (!AppBusinessByHttp.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (entity.borrow_status == 100 || entity.borrow_status == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TenderDetail.class);
                        intent.putExtra("Investid", entity.investId);
                        intent.putExtra("is_tty", entity.is_tty);
                        startActivity(intent);
                    }
                }

            }

        };

        // The auto-scroll helper is attached to the inner list so onClick can scroll it back to
        // the top before a reload.
        autoScrollHelper = new ListViewAutoScrollHelper(listView.getListView().getRefreshableView());
        autoScrollHelper.setEnabled(true);
        autoScrollHelper.setEdgeType(ListViewAutoScrollHelper.EDGE_TYPE_INSIDE);
        listView.getListView().getRefreshableView().setOnTouchListener(autoScrollHelper);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the header logic runs.
        VdsAgent.onClick(this, v);
        // Each header tap follows the same order: update sort state, restyle the header, scroll up
        // by the current offset, then refresh, so a new sort starts from the top.
        switch (v.getId()) {
            case R.id.ll_default:
                currentIndex = 0;
                rateSort = -1;
                timeSort = -1;
                sortSelected(currentIndex, 0);
                int mY0 = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -mY0);
                listView.refreshing();

                break;

            case R.id.ll_sort_rate:
                // Repeated taps toggle the direction; a first tap, coming from -1, starts with
                // descending.
                if (rateSort == ASC_SORT) {
                    rateSort = DESC_SORT;
                } else if (rateSort == DESC_SORT) {
                    rateSort = ASC_SORT;
                } else {
                    rateSort = DESC_SORT;
                }
                currentIndex = 1;
                // Clearing the other sort keeps only one active column in the request.
                timeSort = -1;
                sortSelected(currentIndex, rateSort);
                int mY1 = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -mY1);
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
                sortSelected(currentIndex, timeSort);
                int mY2 = getScrollY(listView.getListView().getRefreshableView());
                autoScrollHelper.scrollTargetBy(0, -mY2);
                listView.refreshing();
                break;
        }
    }


    /**
     * 获取滚动的距离
     */
    public int getScrollY(ListView listView) {

        // Estimates the scroll offset from the first visible row, assuming all rows share its
        // height; e.g. first visible position 3, height 200, top -50 gives 50 + 600 = 650. With no
        // children it returns 0.
        View c = listView.getChildAt(0);

        int scrollY = 0;

        if (c != null) {

            int firstVPos = listView.getFirstVisiblePosition();

            int top = c.getTop();

            scrollY = -top + firstVPos * c.getHeight();

        }
        return scrollY;
    }

    /**
     * The second parameter is the active column's direction, whichever column that is; ascending
     * shows the up arrow, while descending or any other value shows the down arrow, and the
     * inactive columns get grey arrows.
     */
    private void sortSelected(int currentIndex, int timeSort) {

        if (currentIndex == 1) {
            mTvDefalut.setTextColor(Color.parseColor("#333333"));
            mVievDefalut.setVisibility(View.GONE);
            mTvRateSort.setTextColor(Color.parseColor("#fd5401"));
            int resourceId = -1;
            if (timeSort == ASC_SORT) {
                resourceId = R.drawable.arrows_up;
            } else if (timeSort == DESC_SORT) {
                resourceId = R.drawable.arrows_bottom;
            } else {
                resourceId = R.drawable.arrows_bottom;
            }
            mViewRateSort.setBackgroundResource(resourceId);
            mTvTime.setTextColor(Color.parseColor("#333333"));
            mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);
        } else if (currentIndex == 2) {
            mTvDefalut.setTextColor(Color.parseColor("#333333"));
            mVievDefalut.setVisibility(View.GONE);
            mTvRateSort.setTextColor(Color.parseColor("#333333"));
            mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvTime.setTextColor(Color.parseColor("#fd5401"));
            int resourceId = -1;
            if (timeSort == ASC_SORT) {
                resourceId = R.drawable.arrows_up;
            } else if (timeSort == DESC_SORT) {
                resourceId = R.drawable.arrows_bottom;
            } else {
                resourceId = R.drawable.arrows_bottom;
            }
            mViewTime.setBackgroundResource(resourceId);
        } else {
            mTvDefalut.setTextColor(Color.parseColor("#fd5401"));
            mVievDefalut.setVisibility(View.GONE);
            mTvRateSort.setTextColor(Color.parseColor("#333333"));
            mViewRateSort.setBackgroundResource(R.drawable.arrows_bottom_gray);
            mTvTime.setTextColor(Color.parseColor("#333333"));
            mViewTime.setBackgroundResource(R.drawable.arrows_bottom_gray);

            rateSort = -1;
            this.timeSort = -1;
        }

    }

    /**
     * Row views cached per list item; cdt keeps the running countdown so a later bind of the same
     * row can cancel it.
     */
    private class ViewHolder {
        TextView name;
        TextView invest;
        TextView investLabel;
        TextView time;
        TextView timeLable;
        TextView minMoney;
        TextView progress;
        TextView avaliableMoney;

        View viewStatus;
        SeekBar seekBar;
        TextView hours;
        TextView minutes;
        TextView secondes;
        CountDownTimer cdt;
    }

    private CountDownTimer startCountDownTimer(final ViewHolder viewHolder, long time) {
        // Remaining time in milliseconds; a start time already passed is raised to 1000, so the
        // timer runs for one second and then hides the area in onFinish.
        long times = time - System.currentTimeMillis();
        // The status area is shown before the timer starts; callers may hide it again right after.
        viewHolder.viewStatus.setVisibility(View.VISIBLE);

        if (times < 1000) {
            times = 1000;
        }

        CountDownTimer cdt = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long hours;
                long minutes;
                long secondes;
                // Splits the remaining time into fields; e.g. 3,725,000 ms gives hours 1, minutes
                // 62 - 60 = 2, seconds 3725 - 120 - 3600 = 5, shown as 01:02:05.
                hours = millisUntilFinished / (60 * 60 * 1000);
                minutes = millisUntilFinished / (60 * 1000) - 60 * hours;
                secondes = millisUntilFinished / 1000 - 60 * minutes - 60 * hours * 60;

                viewHolder.hours.setText(String.format("%02d", hours));
                viewHolder.minutes.setText(String.format("%02d", minutes));
                viewHolder.secondes.setText(String.format("%02d", secondes));
            }

            @Override
            public void onFinish() {
                viewHolder.viewStatus.setVisibility(View.GONE);
            }

        };
        // The timer is started here and returned so the caller can keep it in the holder and
        // cancel it later.
        cdt.start();
        return cdt;
    }
}
