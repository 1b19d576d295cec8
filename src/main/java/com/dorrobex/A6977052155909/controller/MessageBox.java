/*
 * Shows a paged, swipeable list of messages fetched over HTTP, with pull-to-refresh, load more, a
 * mark-all-read header button and a detail screen for each message. initData and refresh request
 * page initPage through getMessageData, and load more asks for page+1. Each non-empty reply either
 * replaces or extends the adapter's data and updates page and isLastItem, which decide whether
 * later load-more calls make a request. Tapping an item opens MessageDetail for a result, and
 * onActivityResult then marks that entry read in place or reloads the first page. The
 * mark-all-read button sends its request only when the adapter holds at least one entry with
 * status 0.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.widget.swipelistview.BaseSwipeListViewListener;
import app.baseframework.widget.swipexlistview.XListView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.MessageEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.widget.MessageBaseAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面
 *
 */
public class MessageBox extends AppActivity
{
    /** 进入 查看消息详情页面 请求码 */
    private final int REQ_MSG_DETAIL = 101;
    /**
     * Working list handed to the adapter; getMessageData reassigns it to the adapter's data on
     * load more and to the reply's list on refresh, so it is not a stable reference.
     */
    private List<MessageEntity> list = new ArrayList<MessageEntity>();
    private MessageBaseAdapter adapter;
    private XListView listView;
    private View empty;
    
    /** 是否已经到最后一页数据了 */
    public boolean isLastItem;
    
