/*
 * Adapter for a swipeable XListView of messages, where each row shows a title, a send time and
 * swipe-revealed delete and read actions. getView binds the row and routes the two action buttons
 * to deleteItem and read. Each of these closes open swipe rows and calls the server through
 * AppAsyncTask. Each changes the list and redraws only in its success callback. The list is shared
 * by reference: it is whatever the constructor or bindData received, and getData hands it back
 * out. Both actions cast the context to Activity, so the adapter must be built with an Activity.
 */
package com.dorrobex.A6977052155909.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.widget.swipexlistview.XListView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.MessageEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class MessageBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageEntity> list;
    private XListView listView;

    public MessageBaseAdapter(Context context, XListView listView) {
        this(context, listView, null);
    }

    public MessageBaseAdapter(Context context, XListView listView, List<MessageEntity> list) {
        super();
        mContext = context;
        this.listView = listView;
        if (list == null) {
            this.list = new ArrayList<MessageEntity>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when rows above are removed.
        return position;
    }

    private class ViewHolder {
        TextView content, time, backDelete, backRead;
        View readState;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageEntity data = (MessageEntity) list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg, null);
            holder.readState = convertView.findViewById(R.id.unRead);
            holder.content = (TextView) convertView.findViewById(R.id.textview_msg_content);
            holder.time = (TextView) convertView.findViewById(R.id.textview_msg_time);
            holder.backDelete = (TextView) convertView.findViewById(R.id.textview_delete);
            holder.backRead = (TextView) convertView.findViewById(R.id.textview_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Four leading spaces indent the title.
        holder.content.setText(TextUtils.concat("    ", data.title));
        // Status 1 hides the read action and the unread marker, and status 0 shows them. Any other
        // status leaves them as the recycled row had them.
        if (data.status == 1) {
            holder.backRead.setVisibility(View.GONE);
            holder.readState.setVisibility(View.GONE);
        } else if (data.status == 0) {
            holder.backRead.setVisibility(View.VISIBLE);
            holder.readState.setVisibility(View.VISIBLE);
        }
        holder.time.setText(HJSUtil.formatNomarTime(data.send_time));
        // Listeners are replaced on every bind so they capture this call's position.
        holder.backDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                deleteItem(position);
            }
        });
        holder.backRead.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                read(position);
            }
        });
        return convertView;
    }

    /**
     * An already-read message only gets a toast. Otherwise the local status changes only after the
     * server reports at least one updated row.
     */
    public void read(final int position) {
        listView.closeOpenedItems();
        final MessageEntity data = (MessageEntity) getItem(position);
        if (data.status == 1) {
            AppUtils.showToast(mContext, "已经阅读");
            return;
        }
        new AppAsyncTask<HttpResponse<MessageEntity>>((Activity) mContext, true, true) {

            @Override
            public HttpResponse<MessageEntity> getData() {
                return AppBusinessByHttp.getInstance().messageRead(data.msgId);
            }

            @Override
            public void onSucceed(HttpResponse<MessageEntity> result) {
                // An update_num of 0 means nothing changed on the server, so the row stays unread.
                if (result != null && result.ret != null && result.ret.update_num > 0) {
                    data.status = 1;
                    notifyDataSetChanged();
                }

            }
        };

    }

    /**
     * Returns early when there is no list view or the position is past the end. The position may
     * be stale, because it was captured when the row was bound.
     */
    public void deleteItem(final int position) {
        if (listView == null) {
            return;
        }
        listView.closeOpenedItems();

        if (position >= getCount()) {
            return;
        } else {
            // Closes the swiped row at once, before the request is answered.
            listView.closeAnimate(position);
        }

        final MessageEntity item = list.get(position);
        new AppAsyncTask<HttpResponse<Void>>((Activity) mContext, true, true) {

            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().messageDel(item.msgId);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                // Removes the first element equal to the deleted item, at its current index.
                int index = list.indexOf(item);
                if (index >= 0) {
                    list.remove(index);
                    listView.closeAnimate(index);
                    listView.dismiss(index);
                }

                // When the last message goes, the empty-hint view in the parent LinearLayout is
                // shown in place of the list. With any other parent type, the list stays visible
                // and empty.
                if (list.isEmpty()) {
                    ViewParent viewParent = listView.getParent();
                    if (viewParent instanceof LinearLayout) {
                        LinearLayout parent = (LinearLayout) viewParent;
                        View emptyView = parent.findViewById(R.id.empty_hint_list_footer);
                        if (emptyView != null) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    }
                }

                notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                // On failure the row is swiped open again at the original position so the action
                // can be retried.
                listView.openAnimate(position);
            }
        };
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. A non-empty list replaces the
     * current one by reference.
     */
    public void bindData(List<MessageEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MessageEntity> getData() {
        return list;
    }
}
