/*
 * Lists platform news items in a paged list and opens a tapped item in WebFrame. initView sets the
 * header and builds an anonymous AppListView. That list calls getData with a page number, binds
 * each row through the ViewHolder, and routes taps to itemClick. initData has nothing to load
 * because the list requests its own data.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.PlatformMessageEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;

/**
 * 公司消息界面
 */
public class NewsCompany extends AppActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_news;
    }

    /**
     * Holds the four row views found once in the list's initView, so setData can fill them without
     * looking them up again.
     */
    public class ViewHolder {
        ImageView ivThumb;
        TextView tvTitle;
        TextView tvDate;
        TextView tvClassic;
    }
    @Override
    public void initView() {

        new AppHeader(this, getString(R.string.news_title), true);

        // The list object is not kept in a field; it only receives this activity and the decor
        // view of the window.
        new AppListView<ViewHolder, PlatformMessageEntity>(this, getWindow().getDecorView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_news_company;
            }

            @Override
            public ViewHolder initView(View view) {
                ViewHolder holder = new ViewHolder();
                holder.ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_news_title);
                holder.tvDate = (TextView) view.findViewById(R.id.tv_news_date);
                holder.tvClassic = (TextView) view.findViewById(R.id.tv_news_classic);
                return holder;
            }

            @Override
            public ListResponse<PlatformMessageEntity> getData(int pageNum) {
                // Each call fetches the platform message page with the given number.
                return AppBusinessByHttp.getInstance().platformMessageList(pageNum);
            }

            @Override
            public void setData(ViewHolder holder, PlatformMessageEntity entity) {
                // The thumbnail is drawn with a corner radius of 20, and icon_logo_txt2 is passed
                // as the default drawable.
                ImageLoaderHelper.getInstance().displayCornersImage(NewsCompany.this, entity.news_img, holder.ivThumb, 20F,
                    R.drawable.icon_logo_txt2);
                holder.tvTitle.setText(entity.news_title);
                holder.tvDate.setText(entity.news_time);
                holder.tvClassic.setText(entity.news_cat);
            }

            @Override
            public void itemClick(ViewHolder holder, PlatformMessageEntity entity) {
                Intent intent = new Intent(NewsCompany.this, WebFrame.class);
                intent.putExtra("url", entity.news_link);
                intent.putExtra("title", getString(R.string.news_title));
                // isShare is sent as the String "true", not as a boolean extra, and shareUrl
                // repeats the article link.
                intent.putExtra("isShare", String.valueOf(true));
                intent.putExtra("shareUrl", entity.news_link);
                startActivity(intent);
            }
        };
    }

    @Override
    public void initData() {
    }

}
