/*
 * First login screen, where the user enters a phone number or username. The next button checks the
 * READ_PHONE_STATE permission and the login state, trims the input and hands it to the host's
 * `queryAccount`. The screen also offers the device's stored accounts from `AppStoreByConfig`: at
 * most two, newest first, shown in a drop-down panel with two fixed rows. Tapping a row fills the
 * input; the delete icon removes that account from both `data` and the store. Opening and closing
 * the panel runs a fade on the panel and a slide on the next button. `isExtend` and the arrow icon
 * track whether the panel is open, and the click handlers and animation callbacks share the `data`
 * list.
 */
package com.dorrobex.A6977052155909.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ILoginOrRegisterCallback;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.LineEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入手机号/用户名的登录页面
 */
public class LoginOrRegisterFragment extends AppFragment implements View.OnClickListener {

    /**
     * Bundle key for the prefilled number, written by `newInstance` and read in `initData`.
     */
    private static final String ARG_TEL = "telephone";

    private TextView mTvNext;

    /**
     * Fetched in `initData`; `onDetach` and the `iv_more` click both use it, so `initData` must
     * run before they do.
     */
    private InputMethodManager imm;

    private LineEditText mEtTel;
    private ImageView moreAccounts;

    /**
     * True while the account panel is open; set by the `iv_more` toggle, the show/hide animation
     * callbacks and `remove`.
     */
    private boolean isExtend = false;
    private LinearLayout mViewMutilTel;
    private View mViewTel;
    private TextView mTvTel;
    private View mViewDel;
    private View mViewLine;
    private View mViewTel2;
    private TextView mTvTel2;
    private View mViewDel2;
    private View mViewLine2;
    /**
     * The accounts shown in the panel, at most two and newest first; rebuilt each time the panel
     * opens.
     */
    private List<String> data;

    private ILoginOrRegisterCallback mListener;

    public static LoginOrRegisterFragment newInstance(String tel) {
        LoginOrRegisterFragment fragment = new LoginOrRegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEL, tel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_login_or_register;
    }

    @Override
    public void initView() {
        mEtTel = (LineEditText) getView().findViewById(R.id.et_tel);
        moreAccounts = (ImageView) getView().findViewById(R.id.iv_more);
        mViewMutilTel = (LinearLayout) getView().findViewById(R.id.ll_mutil_tels);
        mViewTel = getView().findViewById(R.id.ll_tel);
        mTvTel = (TextView) getView().findViewById(R.id.tv_tel);
        mViewDel = getView().findViewById(R.id.iv_delete);
        mViewLine = getView().findViewById(R.id.line4);

        mViewTel2 = getView().findViewById(R.id.ll_tel2);
        mTvTel2 = (TextView) getView().findViewById(R.id.tv_tel2);
        mViewDel2 = getView().findViewById(R.id.iv_delete2);
        mViewLine2 = getView().findViewById(R.id.line3);

        mTvNext = (TextView) getView().findViewById(R.id.btn_next);
        mTvNext.setOnClickListener(this);

        moreAccounts.setOnClickListener(this);
        mViewTel.setOnClickListener(this);
        mViewTel2.setOnClickListener(this);
        mViewDel.setOnClickListener(this);
        mViewTel2.setOnClickListener(this);
        mViewDel2.setOnClickListener(this);

        // A touch-down while the panel is showing only closes the panel. Returning true consumes
        // the event, so that touch does not reach the input field.
        mEtTel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && mViewMutilTel != null
                        && mViewMutilTel.isShown()) {
                    hideMutiTelPanel();
                    consumed = true;
                }

