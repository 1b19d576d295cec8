/*
 * Shows the user's current holdings as a list, with fund name, share amount, source of funds, and
 * a status and income or redemption-date line that depend on the fund type. Every page request
 * returns the same full hold list from one call. When the fragment comes back after a pause, the
 * list refreshes. Tapping an item loads the user account over HTTP and runs it through a filter
 * that is created on first use. The detail page opens only if the filter passes and the account
 * allows redemption. The filter is released in onDestroy.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter;
import com.dorrobex.A6977052155909.data.HundsunHoldEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

// 持仓列表
public class AccountInvestingRecordsFs extends AppFragment implements ScrollableHelper.ScrollableContainer, LazyFragmentPagerAdapter.Laziable {

    /**
     * Created in initView; onResume and getScrollableView both use it.
     */
    private AppListView<ViewHolder, HundsunHoldEntity> listview;
    /**
     * Starts false, so the first onResume after creation does not refresh. Only a return from
     * onPause reloads the list.
     */
    private boolean isPause = false;
    /**
     * Created lazily on the first item tap, then destroyed and set to null in onDestroy.
     */
    private AccountFSFilter mAccountFSFilter;

    @Override
    public void onResume() {
        if (isPause) {
            listview.refreshing();
        }
        isPause = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (mAccountFSFilter != null){
            mAccountFSFilter.destory();
            mAccountFSFilter = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_invest_list;
    }

    @Override
    public void initView() {
        listview = new AppListView<ViewHolder, HundsunHoldEntity>(getActivity(), getView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_investment_record8;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.name = (TextView) root.findViewById(R.id.tv_product_name);
                hold.status = (TextView) root.findViewById(R.id.tv_status);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.todayIncomLable = (TextView) root.findViewById(R.id.tv_income_desc);
                hold.todayIncome = (TextView) root.findViewById(R.id.tv_income);
                hold.sourceLabel = (TextView) root.findViewById(R.id.tv_source_desc);
                hold.source = (TextView) root.findViewById(R.id.tv_source);
                return hold;
            }

            @Override
            public ListResponse<HundsunHoldEntity> getData(int page) {
                // The page argument is ignored, so every load gets the whole hold list.
                return HundsunAPI.getInstance().getHoldList();
            }

            @Override
            public void setData(ViewHolder viewHolder, HundsunHoldEntity data) {
                viewHolder.name.setText(data.fund_name);
                viewHolder.money.setText(HJSUtil.formatMoney(data.current_share) + "元");

                viewHolder.sourceLabel.setText("资金来源");
                StringBuilder sb = new StringBuilder();
                // capital_mode "AS" shows a fixed account label. Any other mode builds an optional
                // "bank-" prefix followed by the account's last digits.
                if (TextUtils.equals("AS", data.capital_mode)) {
                    sb.append("航交所账户");
                } else {
                    if (!TextUtils.isEmpty(data.bank_name)) {
                        sb.append(data.bank_name).append("-");
                    }
                    String bankNO = data.bank_account;
                    if (!TextUtils.isEmpty(bankNO)) {
                        // Keeps at most the last four characters: "6222021234" becomes "1234", and
                        // a short "12" stays whole and shows as "尾号12".
                        bankNO = bankNO.substring(bankNO.length() >= 4 ? bankNO.length() - 4 : 0, bankNO.length());
                        sb.append("尾号").append(bankNO);
                    }
                }
                viewHolder.source.setText(sb.toString());

                AppStorageByFile.getInstance().getUserAccount();
                // ofund_type "2" shows yesterday's income and a status, and "9" shows a redemption
                // date. For any other type the status is hidden and the label and income are
                // cleared.
                if (TextUtils.equals(data.ofund_type, "2")) {
                    // 展示昨日收益
                    viewHolder.todayIncomLable.setText("昨日收益");
                    viewHolder.todayIncome.setText(HJSUtil.formatMoney(data.today_income) + "元");
                    // 状态
                    viewHolder.status.setVisibility(View.VISIBLE);
                    // Only redemption "2" counts as redeemed; any other value, null included,
                    // shows the redeemable text.
                    if ("2".equals(data.redemption)) {
                        viewHolder.status.setText("已赎回");
                    } else {
                        viewHolder.status.setText("可赎回");
                    }
                    // A fully transparent background, so only the blue text marks the status.
                    viewHolder.status.setBackgroundColor(0x00000000);
                    viewHolder.status.setTextColor(AccountInvestingRecordsFs.this.getResources().getColor(R.color.textview_color_blue));
                }
                // 展现赎回日期
                else if (TextUtils.equals(data.ofund_type, "9")) {
                    // For type "9", any redemption value other than "1" or "2" hides the status
                    // but keeps its space (INVISIBLE, not GONE).
                    if (!TextUtils.equals(data.redemption, "1") && !TextUtils.equals(data.redemption, "2")) {
                        viewHolder.status.setVisibility(View.INVISIBLE);
                    } else {
                        if (TextUtils.equals(data.redemption, "1")) {
                            viewHolder.status.setText("可赎回");
                        } else if (TextUtils.equals(data.redemption, "2")) {
                            viewHolder.status.setText("已赎回");
                        }
                        viewHolder.status.setVisibility(View.VISIBLE);
                        viewHolder.status.setBackgroundColor(0x00000000);
                        viewHolder.status.setTextColor(AccountInvestingRecordsFs.this.getResources().getColor(R.color.textview_color_blue));
                    }
                    viewHolder.todayIncomLable.setText("赎回日期");

                    // 赎回确认日期
                    String date = data.share_expire_date;
                    try {
                        // Turns a yyyyMMdd expiry string into yyyy-MM-dd. If parsing fails, for
                        // example on null or another format, the raw share_expire_date is shown
                        // unchanged.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        Date tmp = sdf.parse(date);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        date = sdf1.format(tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        date = data.share_expire_date;
                    }
                    viewHolder.todayIncome.setText(date);
                } else {
                    // Other fund types clear both income fields and hide the status, so no text
                    // set for another type stays on this row.
                    viewHolder.status.setVisibility(View.INVISIBLE);
                    viewHolder.todayIncomLable.setText("");
                    viewHolder.todayIncome.setText("");
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, final HundsunHoldEntity data) {
                // The account is fetched again on every tap, and the navigation decision is made
                // only in onSucceed.
                AppBusinessByHttp.getInstance().getUserAccount(AccountInvestingRecordsFs.this.getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                    @Override
                    public void onSucceed(UserAccount userAccount) {
                        // A missing account or missing personalData ends the tap silently.
                        if(userAccount == null || userAccount.personalData == null){
                            return;
                        }
                        if (mAccountFSFilter == null){
                            mAccountFSFilter = new AccountFSFilter();
                        }
                        // Only a true result from the filter lets the tap go on; the activity is
                        // passed so the filter can act on it.
                        boolean isFilter = mAccountFSFilter.doFilter(userAccount, AccountInvestingRecordsFs.this.getActivity());
                        if (isFilter){
                            // isCanRedemption "1" opens FinancialSystem with the item's detailUrl
                            // under "fsurl". Otherwise the server's reason text is toasted if it
                            // is not empty.
                            if (TextUtils.equals(userAccount.personalData.isCanRedemption, "1")){
                                final Intent intent = new Intent(AccountInvestingRecordsFs.this.getActivity(), FinancialSystem.class);
                                intent.putExtra("fsurl", data.detailUrl);
                                AccountInvestingRecordsFs.this.startActivity(intent);
                            }else{
                                String canRedemptionText = userAccount.personalData.isCanRedemptionText;
                                if (!TextUtils.isEmpty(canRedemptionText)){
                                    AppUtils.showToast(AccountInvestingRecordsFs.this.getContext(), canRedemptionText);
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public void initData() {
    }

    @Override
    public View getScrollableView() {
        // Returns the inner refreshable list view. If any part of that chain is missing, the
        // hosting activity is finished and null is returned.
        if (listview != null && listview.getListView() != null && listview.getListView().getRefreshableView() != null) {
            return listview.getListView().getRefreshableView();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
    }

    /**
     * Filled once per row in initView and reused by setData.
     */
    private class ViewHolder {
        TextView name;
        TextView status;
        TextView money;
        TextView todayIncomLable;
        TextView todayIncome;
        TextView sourceLabel;
        TextView source;
    }
}
