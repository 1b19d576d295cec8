/*
 * Stand-in for the jxccp customer-service SDK's chat screen (com.jxccp.ui.view.JXChatFragment), which is
 * not served here. It is a local chat with no server: the conversation list, an input with a send button,
 * and the host's function panel under them. What the visitor sends (text, a picked or taken photo, a quick
 * question, a rating, a commodity) is added to the list, and JXImManager.Message tells its listeners.
 */
package com.jxccp.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jxccp.im.chat.manager.JXImManager;
import com.jxccp.ui.entities.JXCommodity;
import com.jxccp.ui.listeners.JXChatGeneralCallback;

import java.io.File;
import java.util.List;

public class JXChatFragment extends Fragment {

    /** Where the camera writes the photo the host asked for with request code 20. */
    public File cameraPhoto;
    /** The stand-in has no robot: the visitor always chats with an agent. */
    public boolean isChatWithRobot;

    private ArrayAdapter<String> messages;
    private LinearLayout functionPanel;
    private List<Integer> functionImages;
    private List<String> functionNames;
    private JXChatGeneralCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setText(getArguments().getString("jx_skills_displayName", getArguments().getString("jx_username")));
        root.addView(title);

        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messages = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(messages);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setHint("请输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    input.setText("");
                    addMessage(text);
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);

        functionPanel = new LinearLayout(context);
        root.addView(functionPanel);
        showFunctionPanel();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callback.onChatSession(isChatWithRobot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 16) {
            addMessage("[图片] " + data.getData());
        } else if (requestCode == 20) {
            addMessage("[图片] " + cameraPhoto.getName());
        }
    }

    /**
     * The panel's items: images.get(i) with names.get(i); a click on item i reports i and images.get(i).
     */
    public void configFunctionPanel(List<Integer> images, List<String> names) {
        functionImages = images;
        functionNames = names;
        if (functionPanel != null) {
            showFunctionPanel();
        }
    }

    public void setJXChatGeneralCallback(JXChatGeneralCallback callback) {
        this.callback = callback;
    }

    public void sendRichText(JXCommodity commodity) {
        addMessage(commodity.title);
    }

    /** Offers the ratings; the one chosen is sent into the chat. */
    public void showEvaluateWindow(Object message, boolean isSessionEnd) {
        choose("请对本次服务进行评价", new String[]{"非常满意", "满意", "一般", "不满意"}, "评价：");
    }

    /** Offers the configured quick questions; the one chosen is sent into the chat. */
    public void showQuickQuestionWindows() {
        choose("常见问题", JXImManager.McsUser.getInstance().getQuickQuestions().toArray(new String[0]), "");
    }

    private void choose(String title, final String[] items, final String prefix) {
        new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addMessage(prefix + items[which]);
            }
        }).show();
    }

    private void showFunctionPanel() {
        functionPanel.removeAllViews();
        for (int i = 0; i < functionImages.size(); i++) {
            final int position = i;
            TextView item = new TextView(getActivity());
            item.setGravity(Gravity.CENTER);
            item.setText(functionNames.get(i));
            item.setCompoundDrawablesWithIntrinsicBounds(0, functionImages.get(i), 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFunctionItemClick(position, functionImages.get(position));
                }
            });
            functionPanel.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void addMessage(String text) {
        messages.add(text);
        JXImManager.Message.getInstance().notifyNewMessage();
    }
}