                return consumed;
            }
        });
    }

    @Override
    public void initData() {
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        String tel = null;
        if (getArguments() != null) {
            tel = getArguments().getString(ARG_TEL);
        }
        // The prefilled value is formatted by `HJSUtil.formatPhone`, and the cursor is then placed
        // at the end.
        mEtTel.setText(HJSUtil.formatPhone(tel));
        // 调整输入焦点
        mEtTel.setSelection(mEtTel.length());
        // 查询设备登录账户列表
        data = queryDeviceAccounts();
        // 默认不显示
        mViewMutilTel.setVisibility(View.GONE);
        // 是否显示 多账户登录切换按钮
        if (data == null || data.size() == 0) {
            // With no stored accounts, the arrow is hidden and made non-clickable, so the panel
            // cannot be opened.
            moreAccounts.setVisibility(View.GONE);
            moreAccounts.setClickable(false);
        } else {
            moreAccounts.setVisibility(View.VISIBLE);
            moreAccounts.setClickable(true);
        }
    }

    /**
     * 查询设备登录账户列表
     *
     * @return 返回最新登录的两个账号
     */
    private List<String> queryDeviceAccounts() {
        //查询配置文件中 此设备存在的账号
        List<String> data = AppStoreByConfig.getInstance().getDeviceAccounts();
        // Copies from the end of the stored list backwards. For example, stored [a, b, c] gives
        // [c, b], [a] gives [a], and null gives an empty list.
        List<String> accounts;
        if (data == null) {
            accounts = new ArrayList<>();
        } else {
            accounts = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Stops after two entries because the panel has exactly two rows.
                if (i == 2) {
                    break;
                }
                accounts.add(data.get(data.size() - 1 - i));
            }
        }

        return accounts;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (!(context instanceof ILoginOrRegisterCallback)) {
            throw new RuntimeException(
                    context.toString() + " must implement ILoginOrRegisterCallback");
        }
        mListener = (ILoginOrRegisterCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Hides the keyboard for the input's window before the listener is dropped.
        imm.hideSoftInputFromWindow(mEtTel.getWindowToken(), 0);
        mListener = null;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_next:
                // The permission must pass both the `ContextCompat` and the `PermissionChecker`
                // check. If either fails, a toast is shown and the click returns before the login
                // state is checked.
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
                        || PermissionChecker.checkSelfPermission(getContext(), "android.permission.READ_PHONE_STATE") != PermissionChecker.PERMISSION_GRANTED) {
                    AppUtils.showToast(getActivity(), "您禁止了读取设备信息的权限，请完全关闭应用后重试！");
                    return;
                }
                // An existing session finishes the activity instead of querying.
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    getActivity().finish();
                } else {
                    String tel = VdsAgent.trackEditTextSilent(mEtTel).toString();
                    // Only non-empty text is trimmed; text that is empty after trimming falls into
                    // the prompt below.
                    if (!TextUtils.isEmpty(tel)) {
                        tel = HJSUtil.trim(tel);
                    }

                    if (TextUtils.isEmpty(tel)) {
                        AppUtils.showToast(getActivity(), "请输入手机号/用户名");
                        HJSUtil.hasFocus(mEtTel);
                        break;
                    }
                    // The host decides what happens next with the trimmed account.
                    mListener.queryAccount(tel);
                }
                break;
            case R.id.iv_delete:
                // Hides the row and its divider; the row stays hidden until `showMutilTel` makes
                // it visible again.
                mViewTel.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                remove(mTvTel.getText().toString());
                break;
            case R.id.iv_delete2:
                mViewTel2.setVisibility(View.GONE);
                mViewLine2.setVisibility(View.GONE);
                remove(mTvTel2.getText().toString());
                break;
            case R.id.iv_more:
                // Both branches hide an active keyboard first, and `isExtend` is flipped after the
                // branch runs. Opening re-queries the store, so accounts removed earlier do not
                // reappear.
                if (isExtend) {
                    if (imm.isActive()) imm.hideSoftInputFromWindow(mEtTel.getWindowToken(), 0);
                    hideMutiTelPanel();
                } else {
                    if (imm.isActive()) imm.hideSoftInputFromWindow(mEtTel.getWindowToken(), 0);
                    data = queryDeviceAccounts();
                    showMutilTel(data);
                }
                isExtend = !isExtend;
                break;
            case R.id.ll_tel:
                // Copies the row's text into the input, then collapses the panel.
                mEtTel.setText(mTvTel.getText());
                // 调整输入焦点至最后
                mEtTel.setSelection(VdsAgent.trackEditTextSilent(mEtTel).length());
                // 选中之后列表按钮恢复
                hideMutiTelPanel();
                break;

            case R.id.ll_tel2:
                mEtTel.setText(mTvTel2.getText());
                // 调整输入焦点至最后
                mEtTel.setSelection(VdsAgent.trackEditTextSilent(mEtTel).length());
                // 选中之后列表按钮恢复
                hideMutiTelPanel();
                break;
            default:
                break;
        }
    }

    /**
     * `List.remove` drops the first equal entry. When the list becomes empty, the collapsed state
     * and down arrow are restored and the arrow is hidden. The store entry is removed either way,
     * but the panel itself is not hidden here.
     */
    private void remove(String tel) {
        data.remove(tel);
        if (data.isEmpty()) {
            isExtend = false;
            moreAccounts.setImageResource(R.drawable.icon_arrow_down);
            moreAccounts.setVisibility(View.GONE);
        }
        AppStoreByConfig.getInstance().removeDeviceAccount(tel);
    }

    private void hideMutiTelPanel() {
        // Fades the panel to 0 over 100 ms; only at the end is it set to GONE and the button slide
        // started.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mViewMutilTel, "alpha", 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f)
                .setDuration(100);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mViewMutilTel.setVisibility(View.GONE);
                hideMutiTel(data);
            }
        });
        alphaAnimator.start();
    }

    private void hideMutiTel(List<String> data) {
        float offY;
        // The slide distance is one `d_62` per shown row: two or more accounts give 2 × `d_62`,
        // otherwise 1 × `d_62`.
        if (data.size() >= 2) {
            offY = 2 * getResources().getDimension(R.dimen.d_62);
        } else {
            offY = 1 * getResources().getDimension(R.dimen.d_62);
        }

        // The next button starts offset by `offY` and slides back to translation 0 over 500 ms.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mTvNext, "translationY", offY, 0.0f)
                .setDuration(500);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on every animation frame and keeps the state marked as collapsed with the
                // down arrow.
                isExtend = false;
                moreAccounts.setImageResource(R.drawable.icon_arrow_down);
            }
        });
        translationAnimator.start();
    }

    private void showMutilTel(final List<String> data) {
        // Nothing is shown for a null or empty list, so the `get(0)` calls below always have an
        // element.
        if (data == null || data.size() == 0) return;

        // The row setup and slide run 200 ms after this call, on the button's view queue.
        mTvNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                float offY;

                if (data.size() >= 2) {
                    // The negative offset makes the button start above its rest position before it
                    // slides down; `data.get(0)`, the newest account, goes in the top row.
                    offY = -2 * getResources().getDimension(R.dimen.d_62);

                    mViewTel.setVisibility(View.VISIBLE);
                    mViewTel2.setVisibility(View.VISIBLE);

                    mTvTel.setText(data.get(0));
                    mTvTel2.setText(data.get(1));
                } else {
                    offY = -1 * getResources().getDimension(R.dimen.d_62);

                    mViewTel.setVisibility(View.VISIBLE);
                    mViewTel2.setVisibility(View.GONE);
                    mViewLine2.setVisibility(View.GONE);
                    mTvTel.setText(data.get(0));
                }

                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mTvNext, "translationY", offY, 0.0f)
                        .setDuration(500);
                translationAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showMutilTelPanel(data);
                        isExtend = true;
                        moreAccounts.setImageResource(R.drawable.rd_arrow_down);
                    }
                });
                translationAnimator.start();
            }
        }, 200);
    }

    private void showMutilTelPanel(List<String> data) {
        mViewMutilTel.setVisibility(View.VISIBLE);
        if (data.size() >= 2) {
            mViewTel.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mViewTel2.setVisibility(View.VISIBLE);
            mViewLine2.setVisibility(View.VISIBLE);
        } else {
            mViewTel.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mViewTel2.setVisibility(View.GONE);
            mViewLine2.setVisibility(View.GONE);
        }
        // This 500 ms fade-in runs alongside the 500 ms button slide that started it.
        ObjectAnimator.ofFloat(mViewMutilTel, "alpha", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f)
                .setDuration(500)
                .start();
    }
}
