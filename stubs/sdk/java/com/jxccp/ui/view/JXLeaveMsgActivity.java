/*
 * Stand-in for the jxccp customer-service SDK's leave-a-message screen (com.jxccp.ui.view.JXLeaveMsgActivity),
 * which is not served here: the visitor writes a message and submits it. The stand-in has no server, so
 * submitting confirms and closes the screen.
 */
package com.jxccp.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class JXLeaveMsgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setText("在线留言");
        root.addView(title);
        final EditText content = new EditText(this);
        content.setHint("请输入留言内容");
        content.setGravity(Gravity.TOP);
        content.setMinLines(5);
        root.addView(content);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.getText().toString().trim().length() == 0) {
                    Toast.makeText(JXLeaveMsgActivity.this, "请输入留言内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(JXLeaveMsgActivity.this, "留言已提交，客服会尽快与您联系", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        root.addView(submit);
        setContentView(root);
    }
}
