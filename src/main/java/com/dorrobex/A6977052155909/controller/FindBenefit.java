/*
 * Lists promotional activities page by page through AppListView, which pulls each page from
 * AppBusinessByHttp.activityList. Each row shows an image, title, start–end time and an expired
 * flag. Tapping a row that is not expired opens WebFrame with sharing enabled.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.ActivityEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;

/**
 * 发现--活动
 */
public class FindBenefit extends AppActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.benefit_list;
    }


    @Override
    public void initView() {
        new AppHeader(this, "航友惠", true);

        // The list wrapper inflates item_benefit per row, builds a ViewHolder through initView,
        // fills it through setData and routes taps to itemClick.
        new AppListView<ViewHolder, ActivityEntity>(FindBenefit.this,
                getWindow().getDecorView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_benefit;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                holder.content = (ImageView) root.findViewById(R.id.icon_content);
                holder.contentFlag = (TextView) root.findViewById(R.id.textView_flag);
                holder.title = (TextView) root.findViewById(R.id.textview_msg_title);
                holder.time = (TextView) root.findViewById(R.id.textview_msg_time);
                return holder;
            }

            @Override
            public ListResponse<ActivityEntity> getData(int page) {
                return AppBusinessByHttp.getInstance().activityList(page);
            }

            @Override
            public void setData(ViewHolder viewHolder, ActivityEntity data) {
                // is_guoqi "1" marks an expired activity and shows the flag; any other value, null
                // included, hides it.
                if (TextUtils.equals(data.is_guoqi,"1")) {
                    viewHolder.contentFlag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.contentFlag.setVisibility(View.GONE);
                }

                ImageLoaderHelper.getInstance().displayImage(FindBenefit.this,data.link_img, viewHolder.content);
                // Joins the two raw strings, so "0501" and "0531" display as "0501-0531".
                viewHolder.time.setText(data.start_time + "-" + data.end_time);
                viewHolder.title.setText(data.party_name);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, ActivityEntity data) {
                // Expired rows ignore taps. The same url is passed as both page and share link,
                // and isShare travels as the string "true".
                if (!TextUtils.equals(data.is_guoqi,"1")) {//没过期者可以点击
                    Intent i = new Intent(FindBenefit.this, WebFrame.class);
                    i.putExtra("title", data.party_name);
                    i.putExtra("url", data.url);
                    i.putExtra("shareUrl",data.url);
                    i.putExtra("isShare",String.valueOf(true));
                    FindBenefit.this.startActivity(i);
                }

            }

        };
    }

    @Override
    public void initData() {
    }


    /**
     * Holds the four row views found once in initView, so setData does not look them up again.
     */
    class ViewHolder {
        ImageView content;
        TextView contentFlag;
        TextView time;
        TextView title;
    }

}
