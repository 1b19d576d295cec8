package com.dorrobex.A6977052155909.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog without a title showing the layout getLayoutResID(): initView gets the inflated view,
 * then initData fills it once the dialog is set up.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public abstract int getLayoutResID();

    public abstract void initView(View view);

    public abstract void initData();

    /**
     * Tells the listener when the dialog goes away.
     */
    public abstract void setDismisListener(OnDismissShakeDialog listener);
}