    /** 消息列表 初始第一页 */
    private int initPage = 1;
    /** 消息列表 当前页码 */
    private int page = initPage;
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        /** 进入 查看消息详情页面 请求码 */
            case REQ_MSG_DETAIL:
                // Only a RESULT_OK reply carrying data acts; MessageDetail sets that only after
                // its detail request succeeded, so backing out earlier leaves the list as it is.
                if (resultCode == RESULT_OK && data != null)
                {
                    // The -1 defaults mark missing extras, and a missing msgId falls through to
                    // the full reload below.
                    int msgId = data.getIntExtra("msgId", -1);
                    int position = data.getIntExtra("position", -1);
                    if (msgId != -1)
                    {
                        // The position is checked against the adapter count before getItem, and
                        // the entry's msgId must also match; e.g. position 3 with a count of 2
                        // reloads page initPage, while an in-range position whose msgId differs
                        // changes nothing and does not reload.
                        if (position != -1 && listView.getAdapter().getCount() > position)
                        {
                            MessageEntity msg = (MessageEntity) listView.getAdapter().getItem(position);
                            if (msg != null && msg.msgId == msgId)
                            {
                                // Status 1 is read and 0 is unread throughout this class; only the
                                // local entry changes, and notifyDataSetChanged redraws it.
                                msg.status = 1;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            /** 当消息页面没有传值回来，或者经过下拉刷新后，重新刷新一下消息列表  */
                            getMessageData(initPage,false);
                        }
                    }
                    else
                    {
                        /** 当消息页面没有传值回来，或者经过下拉刷新后，重新刷新一下消息列表  */
                        getMessageData(initPage,false);
                    }
                }
                break;
        }
    }
    
    @Override
    public int getLayoutResID()
    {
        return R.layout.message_list;
    }
    
    @Override
    public void initView()
    {
        // The header's text button is the mark-all-read control, and its text color is taken from
        // resources.
        TextView tvReaded = (TextView) (new AppHeader(this, "消息中心", true)).showTextViewBtn("标为已读");
        tvReaded.setTextColor(getResources().getColor(R.color.txt_agreement));
        tvReaded.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                /** 将所有未读消息置为已读  */
                
                if(adapter.getData()!=null && !adapter.getData().isEmpty())
                {
                    List<MessageEntity> messages = adapter.getData();
                    //是否有未读消息
                    boolean isUNRead = false;
                    
                    // Scans for the first unread entry, and reaching the last index without one
                    // shows the toast and ends the click; e.g. statuses [1, 1] return at i = 1,
                    // while [1, 0] break at i = 1 with isUNRead set.
                    for (int i = 0; i < messages.size(); i++)
                    {
                        if( messages.get(i).status == 0)
                        {
                            isUNRead = true;
                            break;
                        }
                        
                        if(i == messages.size()-1)
                        {
                            AppUtils.showToast(MessageBox.this, "没有未读消息");
                            return;
                        }
                    }
                            
                    if(isUNRead)
                    {
                        // The request passes -1 to messageRead, and the reply's update_num decides
                        // whether any local entries change.
                        new AppAsyncTask<HttpResponse<MessageEntity>>(MessageBox.this, true, true)
                        {
                            public HttpResponse<MessageEntity> getData()
                            {
                                return AppBusinessByHttp.getInstance().messageRead(-1);
                            }
                            
                            public void onSucceed(HttpResponse<MessageEntity> result)
                            {
                                if (result != null && result.ret != null)
                                {
                                    // A positive update_num flips every status-0 entry in the
                                    // adapter to 1; zero or less leaves the list as it is and only
                                    // shows the toast.
                                    if(result.ret.update_num > 0)
                                    {
                                        /** 本地将消息状态修改为已读  */
                                        for (int i = 0; i < adapter.getCount(); i++)
                                        {
                                            MessageEntity msg = (MessageEntity) adapter.getItem(i);
                                            if (msg.status == 0)
                                            {
                                                msg.status = 1;
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    else
                                    {
                                        AppUtils.showToast(MessageBox.this, "没有未读消息");
                                    }
                                   
                                }
                            }
                            
                        };
                        
                    }
                 
                }
                else
                {
                    AppUtils.showToast(MessageBox.this, "没有未读消息");
                }
                
                
            }
            
        });
        listView = (XListView) findViewById(R.id.listView);
        empty = findViewById(R.id.empty_hint_list_footer);
        // The adapter is given the list view itself; its data arrives later through bindData in
        // getMessageData.
        adapter = new MessageBaseAdapter(this, listView);
        listView.setAdapter(adapter);
        
        /**
         * These are the swipe listview settings. you can change these
         * setting as your requirement
         */
        listView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels * 0.6f); // left side offset
        // The left and right offsets are both 0.6 of the display width, e.g. a 1080 px wide screen
        // gives 648 px each.
        listView.setOffsetRight(getResources().getDisplayMetrics().widthPixels * 0.6f); // right side offset
        listView.setAnimationTime(30); // Animation time
        listView.setSwipeOpenOnLongPress(true); // enable or disable SwipeOpenOnLongPress
        listView.setSwipeCloseAllItemsWhenMoveList(true);
        
        listView.setSwipeListViewListener(new BaseSwipeListViewListener()
        {
            @Override
            public void onClickFrontView(int position)
            {
                super.onClickFrontView(position);

                // The reported position is one higher than the adapter index, so position 1 reads
                // entry 0; the unadjusted position goes into the extra and comes back to
                // onActivityResult, which looks it up through listView.getAdapter() instead.
                MessageEntity data = (MessageEntity) adapter.getItem(position-1);
                if (data != null)
                {
                    Intent intent = new Intent(MessageBox.this, MessageDetail.class);
                    intent.putExtra("msgId", data.msgId);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQ_MSG_DETAIL);
                    // Any rows left swiped open are closed as the detail screen is started.
                    listView.closeOpenedItems();
                }
            }
            
            @Override
            public void onClickBackView(int position)
            {
                super.onClickBackView(position);
            }
            
            @Override
            public void onLastListItem()
            {
                super.onLastListItem();
            }
            
            @Override
            public void onFirstListItem()
            {
                super.onFirstListItem();
            }
            
            @Override
            public void onMove(int position, float x)
            {
                super.onMove(position, x);
            }
            
        });
        
        listView.setPullLoadEnable(true); //设置是否加载更多
        listView.setPullRefreshEnable(true); //设置是否下拉刷新
        listView.setXListViewListener(new XListView.IXListViewListener()
        {
            /** 加载最新 */
            @Override
            public void onRefresh()
            {
                /** 从第一页加载最新消息 */
                getMessageData(initPage,false);
               
            }
            
            /** 加载更多 */
            @Override
            public void onLoadMore()
            {
                // Once the last page is reached no request is made, but both spinners are still
                // stopped so the footer does not stay in its loading state.
                if (!isLastItem)
                {
                    /** 在当前的基础上加载更多  */
                    getMessageData(page+1,true);
                }
                else
                {
                    listView.stopLoadMore();
                    listView.stopRefresh();
                }
                
            }
        });
        
        listView.setLayoutAnimation(getAnimationController());
    }
    
    @Override
    public void initData()
    {
        
        // The list stays invisible and the empty hint visible until the first reply decides which
        // of them to show.
        listView.setVisibility(View.INVISIBLE);
        empty.setVisibility(View.VISIBLE);
        
        getMessageData(initPage,false);
       
    }
    
    /**
     * 获取消息列表数据
     * @param  pages 页码
     * @param forPullLoad 是否是加载更多
     */
    private void getMessageData(final int pages,final boolean forPullLoad)
    {
        // getData issues the page request and onSucceed applies the reply; both spinners are
        // stopped first, so they end whatever the reply holds.
        new AppAsyncTask<ListResponse<MessageEntity>>(this, true, true)
        {
            public ListResponse<MessageEntity> getData()
            {
                return AppBusinessByHttp.getInstance().messageList(pages);
            }

            public void onSucceed(ListResponse<MessageEntity> result)
            {
                listView.stopLoadMore();
                listView.stopRefresh();
                
                // Only a non-empty list counts as data. A null reply, a null ret or an empty list
                // shows the empty hint and hides the list, also when answering a load more, and
                // leaves page and isLastItem unchanged.
                if (result != null && result.ret!=null && result.ret.list != null && !result.ret.list.isEmpty())
                {
                    empty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    /** 页码更新 */
                    page = pages;
                    // Load more appends to the adapter's current data; because page only advances
                    // on a non-empty reply, a failed or empty page+1 request leaves page where it
                    // was, and the next load more asks for that same page again.
                    if(forPullLoad)
                    {
                        /**  上拉加载更多，在原有listview中新增数据   */
                        list = adapter.getData();
                        list.addAll(result.ret.list);
                    }
                    else
                    {
                        /**  下拉刷新，获取最新的数据并替换原有列表    */
                        list.clear();
                        // Refresh swaps in the reply's list, dropping everything loaded so far,
                        // and page has already been set back to the requested first page above.
                        list = result.ret.list;
                    }
                    
                    adapter.bindData(list);
                    
                  /** 检查是否到最后页  */
                    if(result.ret.page == result.ret.pageCount)
                    {
                        // isLastItem is true only when the reply's page equals pageCount, e.g.
                        // page 3 of 3; page 2 of 3 clears it, so onLoadMore next asks for page 3.
                        isLastItem =  true;
                    }
                    else
                    {
                        isLastItem = false;
                    }
                    
                    
                }
                else
                {
                    empty.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onFail(int errorCode, String errorMsg)
            {
                // Both spinners are stopped before the base class's failure handling runs, so a
                // failed refresh or load more does not leave them running.
                listView.stopLoadMore();
                listView.stopRefresh();
                super.onFail(errorCode, errorMsg);
            }
        };
    }
    
    /**
     * Builds the list's layout animation: each row fades from alpha 0 to 1 while sliding down from
     * one of its own heights above its place, both over 300 ms.
     */
    protected LayoutAnimationController getAnimationController()  
    {  
        int duration=300;
        AnimationSet set = new AnimationSet(true);  
  
        Animation animation = new AlphaAnimation(0.0f, 1.0f);  
        animation.setDuration(duration);  
        set.addAnimation(animation);  
  
        animation = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f  
                );  
        animation.setDuration(duration);  
        set.addAnimation(animation);  
  
        // A delay of 0.5 staggers rows by half of the 300 ms duration, so with ORDER_NORMAL row 0
        // starts at 0 ms, row 1 at 150 ms and row 2 at 300 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);  
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);  
        return controller;  
    }  
    
}
