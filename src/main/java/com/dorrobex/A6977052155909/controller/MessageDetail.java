/*
 * Loads one message's detail by the msgId extra and shows its title, send time and text, keeping
 * the content view hidden until the reply arrives. The position extra is only carried back: once
 * the request has succeeded, the back key returns RESULT_OK with msgId and position, which
 * MessageBox uses to mark that entry read.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.MessageEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class MessageDetail extends AppActivity
{
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;
    private View mViewContent;
    
    /** 消息id */
    private int msgId;
    /** 当前项的位置 */
    private int postion;
    
    /** 是否已经读取消息详情 */
    private boolean isRead = false;
    
    @Override
    public int getLayoutResID()
    {
        return R.layout.message_detail;
    }
    
    @Override
    public void initView()
    {
        new AppHeader(MessageDetail.this, "消息详情", true);
        mTvTitle = (TextView) findViewById(R.id.textview_msg_title);
        mTvTime = (TextView) findViewById(R.id.textview_msg_time);
        mTvContent = (TextView) findViewById(R.id.textview_msg_content);
        mViewContent = findViewById(R.id.content);
        // The content stays hidden until initUI fills it, so empty fields are never shown.
        mViewContent.setVisibility(View.GONE);
    }
    
    @Override
    public void initData()
    {
        msgId = getIntent().getIntExtra("msgId", 0);
        postion = getIntent().getIntExtra("position", 0);
        // A missing msgId reads as 0 and closes the screen with no request and no result.
        if (msgId == 0)
        {
            finish();
            return;
        }
        
        new AppAsyncTask<HttpResponse<MessageEntity>>(this, true, true)
        {
            @Override
            public HttpResponse<MessageEntity> getData()
            {
                return AppBusinessByHttp.getInstance().messageDetail(msgId);
            }
            
            @Override
            public void onSucceed(HttpResponse<MessageEntity> result)
            {
                // isRead is set even for an empty reply, but that case finishes right here, which
                // bypasses onBackPressed and so returns no result.
                isRead = true;
                if(result !=null && result.ret != null)
                {
                    initUI(result.ret);
                }
                else
                {
                    finish();
                }
            }
        };
        
    }
    
    protected void initUI(MessageEntity msg)
    {
        mViewContent.setVisibility(View.VISIBLE);
        mTvTitle.setText(msg.title);
        mTvTime.setText(msg.send_time);
        // The message text is prefixed with the text_space string resource.
        mTvContent.setText(TextUtils.concat(getString(R.string.text_space),msg.msg));
    }
    
    @Override
    public void onBackPressed()
    {
        // Both branches finish; only the read case first sets RESULT_OK with the two extras
        // MessageBox reads.
        if (isRead)
        {
            Intent data = new Intent();
            data.putExtra("position", postion);
            data.putExtra("msgId", msgId);
            setResult(RESULT_OK, data);
            finish();
        }
        else
        {
            finish();
        }
    }
}
