/*
 * Shows a paged list of the user's investment records for transfer, loaded from the server through
 * AppBusinessByHttp.getUserInvestTransfer. The fragment argument "position" picks the list: 0 is
 * the transferable and in-transfer list, and any other value is the already-transferred list. The
 * anonymous AppListView built in initView loads pages, binds rows and handles taps. A tap opens
 * InvestRecord, opens Transfer for a result, or shows a DialogBuy confirmation that calls
 * cancelBuy. A RESULT_OK return from Transfer and a successful cancel both call
 * listView.refreshing(), so initView must have set listView before either can arrive.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 转让相关fragment
 */
public class TransferManagerFragment extends AppFragment {
    /**
     * Request code passed to startActivityForResult when Transfer is opened; onActivityResult
     * matches on it to decide whether to reload the list.
     */
    private final int REQ_TRANSFER = 100; // 转让结束
    private AppListView<ViewHolder, RecordEntity> listView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_TRANSFER: {
                // Only RESULT_OK reloads the list; a back press or a cancelled Transfer
                // (RESULT_CANCELED) leaves the current rows unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    listView.refreshing();
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // Drops this fragment's reference to the last cancel dialog when the view goes away;
        // nothing here dismisses the dialog itself.
        if (dialog != null){
            dialog = null;
        }

        super.onDestroyView();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.transfer_manager;
    }

    @Override
    public void initView() {
        // 添加加载列表的AppListView，进行异步加载列表
        listView = new AppListView<ViewHolder, RecordEntity>(
                getActivity(), getView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_transfer;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.name = (TextView) root
                        .findViewById(R.id.textView_transfer_name);
                viewHolder.state = (TextView) root.findViewById(R.id.tv_state);
                viewHolder.time = (TextView) root
                        .findViewById(R.id.textView_transfer_time);
                viewHolder.tip = (TextView) root
                        .findViewById(R.id.textView_tip);
                viewHolder.money = (TextView) root
                        .findViewById(R.id.textview_avilable_buy_money);
                viewHolder.next = (ImageView) root
                        .findViewById(R.id.iv_arrow);

                return viewHolder;
            }

            // Maps the list argument to the server's type code: position 0 asks for type 1, and
            // any other position asks for type 2. For example, position 1 fetches type 2 for the
            // given pageNo.
            @Override
            public ListResponse<RecordEntity> getData(int pageNo) {

                // 0 可转让及转让中列表，1 已转让列表
                int position = getArguments().getInt("position", 0);
                int type;
                if (position == 0) {
                    type = 1;
                } else {
                    type = 2;
                }
                return AppBusinessByHttp.getInstance().getUserInvestTransfer(
                        pageNo, type);
            }

            @Override
            public void setData(ViewHolder viewHolder, final RecordEntity data) {
                int position = getArguments().getInt("position", 0);
                // In the transferable list every row shows the arrow, and the header tip is always
                // hidden.
                if (position == 0) {
                    viewHolder.next.setVisibility(View.VISIBLE);
                    viewHolder.tip.setVisibility(View.GONE);

                } else {
                    viewHolder.next.setVisibility(View.VISIBLE);
                    // In the transferred list only the row at index 0 shows the tip, with
                    // dataCount from the current list response highlighted in orange through
                    // Html.fromHtml. Other rows set it GONE explicitly, because row views are
                    // reused and may still be visible from an earlier bind.
                    int item_position = getPosition(data);
                    if (item_position == 0) {
                        viewHolder.tip.setText(Html.fromHtml("截止到当前，您已转让债权<font color='#fe8101'>"
                                + this.getListResponse().ret.dataCount
                                + "</font>笔"));
                        viewHolder.tip.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tip.setVisibility(View.GONE);
                    }
                }
                viewHolder.name.setText(data.desc);
                viewHolder.state.setText(data.status_name);
                CharSequence c;
                // Status 3 labels data.date as the transfer date, and every other status labels
                // the same field as the repayment date.
                if (data.status == 3) {
                    c = TextUtils.concat(
                            "转让日期", data.date);
                } else {
                    c = TextUtils.concat(
                            "还款日期", data.date);
                }
                viewHolder.time.setText(c);
                viewHolder.money.setText(HJSUtil.formatMoney(data.amount));
            }

            @Override
            public void itemClick(ViewHolder viewHolder, final RecordEntity data) {
                // 0 可转让及转让中列表，1 已转让列表
                int position = getArguments().getInt("position", 0);

                // Transferred rows open the InvestRecord detail and pass the record, type "2" and
                // isTransfered "true", all as strings.
                if (position == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InvestRecord.class);
                    intent.putExtra("record", data);
                    intent.putExtra("type", String.valueOf(2));// 已转让的
                    intent.putExtra("isTransfered", String.valueOf(true));
                    startActivity(intent);
                } else {
                    int status = data.status;
                    // 状态 1 未转让，2 转让中
                    if (status == 1) {
                        Intent intent = new Intent(
                                getActivity(), Transfer.class);
                        int k = getPosition(data);
                        intent.putExtra("position", k);
                        intent.putExtra("tId", data.recordId);
                        startActivityForResult(intent, REQ_TRANSFER);
                    } else if (status == 2) {
                        // Status 2 (transfer in progress) offers a cancel. The limits are parsed
                        // with HJSUtil.getInt, and any negative result is replaced by 10, so a
                        // value parsed as -1 shows as 10. Statuses other than 1 and 2 do nothing
                        // on tap.
                        int cancel_max = HJSUtil.getInt(data.cancel_max);
                        if (cancel_max < 0) {
                            cancel_max = 10;
                        }
                        int cancel_times = HJSUtil.getInt(data.cancel_times);
                        if (cancel_times < 0) {
                            cancel_times = 10;
                        }
                        CharSequence c = TextUtils.concat("同一债权允许债权转让申请上限", String.valueOf(cancel_max), "次，本次转让债权已撤销", String.valueOf(cancel_times), "次");
                        dialog = DialogBuy.newInstance("撤销债权转让", "撤销",
                                c.toString());
                        // Confirming runs cancelBuy on this record; cancle is empty, so dismissing
                        // only closes the dialog.
                        dialog.setonListener(new OnListener() {
                            @Override
                            public void ok() {
                                TransferManagerFragment.this.cancelBuy(data);
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                        // The dialog is shown only if it is not already added and the activity
                        // exists and is not finishing, so no fragment transaction is made against
                        // a dead activity.
                        if (!dialog.isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                            dialog.show(getActivity().getFragmentManager(),
                                    "cancel");
                        }
                    }
                }
            }

        };
    }

    @Override
    public void initData() {

    }

    /**
     * Copies recordId into a final local for the anonymous task. Its getData posts cancelTransfer,
     * and onSucceed reloads the list. onFail is not overridden, so failures take AppAsyncTask's
     * default path.
     */
    private void cancelBuy(RecordEntity data) {
        final int recordID = data.recordId;
        new AppAsyncTask<HttpResponse<Void>>(getActivity(), true, true) {

            @Override
            public HttpResponse<Void> getData() {
                // 撤销
                return AppBusinessByHttp.getInstance().cancelTransfer(recordID);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                listView.refreshing();
            }

        };
    }

    /**
     * Holds the row views that the list's initView finds once, so setData can fill them without
     * looking them up again.
     */
    private class ViewHolder {
        ImageView next;
        TextView money;
        TextView time;
        TextView state;
        TextView name;
        TextView tip;
    }

    /**
     * The most recent cancel dialog; each tap on a status-2 row replaces it, and onDestroyView
     * clears it.
     */
    private DialogBuy dialog;

}
