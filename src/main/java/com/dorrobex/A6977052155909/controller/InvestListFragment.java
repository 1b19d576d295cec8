/*
 * Shows one tab of an investment list, picked by the "position" argument: 0 loads paged loan
 * products, 1 loads a single unpaged product list, and any other value loads paged transfer
 * listings. initView builds an AppListView whose getData, setData and itemClick each read that
 * argument again, so all three must use the same numbering. The list reloads in onResume after a
 * pause, and for position 1 each time getUserVisibleHint is called. listView is assigned only in
 * initView, and the hooks that call refreshing use it directly.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.PbForInvestList;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InvestListFragment extends AppFragment {

    private AppListView<ViewHolder, InvestEntity> listView;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from a
     * pause from the first resume, where it is still false and nothing reloads.
     */
    private boolean isPuase;

    @Override
    public void onPause() {

        isPuase = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        //每次屏幕恢复时，加载数据
        if(getUserVisibleHint() && getArguments().getInt("position", 0) != 1 && isPuase){
            // getUserVisibleHint is evaluated first in this condition, so position 1 has already
            // reloaded there; this branch covers the other positions when visible and returning
            // from a pause.
            listView.refreshing();
        }
        // Cleared after the check so that a later resume with no onPause in between does not
        // reload again.
        isPuase = false;
        super.onResume();
    }

    /**
     * 需要在显示的时候加载数据
     */
    @Override
    public boolean getUserVisibleHint() {
        // The check is a side effect of a getter: for position 1 every call reloads the list,
        // including the call made from onResume, while the returned flag is the unchanged
        // superclass value.
        if (getArguments().getInt("position", 0) == 1) {
            listView.refreshing();
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.invest_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // AppListView receives the activity and this fragment's root view; the callbacks below
        // turn each InvestEntity into text on a ViewHolder built from R.layout.item_invest.
        listView=new AppListView<ViewHolder, InvestEntity>(getActivity(),getView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_invest;
            }

            @Override
            public ViewHolder initView(View view) {
                // Looks up every row widget once so setData can reuse them; list_total_hint is
                // kept as a plain View because only its visibility and click listener are used.
                ViewHolder holder=new ViewHolder();
                holder.name=(TextView)view.findViewById(R.id.textView_transfer_name);
                holder.money=(TextView)view.findViewById(R.id.textview_avilable_buy_money);
                holder.invest=(TextView)view.findViewById(R.id.textview_invest);
                holder.timeLable=(TextView)view.findViewById(R.id.textviw_time_label);
                holder.time=(TextView)view.findViewById(R.id.textview_time);
                holder.unit=(TextView)view.findViewById(R.id.textview_unit);
                holder.stateTip=(TextView)view.findViewById(R.id.textview_invest_state);
                holder.stateBg=(PbForInvestList)view.findViewById(R.id.PbForInvestList);
                holder.pb_ic=(View)view.findViewById(R.id.pb_ic);
                holder.pb_tv=(View)view.findViewById(R.id.pb_tv);
                holder.pb_tv_inner=(TextView)view.findViewById(R.id.pb_tv_inner);
                holder.list_total_hint=view.findViewById(R.id.list_total_hint);
                holder.list_total_hint_tv=(TextView)view.findViewById(R.id.list_total_hint_tv);

                holder.textview_invest_hint=(TextView)view.findViewById(R.id.textview_invest_hint);
                return holder;
            }

            @Override
            public ListResponse<InvestEntity> getData(int page) {

                // The page number is passed on for position 0 and for the transfer list, while
                // position 1 ignores it and fetches one whole list; the other arguments are
                // constant zeros.
                int tag=getArguments().getInt("position", 0);
                if (tag == 0) {
                    return AppBusinessByHttp.getInstance().investList(page, 0, 0);
                } else if (tag == 1) {
                  return AppBusinessByHttp.getInstance().getHdsProdList();
                } else {
                  return AppBusinessByHttp.getInstance().investTransferList(page, 0, 0, 0);
                }
            }

            @Override
            public void setData(ViewHolder holder, InvestEntity data) {
                // Binding is skipped once the fragment is detached, since getResources throws when
                // no host is attached.
                if(isAdded()) {
                    int tag = getArguments().getInt("position", 0);
                    if (tag == 0) {
                        holder.name.setText(data.borrow_name_cut);
                        holder.invest.setText(data.borrow_interest_rate_show);
                        holder.time.setText(data.borrow_duration);
                        holder.unit.setText(data.borrow_duration_unit);

                        holder.textview_invest_hint.setText(getResources().getString(R.string.textview_interest_tip1));
                        holder.timeLable.setText("期限");

                        // Stays null unless recommend_type is 1, so setCompoundDrawables removes
                        // the right-hand marker for every other item.
                        Drawable leftd=null;
                        //新手标
                        if (data.recommend_type == 1) {
                            leftd=getResources().getDrawable(R.drawable.ic_guide_new2);
                            leftd.setBounds(0, 0, leftd.getMinimumWidth(), leftd.getMinimumHeight());
                        }
                        holder.name.setCompoundDrawables(null, null, leftd, null);

                        // Each listed status sets the visibility of both pb_ic and pb_tv, the
                        // state label, stateBg's colour and fill, and the money text; an unlisted
                        // status leaves those views as they were.
                        switch (data.borrow_status) {
                            case 100://即将开始
                                holder.pb_ic.setVisibility(View.VISIBLE);
                                holder.pb_tv.setVisibility(View.GONE);
                                holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_1);
                                holder.stateTip.setText("即将开始");
                                holder.stateBg.init(Color.parseColor("#4b83df"), 0);
                                // A product that has not started shows its total borrow_money,
                                // whereas status 2 below shows the remaining need instead.
                                String money = HJSUtil.formatMoney(data.borrow_money);
                                holder.money.setText("总金额" + money + "元");
                                break;
                            case 2:
                                holder.pb_ic.setVisibility(View.GONE);
                                holder.pb_tv.setVisibility(View.VISIBLE);
                                // The int cast drops any fraction, so a progress of 45.8 reads
                                // "45", while stateBg below gets the unconverted value as its
                                // fill.
                                holder.pb_tv_inner.setText((int) data.progress + "");
                                holder.stateTip.setText("立即投资");
                                holder.stateBg.init(Color.parseColor("#fe8101"), data.progress);
                                money = HJSUtil.formatMoney(data.need);
                                holder.money.setText("可投金额" + money + "元");
                                break;

                            case 4://复审中
                                holder.pb_ic.setVisibility(View.VISIBLE);
                                holder.pb_tv.setVisibility(View.GONE);
                                holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_3);
                                holder.stateTip.setText("复审中");
                                holder.stateBg.init(Color.parseColor("#bcbcbc"), 0);
                                holder.money.setText("");
                                break;
                            case 6://回款中
                                holder.pb_ic.setVisibility(View.VISIBLE);
                                holder.pb_tv.setVisibility(View.GONE);
                                holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_2);
                                holder.stateTip.setText("回款中");
                                holder.stateBg.init(Color.parseColor("#bcbcbc"), 0);
                                holder.money.setText("");
                                break;
                            case 7://已回款
                                holder.pb_ic.setVisibility(View.VISIBLE);
                                holder.pb_tv.setVisibility(View.GONE);
                                holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_4);
                                holder.stateTip.setText("已回款");
                                holder.stateBg.init(Color.parseColor("#74ba0a"), 0);
                                holder.money.setText("");
                                break;
                            default:
                                break;
                        }
                    } else if (tag == 1) {
                        holder.name.setText(data.name);
                        // Cuts the rate at its first percent sign so only the number shows, e.g.
                        // "8.5%" becomes "8.5"; a null or empty rate is shown as it is.
                        String rate=data.interest_rate;
                        if(!TextUtils.isEmpty(rate)){
                            if(rate.contains("%")){
                                rate=rate.substring(0, rate.indexOf('%'));
                            }
                        }
                        holder.invest.setText(rate);
                        holder.time.setText(data.earnings);
                        // Product rows have no duration unit, so the unit view is blanked.
                        holder.unit.setText("");

                        holder.textview_invest_hint.setText(data.interest_rate_text);
                        holder.timeLable.setText(data.earnings_text);

                        holder.pb_ic.setVisibility(View.VISIBLE);
                        holder.pb_tv.setVisibility(View.GONE);
                        holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_5);
                        holder.stateTip.setText("立即认购");
                        holder.stateBg.init(Color.parseColor("#fe8101"), 0);
                        // The minimum amount is shown as received, without formatMoney.
                        holder.money.setText(data.min);

                    } else {
                        // Only the first item carries the summary header with the count of
                        // successful transfers; all other rows hide it.
                        int pos=getPosition(data);
                        if(pos == 0){
                            holder.list_total_hint.setVisibility(View.VISIBLE);
                            // succeedCount comes from the most recent list response, not from the
                            // row's own entity.
                            holder.list_total_hint_tv.setText("成功转让"+getListResponse().ret.succeedCount+"个转让项目");
                            // A new listener is attached each time the first row is bound; it
                            // opens WebFrame with the transfer-rule URL and a fixed title.
                            holder.list_total_hint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    Intent intent=new Intent(getActivity(), WebFrame.class);
                                    intent.putExtra("url", Constant.URL_TRANSFER_RULE);
                                    intent.putExtra("title","债权转让规则");
                                    startActivity(intent);

                                }
                            });
                        }else{
                            holder.list_total_hint.setVisibility(View.GONE);
                        }
                        holder.name.setText(data.borrow_name_cut);
                        holder.invest.setText(data.buyedRate);
                        holder.textview_invest_hint.setText(getResources().getString(R.string.textview_interest_tip2));
                        holder.time.setText(data.lefttimeStr);
                        holder.unit.setText(data.lefttimeStr_unit);
                        holder.timeLable.setText("剩余期限");


                        // Status 1 shows a finished transfer with no price; status 2 shows the
                        // formatted transfer_price and the subscribe label; any other status
                        // leaves the state views unchanged.
                        switch (data.status) {

                            case 1://转让成功
                                holder.money.setText("");
                                holder.pb_ic.setVisibility(View.VISIBLE);
                                holder.pb_tv.setVisibility(View.GONE);
                                holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_4);
                                holder.stateTip.setText("成功转让");
                                holder.stateBg.init(Color.parseColor("#74ba0a"), 0);
                                break;

                            case 2://转让中
                                String money = HJSUtil.formatMoney(data.transfer_price);
                                holder.money.setText("转让价格" + money + "元");
                                holder.pb_ic.setVisibility(View.VISIBLE);
                                holder.pb_tv.setVisibility(View.GONE);
                                holder.pb_ic.setBackgroundResource(R.drawable.ic_pb_investlist_5);
                                holder.stateTip.setText("立即认购");
                                holder.stateBg.init(Color.parseColor("#fe8101"), 0);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void itemClick(ViewHolder holder, InvestEntity data) {
                // Taps are routed by the same position value as getData, and some item states
                // deliberately do nothing.
                int tag=getArguments().getInt("position", 0);
                if (tag == 0) {
                    // Only items with status 100 or 2 open TenderDetail; items in other states
                    // ignore the tap.
                    if (data.borrow_status == 100 || data.borrow_status == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TenderDetail.class);
                        intent.putExtra("Investid", data.investId);
                        intent.putExtra("is_tty", data.is_tty);
                        startActivity(intent);
                    }
                } else if (tag == 1) {

                    // A logged-in user with no detailUrl gets a list reload instead of a new
                    // screen; a logged-out user is sent to LoginActivity first.
                    if (AppBusinessByHttp.getInstance().isLogin()) {
                        if (TextUtils.isEmpty(data.detailUrl)) {
                            listView.refreshing();
                        } else {
                            Intent intent = new Intent(getActivity(), FinancialSystem.class);
                            intent.putExtra("fsurl", data.detailUrl);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("tag", true);
                        startActivity(intent);
                    }
                } else if (tag == 2 && data.status == 2) {

                    // Only position 2 rows whose status is 2 open TransferDetail, so, unlike in
                    // getData and setData, a position above 2 ignores taps.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TransferDetail.class);
                    intent.putExtra("Investid", data.investTransferId);
                    startActivity(intent);

                }
            }

            // Only delegates to AppListView's own refresh.
            @Override
            public void refreshing() {
                super.refreshing();
            }
        };

    }

    /**
     * Holds the widgets looked up in initView; setData writes to them for all three list kinds, so
     * a field left untouched by one branch keeps its earlier text.
     */
    private class ViewHolder {

        TextView name;
        TextView money;
        TextView invest;
        TextView time;
        TextView unit;
        TextView timeLable;
        TextView stateTip;
        PbForInvestList stateBg;
        View pb_tv;
        View pb_ic;
        TextView pb_tv_inner;
        View list_total_hint;
        TextView list_total_hint_tv;
        TextView textview_invest_hint;
    }
}
