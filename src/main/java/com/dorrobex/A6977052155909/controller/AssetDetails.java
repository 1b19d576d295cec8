/*
 * Lists account money records filtered by one of eight type codes, starting from the ASSET_TYPE
 * intent extra (TYPE_ALL by default). Tapping the top bar toggles a drop-down PopupWindow of type
 * rows. Picking a different type stores it in type, updates the title and check marks, clears the
 * adapter and calls refreshing, so getData loads again with the new type; picking the current type
 * only closes the popup. isExpand, the title arrow icon and the dim background view are kept in
 * step by the popup's dismiss listener, which runs whichever way the popup closes.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

//资产明细界面
public class AssetDetails extends AppActivity implements View.OnClickListener {
    private AppListView<ViewHolder,RecordEntity> listView;

    /**
     * These codes are passed unchanged as the type argument of getUserMoneyDetail and also select
     * the title and the checked row.
     */
    public static final int TYPE_ALL = 1; //所有出入账明细
    public static final int TYPE_INCOME = 2; //投资收益
    public static final int TYPE_INVEST = 3;//投资
    public static final int TYPE_RECHARGE = 4;//充值
    public static final int TYPE_WITHDRAW = 5;//提现
    public static final int TYPE_REPAYMENT = 6;//本息回收
    public static final int TYPE_AWARD = 7;//平台奖励
    public static final int TYPE_FEE = 10;      //手续费
    /**
     * Intent extra key read once in initView to choose the starting type.
     */
    public static final String ASSET_TYPE = "ASSET_TYPE";
    private PopupWindow mPopupWindow;
    private View view;
    private TextView mTvTitle;
    private ImageView mIvTitle;
    private View mViewBack;
    private View mViewActBg;

    /**
     * Text color for positive amounts; COLOR_SUB below is used for zero or negative amounts.
     */
    private final int COLOR_ADD = Color.parseColor("#fe8101");
    private final int COLOR_SUB = Color.parseColor("#2b8324");

    private CheckedTextView mCbAll;
    private CheckedTextView mCbIncome;
    private CheckedTextView mCbRepayment;
    private CheckedTextView mCbPlatformAward;
    private CheckedTextView mCbInvest;
    private CheckedTextView mCbRecharge;
    private CheckedTextView mCbWithdraw;
    private CheckedTextView mCbFee;
    /**
     * Current filter, read by getData each time it loads, so changing it before refreshing changes
     * what is fetched.
     */
    private int type = TYPE_ALL;
    /**
     * True while the popup is meant to be open, so that a top-bar tap can toggle it.
     */
    private boolean isExpand = false;

    @Override
    public int getLayoutResID() {
        return R.layout.asset_detail;
    }

    @Override
    public void initView() {
        mIvTitle = (ImageView) findViewById(R.id.icon_title);
        mViewBack = findViewById(R.id.btn_header_back);
        mViewActBg = findViewById(R.id.act_bg);
        mTvTitle = (TextView) findViewById(R.id.tv_header_title);
        mViewActBg.setVisibility(View.GONE);
        // With no extra present the list starts on TYPE_ALL.
        type = getIntent().getIntExtra(ASSET_TYPE,TYPE_ALL);

        // At this point the popup's check boxes have not been looked up yet, so setCheckBox
        // returns early and only the title is set; showPopuWindow sets the checks later, each time
        // the popup opens.
        setHeadTitle(type);

        initPopuWindow();

        listView = new AppListView<ViewHolder,RecordEntity>(this,getWindow().getDecorView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_asset;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                holder.name = root.findViewById(R.id.textView_transfer_name);
                holder.time = root.findViewById(R.id.textView_transfer_time);
                holder.money =root.findViewById(R.id.textview_avilable_buy_money);
                holder.status = root.findViewById(R.id.textView_state);
                return holder;
            }

            @Override
            public ListResponse<RecordEntity> getData(int page) {
                // Reads the field type when each load runs, not a value captured earlier, so loads
                // started after a filter change use the new type.
                return AppBusinessByHttp.getInstance().getUserMoneyDetail(page,type);
            }

            @Override
            public void setData(ViewHolder viewHolder, RecordEntity data) {
                CharSequence money;
                // The string is parsed only to test its sign, and the text is built from the
                // original string. "50" gets COLOR_ADD and "+<formatted>元"; "-50" or "0" gets
                // COLOR_SUB and no plus sign.
                float amount = HJSUtil.getFloat(data.amount);
                if(amount<=0){
                    viewHolder.money.setTextColor(COLOR_SUB);
                    money = TextUtils.concat(HJSUtil.formatMoney(data.amount),"元");
                }else {
                    viewHolder.money.setTextColor(COLOR_ADD);
                    money = TextUtils.concat("+",HJSUtil.formatMoney(data.amount),"元");
                }
                viewHolder.money.setText(money);
                // desc and descfull are joined with no separator between them.
                viewHolder.name.setText(TextUtils.concat(data.desc,data.descfull));
                viewHolder.time.setText(data.dt);
                // The status column shows the record's balance framed as "可用余额<balance>元".
                viewHolder.status.setText(TextUtils.concat("可用余额",HJSUtil.formatMoney(data.balance),"元"));
            }

            @Override
            public void itemClick(ViewHolder viewHolder, RecordEntity data) {
            }
        };


        findViewById(R.id.topBar).setOnClickListener(this);
        mViewBack.setOnClickListener(this);
    }

    /**
     * Also updates the check marks. A code matching no branch leaves the title unchanged, and
     * setCheckBox clears every box without checking one.
     */
    private void setHeadTitle(int type) {
        setCheckBox(type);
        if(type == TYPE_ALL){
            mTvTitle.setText("定期资金明细");
        }else if(type == TYPE_AWARD){
            mTvTitle.setText("平台奖励");
        }else if(type == TYPE_REPAYMENT){
            mTvTitle.setText("本息回款");
        }else if(type == TYPE_RECHARGE){
            mTvTitle.setText("充值");
        }else if(type == TYPE_WITHDRAW){
            mTvTitle.setText("取现");
        }else if(type == TYPE_INCOME){
            mTvTitle.setText("收款");
        }else if(type == TYPE_INVEST){
            mTvTitle.setText("投资");
        }else if (type == TYPE_FEE){
            mTvTitle.setText("手续费");
        }
    }

    private void setCheckBox(int type) {
        // Returns early until initPopuWindow has found the check boxes.
        if (mCbAll == null || mCbIncome == null || mCbInvest == null
                || mCbPlatformAward == null || mCbRecharge == null || mCbRepayment == null || mCbWithdraw == null)
            return;
        // Clearing first means at most one box is checked after each call.
        clearCheck();
        if(type == TYPE_ALL){
            mCbAll.setChecked(true);
        }else if(type == TYPE_AWARD){
            mCbPlatformAward.setChecked(true);
        }else if(type == TYPE_REPAYMENT){
            mCbRepayment.setChecked(true);
        }else if(type == TYPE_RECHARGE){
            mCbRecharge.setChecked(true);
        }else if(type == TYPE_WITHDRAW){
            mCbWithdraw.setChecked(true);
        }else if(type == TYPE_INCOME){
            mCbIncome.setChecked(true);
        }else if(type == TYPE_INVEST){
            mCbInvest.setChecked(true);
        }else if (type == TYPE_FEE){
            mCbFee.setChecked(true);
        }
    }

    private void clearCheck() {
        mCbAll.setChecked(false);
        mCbIncome.setChecked(false);
        mCbInvest.setChecked(false);
        mCbPlatformAward.setChecked(false);
        mCbRecharge.setChecked(false);
        mCbWithdraw.setChecked(false);
        mCbRepayment.setChecked(false);
        mCbFee.setChecked(false);
    }

    @Override
    public void initData() {
        // Starts with the collapsed arrow icon and the popup marked closed.
        mIvTitle.setImageResource(R.drawable.icon_expand);
        isExpand = false;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.btn_header_back:
                onBackPressed();
                break;
            // Every type row follows the same pattern. Choosing the type already shown only closes
            // the popup, which avoids a reload. Otherwise the row updates type, title and checks,
            // clears the rows of the old type, reloads, and closes the popup; the dismiss listener
            // then resets the arrow and isExpand.
            case R.id.ll_invest:
                if(type == TYPE_INVEST){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_INVEST;
                setHeadTitle(type);
                // The adapter is emptied before refreshing, so rows from the previous type are not
                // left among the new results.
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_all:
                if(type == TYPE_ALL){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_ALL;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_income:
                if(type == TYPE_INCOME){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_INCOME;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_repayment:
                if(type == TYPE_REPAYMENT){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_REPAYMENT;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_platform_award:
                if(type == TYPE_AWARD){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_AWARD;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_out:
                if(type == TYPE_WITHDRAW){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_WITHDRAW;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_in:
                if(type == TYPE_RECHARGE){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_RECHARGE;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.ll_fee:
                if(type == TYPE_FEE){
                	dismissPopuWindow();
                	break;
                }
                type = TYPE_FEE;
                setHeadTitle(type);
                listView.getAdapter().clear();
                listView.refreshing();
                dismissPopuWindow();
                break;
            case R.id.topBar:
                // If the popup was closed by an outside tap or a row choice, the dismiss listener
                // has already set isExpand to false, so the next tap here opens it again instead
                // of trying to close it.
                isExpand = !isExpand;
                if (isExpand) {
                    mIvTitle.setImageResource(R.drawable.icon_shrink);
                    // The popup drops down under the back-button view.
                    showPopuWindow(mViewBack);
                } else {
                    mIvTitle.setImageResource(R.drawable.icon_expand);
                    dismissPopuWindow();
                }
                break;
        }
    }

    private void dismissPopuWindow() {
        // Skips dismissal when there is no popup or it is not showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Closing the popup on pause also runs the dismiss listener, so the background, icon and
        // isExpand are reset before the activity leaves the foreground.
        dismissPopuWindow();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissPopuWindow();
        // Nulling the field makes later show and dismiss calls skip through their null checks.
        mPopupWindow = null;
        super.onDestroy();
    }

    private void initPopuWindow() {
        // The content view and the popup are each created only once, but the row listeners and
        // check-box lookups run again on every call.
        if (view == null)
            view = getLayoutInflater().inflate(R.layout.view_asset_type, null);
        if (mPopupWindow == null)
            mPopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.ll_all).setOnClickListener(this);
        view.findViewById(R.id.ll_income).setOnClickListener(this);
        view.findViewById(R.id.ll_repayment).setOnClickListener(this);
        view.findViewById(R.id.ll_platform_award).setOnClickListener(this);
        view.findViewById(R.id.ll_invest).setOnClickListener(this);
        view.findViewById(R.id.ll_in).setOnClickListener(this);
        view.findViewById(R.id.ll_out).setOnClickListener(this);
        view.findViewById(R.id.ll_fee).setOnClickListener(this);
        mCbAll = view.findViewById(R.id.ctv_all);
        mCbIncome = view.findViewById(R.id.ctv_income);
        mCbRepayment = view.findViewById(R.id.ctv_repayment);
        mCbPlatformAward = view.findViewById(R.id.ctv_award);
        mCbInvest = view.findViewById(R.id.ctv_invest);
        mCbRecharge = view.findViewById(R.id.ctv_recharge);
        mCbWithdraw = view.findViewById(R.id.ctv_withdraw);
        mCbFee = view.findViewById(R.id.ctv_money);
        // Keeps the dim background, isExpand and the arrow icon consistent whichever way the popup
        // closes: row choice, outside tap, top-bar tap or onPause.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewActBg.setVisibility(View.GONE);
                isExpand = false;
                mIvTitle.setImageResource(R.drawable.icon_expand);
            }
        });
    }

    private void showPopuWindow(View parent) {
        // Skips opening when there is no popup, when it is already showing, or when the activity
        // is finishing.
        if (mPopupWindow != null && !mPopupWindow.isShowing() && !isFinishing()) {
            // The checks are refreshed on every open, so the current type is always the marked
            // row.
            setCheckBox(type);
            mViewActBg.setVisibility(View.VISIBLE);
            // Focusable and outside-touchable, together with a background drawable, let a tap
            // outside the popup dismiss it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Shown through the GrowingIO agent, anchored below parent with no x or y offset.
            VdsAgent.showAsDropDown(mPopupWindow, parent, 0, 0);
        }
    }

    /**
     * Cached views for one record row, filled by initView and written by setData.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        TextView money;
        TextView status;
    }
}
