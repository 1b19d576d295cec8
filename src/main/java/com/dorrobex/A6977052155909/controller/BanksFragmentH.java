/*
 * Same list-and-pick pattern as BanksFragment, but its rows are UserBankInfo entries from
 * topupBankList. Each row's description is built from the per-transaction and daily limits. In
 * choice mode, a tap returns the chosen entry under Banks.BANK_DATA with RESULT_OK and closes the
 * activity.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserBankInfo;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;

public class BanksFragmentH extends AppFragment {
    /**
     * False unless initData finds CHOICE_BANK true in the arguments; while it is false, row taps
     * have no effect.
     */
    private boolean isChoiceBank = false;

    @Override
    public int getLayoutResID() {
        return R.layout.bank_list;
    }

    @Override
    public void initView() {
        new AppListView<ViewHolder,UserBankInfo>(getActivity(),getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_bank;
            }

            @Override
            public BanksFragmentH.ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                holder.icon = (ImageView) root.findViewById(R.id.icon_bank);
                holder.name = (TextView) root.findViewById(R.id.textView_bank_name);
                holder.desc = (TextView) root.findViewById(R.id.textView_bank_desc);
                return holder;
            }

            @Override
            public ListResponse<UserBankInfo> getData(int page) {
                // The page argument is not used, so each load asks for the whole top-up bank list.
                return AppBusinessByHttp.getInstance().topupBankList();
            }

            @Override
            public void setData(ViewHolder viewHolder, UserBankInfo data) {
                ImageLoaderHelper.getInstance().displayImage(BanksFragmentH.this,
                        data.img,
                        viewHolder.icon,R.drawable.icon_defalut_bank);
                viewHolder.name.setText(data.title);
                // Builds "每笔限额X,每日限额Y", where an empty, null or "null" (any letter case) limit
                // becomes 0. Example: single_limit "5000" and total_limit null give
                // 每笔限额5000,每日限额0.
                StringBuffer sb=new StringBuffer();
                sb.append("每笔限额");
                if(TextUtils.isEmpty(data.single_limit)||"null".equalsIgnoreCase(data.single_limit)){
                    sb.append("0");
                }else{
                    sb.append(data.single_limit);
                }
                sb.append(",每日限额");
                if(TextUtils.isEmpty(data.total_limit)||"null".equalsIgnoreCase(data.total_limit)){
                    sb.append("0");
                }else{
                    sb.append(data.total_limit);
                }
                viewHolder.desc.setText(sb.toString());
            }

            @Override
            public void itemClick(ViewHolder viewHolder, UserBankInfo data) {
                // Returns the tapped UserBankInfo under BANK_DATA with RESULT_OK and closes the
                // host; outside choice mode nothing happens.
                if (isChoiceBank){
                    Intent intent = new Intent();
                    intent.putExtra(Banks.BANK_DATA,data);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
            }
        };
    }

    @Override
    public void initData() {
        // Choice mode stays false when the fragment has no arguments.
        if (getArguments() != null){
            if (getArguments() != null) {
                isChoiceBank = getArguments().getBoolean(Banks.CHOICE_BANK,false);
            }
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
    }
}
