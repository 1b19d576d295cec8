/*
 * Horizontal strip that takes every view from a BaseAdapter at once, with no recycling or
 * scrolling of its own, and forwards taps to an AdapterView.OnItemClickListener. setAdapter
 * appends views without clearing, so refresh, which clears first, is the call for replacing the
 * content.
 */
package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyGallery extends LinearLayout {

    private AdapterView.OnItemClickListener onItemClickListener;

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public MyGallery(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Each view is built with a null convertView and a null parent, so the adapter must inflate a
     * fresh view without needing a parent. Items after the first get a left margin of dimen d_17.
     */
    public void setAdapter(BaseAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);

            // Position and id are captured for each item so every listener reports its own item.
            final int position = i;
            final long id = adapter.getItemId(position);
            view.setOnClickListener(new OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener field is read at tap time, so it may be set before or after
                    // setAdapter. The AdapterView argument is always null.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v,
                                position, id);
                    }
                }
            });

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i >= 1) {
                int dimension = (int) getResources().getDimension(R.dimen.d_17);
                params.setMargins(dimension, 0, 0, 0);// left, top, right, bottom
            }


            addView(view, params);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refresh(BaseAdapter adapter) {
        removeAllViews();
        setAdapter(adapter);
    }
}
