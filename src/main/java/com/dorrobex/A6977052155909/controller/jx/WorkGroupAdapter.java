package com.dorrobex.A6977052155909.controller.jx;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jxccp.im.chat.mcs.entity.JXWorkgroup;

import java.util.List;

/**
 * 客服技能组列表：每行显示技能组名称，点击进入该技能组的会话
 */
public class WorkGroupAdapter extends BaseAdapter {

    public interface OnEnterGroupListener {
        void onEnter(String mcsId, String displayName);
    }

    private FragmentActivity activity;
    private List<JXWorkgroup> workGroups;
    private OnEnterGroupListener onEnterGroupListener;

    public WorkGroupAdapter(FragmentActivity activity, List<JXWorkgroup> workGroups) {
        this.activity = activity;
        this.workGroups = workGroups;
    }

    public void setOnEnterGroupListener(OnEnterGroupListener onEnterGroupListener) {
        this.onEnterGroupListener = onEnterGroupListener;
    }

    @Override
    public int getCount() {
        return workGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return workGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final JXWorkgroup workGroup = workGroups.get(position);
        ((TextView) convertView).setText(workGroup.getDisplayName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterGroupListener.onEnter(workGroup.getMcsId(), workGroup.getDisplayName());
            }
        });
        return convertView;
    }
}
