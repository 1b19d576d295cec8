/*
 * Lists banks from AppBusinessByHttp.getBankList in an AppListView, showing each bank's icon, name
 * and limit text. In choice mode, set from the CHOICE_BANK argument, a tap returns the chosen
 * BinkEntity to the hosting activity, which then closes.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BinkEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;

public class BanksFragment extends AppFragment {
    /**
     * Set from the CHOICE_BANK argument in initData; it is false by default, so taps do nothing
     * unless the host turned choice mode on.
     */
    private boolean isChoiceBank = false;
    @Override
    public int getLayoutResID() {
        return R.layout.bank_list;
    }

    @Override
    public void initView() {
        // The anonymous AppListView supplies the item layout, holder creation, data fetch, row
        // binding and tap handling for this list.
        new AppListView<ViewHolder,BinkEntity>(getActivity(),getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_bank;
            }

            @Override
            public BanksFragment.ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                holder.icon = (ImageView) root.findViewById(R.id.icon_bank);
                holder.name = (TextView) root.findViewById(R.id.textView_bank_name);
                holder.desc = (TextView) root.findViewById(R.id.textView_bank_desc);
                return holder;
            }

            @Override
            public ListResponse<BinkEntity> getData(int page) {
                // The page number is ignored: every call asks for the same full list.
                return AppBusinessByHttp.getInstance().getBankList();
            }

            @Override
            public void setData(ViewHolder viewHolder, BinkEntity data) {
                // icon_defalut_bank is the fallback image passed to the loader for the bank icon.
                ImageLoaderHelper.getInstance().displayImage(BanksFragment.this,
                        data.bankIcon,
                        viewHolder.icon,R.drawable.icon_defalut_bank);
                viewHolder.name.setText(data.bankName);
                viewHolder.desc.setText(data.bankLimit);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, BinkEntity data) {
                // In choice mode, the tapped entry goes back under BANK_DATA with RESULT_OK and
                // the activity finishes; otherwise the tap is ignored.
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
        if (getArguments() != null) {
            isChoiceBank = getArguments().getBoolean(Banks.CHOICE_BANK,false);
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
    }
}
