/*
 * Shows a scrolling list of testimonial cards whose data is built in memory rather than fetched.
 * initView creates the header and an anonymous AppListView. Its getData wraps the fixed list from
 * getTalks in a successful ListResponse, setData binds each TalkEntity to a ViewHolder, and
 * itemClick opens FriendDetailTalk with the tapped entity. The first entity is left blank and acts
 * as a banner row: its article is empty, so it is drawn as a plain header image and ignores taps.
 * initData is empty, so all setup happens in initView.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.data.ListResult;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.TalkEntity;

import java.util.ArrayList;
import java.util.List;

public class FriendTalk extends AppActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.friend_talk;
    }

    @Override
    public void initView() {
        // The header object is created only for its effect on the screen; no reference to it is
        // kept.
        new AppHeader(this, "同党说", true);
        // The list is given the window's decor view as its root, so it works with the views of the
        // whole friend_talk layout set by getLayoutResID.
        new AppListView<ViewHolder, TalkEntity>(this, getWindow().getDecorView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_friend_talk;
            }

            @Override
            public ViewHolder initView(View mRootView) {
                // Each row's views are looked up once here and kept in the holder, so setData can
                // bind them without repeating findViewById.
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.rl_bg = (RelativeLayout) mRootView.findViewById(R.id.rl_talk_bg);
                viewHolder.ivHead = (ImageView) mRootView.findViewById(R.id.iv_head);
                viewHolder.tvLabel = (TextView) mRootView.findViewById(R.id.tv_label);
                viewHolder.tvViewPoint = (TextView) mRootView.findViewById(R.id.tv_viewpoint);
                viewHolder.tvUser = (TextView) mRootView.findViewById(R.id.tv_user_id);
                return viewHolder;
            }

            @Override
            public ListResponse<TalkEntity> getData(int page) {
                // The page number does not change the content: every page returns the same five
                // entities. pageCount is set equal to page, so page 1 gives dataCount 5 and
                // pageCount 1. retCode 200 marks the response as a success.
                ListResponse<TalkEntity> respone = new ListResponse<>();
                respone.retCode = 200;
                respone.retMsg = "成功";

                respone.ret = new ListResult<>();
                respone.ret.page = page;

                respone.ret.list = getTalks();
                respone.ret.dataCount = respone.ret.list.size();
                respone.ret.pageCount = page;
                return respone;
            }

            @Override
            public void setData(ViewHolder viewHolder, TalkEntity entity) {
                // An empty article marks the banner row, which shows only the header background.
                // Both branches set every view's visibility, so a holder bound again to the other
                // kind of row never keeps the wrong views shown or hidden.
                if (TextUtils.isEmpty(entity.article)) {
                    viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_header_talk);
                    viewHolder.ivHead.setVisibility(View.GONE);
                    viewHolder.tvViewPoint.setVisibility(View.GONE);
                    viewHolder.tvUser.setVisibility(View.GONE);
                    viewHolder.tvLabel.setVisibility(View.GONE);
                } else {
                    // Only sex 1 picks the male background; any other value, including the default
                    // 0, picks the female one.
                    if (entity.sex == 1) {
                        viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_talk_man);
                    } else {
                        viewHolder.rl_bg.setBackgroundResource(R.drawable.icon_talk_femal);
                    }
                    viewHolder.ivHead.setImageResource(entity.res);
                    viewHolder.tvViewPoint.setText(entity.viewpoint);
                    // The user line joins identity and name with a full-width colon, and the label
                    // line adds a fixed prefix.
                    viewHolder.tvUser.setText(entity.identity + "：" + entity.userName);
                    viewHolder.tvLabel.setText("标签：" + entity.userLabel);

                    viewHolder.ivHead.setVisibility(View.VISIBLE);
                    viewHolder.tvViewPoint.setVisibility(View.VISIBLE);
                    viewHolder.tvUser.setVisibility(View.VISIBLE);
                    viewHolder.tvLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, TalkEntity entity) {
                // Only rows with an article open the detail screen, so the banner does nothing
                // when tapped. The entity is passed under the key "TalkEntity", which needs
                // TalkEntity to be Serializable or Parcelable.
                if (!TextUtils.isEmpty(entity.article)) {
                    Intent intent = new Intent(FriendTalk.this, FriendDetailTalk.class);
                    intent.putExtra("TalkEntity", entity);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * The list order is the order of the add calls, not the numbering of the variable names: the
     * banner first, then four testimonials. resInner is set on each testimonial but is not read in
     * this class.
     */
    private List<TalkEntity> getTalks() {
        List<TalkEntity> list = new ArrayList<>();
        // This entity keeps all its default field values; its empty article is what makes it the
        // banner row.
        TalkEntity entity0 = new TalkEntity();
        list.add(entity0);

        TalkEntity entity1 = new TalkEntity();
        entity1.viewpoint = "安全有保障的理财方式";
        entity1.sex = 0;
        entity1.res = R.drawable.icon_head_grace;
        entity1.resInner = R.drawable.icon_head_grace_inner;
        entity1.identity = "企业白领";
        entity1.userLabel = "忙、理财小白、安全感低！";
        entity1.userName = "Grace";
        entity1.article = "  作为一名普通的白领，对于理财并没有太多的心得，股市不敢轻易入，而市场上眼花缭乱的理财平台太多，想找一个平台进行理财吧，又经常看到新闻讲各种平台的不安全、跑路等情况，迟迟未敢进行投资。闺蜜是海航空姐，悄悄告诉我她经常四处飞，没有时间进行财务管理，闲钱都会放在海航集团旗下的前海航交所理财平台，推荐我也试一下。于是我谨小慎微地投资了第一笔两万元理财金，四个月后收到了我的本金和收益，从此之后我会定期把闲置资金托付给前海航交所进行投资理财，有大集团担保，自然会有睡得安稳的好收益。";
        list.add(entity1);

        TalkEntity entity4 = new TalkEntity();
        entity4.sex = 1;
        entity4.res = R.drawable.icon_head_liu;
        entity4.resInner = R.drawable.icon_head_liu_inner;
        entity4.viewpoint = "当银行使用的稳定收益平台";
        entity4.identity = "私企老板";
        entity4.userLabel = "分散投资，资金灵活！";
        entity4.userName = "刘先生";
        entity4.article = "  知道前海航交所，是在乘坐海航的飞机上看到的介绍，海航是世界五百强，这样一家含着金钥匙出生的平台，加上有亚太财险多年的管理和风控经验，安全性不用说。虽然市场上还有其他收益更高的理财产品，但经过理性比较，我还是选择了兼具安全性与收益率的前海航交所，毕竟在安全性堪比银行的前提下，他的利率要比银行高出好几倍。我本人有分散投资的习惯，除了把钱投股市，我必然会有一笔稳定资金放在前海航交所。";
        list.add(entity4);

        TalkEntity entity3 = new TalkEntity();
        entity3.sex = 0;
        entity3.res = R.drawable.icon_head_fancy;
        entity3.resInner = R.drawable.icon_head_fancy_inner;
        entity3.viewpoint = "学习出入理财门";
        entity3.identity = "毕业生";
        entity3.userLabel = "分散投资，资金灵活！";
        entity3.userName = "Fancy";
        entity3.article = "  以前没想过理财，反正花爸妈的钱不心疼。。。等自己开始挣钱后才知道钱是流水，随兴所至，月月光。股市火？呵，热闹是他们的，我什么也没有，留给股市一个凄凉的背影。银行存款？那么点收益还不如花个痛快。关注前海航交所从了解互联网金融开始，前海航交所有海航集团做信用背书，而且专注航空航运领域，风险几乎为零。收益在7%～15%之间，相比起某某宝也很有优势。对于我这种理财小白，不用盯盘，不用担心资金安全，就能获得如此收益也是极好的。推荐大家尝试！";
        list.add(entity3);

        TalkEntity entity5 = new TalkEntity();
        entity5.sex = 0;
        entity5.res = R.drawable.icon_head_wang;
        entity5.resInner = R.drawable.icon_head_wang_inner;
        entity5.viewpoint = "中老年人更需理性理财";
        entity5.identity = "退休编辑";
        entity5.userLabel = "分散投资，资金灵活！";
        entity5.userName = "王太太";
        entity5.article = "  我曾经从事财经方面的工作，所以在照看孙子之余，也喜欢琢磨投资理财。我和老伴曾经买过黄金，炒过楼市，也算是赚了点小钱。但是去年开始黄金价格一路下跌，我心怀遗憾地退出了黄金领域。在儿媳妇的引导下接触了互联网理财，在众多平台中我唯独相中前海航交所，因为它是海航集团旗下的，我是海南人，海航这个品牌我们都认的！我平均每月投入一万元，每月获得1000多元稳定利息，我很喜欢这样的理财方式，并在我的朋友圈进行了普及，希望更多中老年人能理性理财！";
        list.add(entity5);

        return list;
    }

    /**
     * Holds the five views of one row, so binding a row needs no further view lookups.
     */
    private class ViewHolder {

        RelativeLayout rl_bg;

        ImageView ivHead;

        TextView tvLabel;

        TextView tvViewPoint;

        TextView tvUser;

    }
}
