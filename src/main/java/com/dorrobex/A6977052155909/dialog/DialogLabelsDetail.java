/*
 * Bottom-anchored dialog listing ExtSupportEntity items, each row showing a title and its content.
 * newInstance stores the list in the arguments as a Serializable. onCreateView sizes the window to
 * full width and 60% of the display height, pinned to the bottom edge, and initData reads the list
 * back and hands it to MyArrayAdapter. The finish button or a touch outside the dialog dismisses
 * it, while row taps are only forwarded to the analytics agent.
 */
package com.dorrobex.A6977052155909.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.ExtSupportEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class DialogLabelsDetail extends BaseDialogFragment {
    private ListView listView;
    private static String ARG_DATA = "arg_data";
    private List<ExtSupportEntity> data;

    public DialogLabelsDetail() {
    }

    public static DialogLabelsDetail newInstance(ArrayList<ExtSupportEntity> data) {
        DialogLabelsDetail dialog = new DialogLabelsDetail();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window can be adjusted here
        // before the content view is returned.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置居于底部
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
        // Height is 60% of the display, truncated to an int: a 1280-pixel-high display gives 768.
        lp.height = (int) (display.getHeight() * 0.6);
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setWindowAnimations(R.style.fragmentStyle);
        // Lets a touch outside the sheet close it, as well as the finish button.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_label_detail;
    }

    @Override
    public void initView(View v) {
        listView = (ListView) v.findViewById(R.id.listView2);
        v.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // The cast is unchecked, so the stored value must be the list given to newInstance.
            // Only when there are no arguments at all does an empty list stand in.
            data = (List<ExtSupportEntity>) getArguments().getSerializable(ARG_DATA);
        } else {
            data = new ArrayList<>();
        }
        MyArrayAdapter adapter = new MyArrayAdapter(data);
        listView.setAdapter(adapter);
        // This listener only reports the tap to VdsAgent; rows have no action of their own.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
            }
        });
    }

    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    /**
     * Holds a row's two TextViews in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView title;
        private TextView content;
    }

    /**
     * Keeps the list reference it is given and reads it directly for count and rows.
     */
    protected class MyArrayAdapter extends BaseAdapter {
        private List<ExtSupportEntity> data;

        public MyArrayAdapter(List<ExtSupportEntity> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so an id follows the position rather than the entity.
            return i;
        }

        @NonNull
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when one is passed in; otherwise it inflates item_label_more
            // with a null parent, which ignores the root's layout params, and attaches a new
            // holder.
            ViewHolder holder ;
            if (view == null) {
                holder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.item_label_more, null);
                holder.title = (TextView) view.findViewById(R.id.textView_bank_name);
                holder.content = (TextView) view.findViewById(R.id.textView_bank_desc);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(data.get(i).borrow_support_type_title);
            holder.content.setText(data.get(i).borrow_support_type_content);
            return view;
        }
    }
}
