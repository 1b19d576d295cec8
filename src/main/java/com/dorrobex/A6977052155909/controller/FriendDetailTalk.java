/*
 * Shows one TalkEntity passed in the intent under TALKENTITY: a header image from a resource id
 * and four labelled text fields. If the extra is missing, the screen leaves through onBackPressed
 * instead of filling the views. The dialog click handler only forwards the event to VdsAgent.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.TalkEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FriendDetailTalk extends AppActivity implements DialogInterface.OnClickListener{
    public static final String TALKENTITY = "TalkEntity";
    private ImageView ivHead;
    private TextView tvLabel;
    private TextView tvViewPoint;
    private TextView tvUser;
    private TextView tvArticle;


    @Override
    public int getLayoutResID() {
        return R.layout.friend_talk_detail;
    }

    @Override
    public void initView() {
        new AppHeader(this,"同党说",true);
        this.ivHead = (ImageView) findViewById(R.id.iv_head);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.tvViewPoint = (TextView) findViewById(R.id.tv_viewpoint);
        this.tvUser = (TextView) findViewById(R.id.tv_user_id);
        this.tvArticle = (TextView) findViewById(R.id.tv_article);
    }

    @Override
    public void initData() {
        TalkEntity data = (TalkEntity) getIntent().getSerializableExtra(TALKENTITY);
        if(data == null){
            onBackPressed();
        }else{
            // resInner is used as a drawable resource id, not as a URL or bitmap.
            this.ivHead.setImageResource(data.resInner);
            // Java string concatenation shows a null field as the text "null" after its label.
            this.tvViewPoint.setText("客户声音："+data.viewpoint);
            this.tvUser.setText(data.identity+"："+data.userName);
            this.tvLabel.setText("标签："+data.userLabel);
            this.tvArticle.setText(data.article);
        }
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The click is only passed to VdsAgent; no dialog button changes anything on this screen.
        VdsAgent.onClick(this, dialog, which);
    }

}
