/*
 * Runs a prize-wheel screen with a common wheel and a super wheel, held as two pages of a pager
 * and switched by a check box. On start it fetches the user's wheel info and sends the wheel
 * picture to the active wheel. When a wheel fragment calls panStart, the activity checks the
 * remaining chances, requests a draw of type "1" or "2", and passes the result back through
 * luckyPanAction so the wheel spins to it. While the wheel spins, back, the menu and the exchange
 * and record buttons are blocked. panStop unlocks them and shows the result dialog that was built
 * before the spin.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.LuckyPanAction;
import com.dorrobex.A6977052155909.controller.callback.LuckyPanCallback;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.LuckyPanEntity;
import com.dorrobex.A6977052155909.dialog.BaseDialogFragment;
import com.dorrobex.A6977052155909.dialog.DialogLuckyPan;
import com.dorrobex.A6977052155909.dialog.OnDismissShakeDialog;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.widget.NoScrollViewPage;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LuckyPan extends AppFragmentActivity implements LuckyPanCallback, View.OnClickListener {

    /**
     * Bundle key under which setDialog passes the draw result to DialogLuckyPan.
     */
    public static final String LUCKYPAN_ENTITY = "luckypan_entity";
    /**
     * Used as the Bundle key for a text message in setDialogNone, and also as the
     * default-preferences key of the once-only notice flag.
     */
    public static final String LUCKYPAN_INFO = "luckypan_info";
    /**
     * Its length, two, sets the pager's page count: index 0 is the common wheel and index 1 the
     * super wheel.
     */
    private static final String[] CONTENT = new String[]{"", ""};
    private RelativeLayout btn_header_back, btn_header_right_img;
    /**
     * Remaining chances, copied from the server's chancenum by setData and setLuckyData; panStart
     * checks it before each draw request.
     */
    private int count = 0;
    private LuckyPanSuperFragment mLuckyPanSuperFragment;
    private LuckyPanCommonFragment mLuckyPanCommonFragment;
    private LuckyPanEntity luckyPanEntity;
    /**
     * Wheel that receives the picture and the spin commands; getItem(0) first sets it to the
     * common fragment, and the exchange box then switches it between the two fragments.
     */
    private LuckyPanAction luckyPanAction;
    private String shareUrl;
    private PopupWindow mPopupWindow;
    /**
     * Holds the last dialog built; setDialog leaves it unshown for panStop to show after the spin,
     * while setDialogNone shows it at once.
     */
    private BaseDialogFragment dialog;
    private boolean isSuper = false;
    /**
     * True from the moment a draw result starts the wheel until panStop; it blocks back, the
     * header back button and the menu.
     */
    private boolean isRunning = false;
    /**
     * Set in onPause and cleared in onResume, so panStop and setData hold back dialogs while the
     * activity is in the background.
     */
    private boolean isPause = false;
    /**
     * Notice text that arrived while paused; onResume shows it and clears it.
     */
    private String pendingNotice;
    private TextView luckypan_count, luckypan_count_tip;
    private CheckBox luckypan_button_exchange;
    private ImageButton luckypan_button_record;
    private NoScrollViewPage mViewPager;

    @Override
    public int getLayoutResID() {
        return R.layout.lucky_pan;
    }

    @Override
    public void initView() {
        btn_header_back = (RelativeLayout) findViewById(R.id.btn_header_back);
        btn_header_right_img = (RelativeLayout) findViewById(R.id.btn_header_right_img);
        luckypan_count = (TextView) findViewById(R.id.luckypan_count);
        luckypan_count_tip = (TextView) findViewById(R.id.luckypan_count_tip);
        luckypan_button_exchange = (CheckBox) findViewById(R.id.luckypan_button_exchange);
        luckypan_button_record = (ImageButton) findViewById(R.id.luckypan_button_record);
        mViewPager = (NoScrollViewPage) findViewById(R.id.mViewPager);
        btn_header_back.setOnClickListener(this);
        btn_header_right_img.setOnClickListener(this);
        luckypan_button_exchange.setOnClickListener(this);
        luckypan_button_record.setOnClickListener(this);
        AppPagerAdapter adapter = new AppPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setScanScroll(false);
    }

    @Override
    public void initData() {
        // The response is applied by setData; a null response or a null body closes the activity
        // instead.
        getshakeInfoNew();//初始化获取信息
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while isRunning, so the screen can't close during a spin; panStop clears
        // the flag.
        if (!isRunning) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // The field is copied and cleared before showing, so a later resume doesn't show the same
        // notice again.
        if (pendingNotice != null) {
            String notice = pendingNotice;
            pendingNotice = null;
            showNoticeOnce(notice);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Closes the header menu, if it is open, when leaving the foreground; its dismiss listener
        // puts the window alpha back to 1.
        closePopuWindow(mPopupWindow);//popuWindow
    }

    @Override
    public void panStart() {
        // Three cases: no chances left, super mode with fewer than three left, or a draw request.
        // For example, count 2 in super mode gets the second message and no request, while count 2
        // in common mode requests type "1".
        if (getCount() < 1) {
            String nocount = "抱歉，您的抽奖机会已全部用完，可以通过投资、邀请好友来赚取抽奖机会哦";
            setDialogNone(nocount);
        } else if (isSuper && (getCount() < 3)) {
            String nosupercount = "抱歉，您的抽奖机会已不足3次，可使用普通转盘继续抽奖，或者通过投资、邀请好友来增加抽奖机会哦";
            setDialogNone(nosupercount);
        } else {
            if (isSuper) {
                shakeLuckyDrawNew("2");//传“2”
            } else {
                shakeLuckyDrawNew("1");
            }
        }
    }

    @Override
    public void panStop() {
        luckypan_button_exchange.setClickable(true);
        luckypan_button_record.setClickable(true);
        isRunning = false;
        // The prepared dialog is shown only while the activity is in the foreground; both branches
        // show it under the tag "dialog", the first through VdsAgent when it is a platform
        // DialogFragment.
        if (!isPause && dialog != null) {
            if (dialog instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) dialog, getFragmentManager(), "dialog");
            } else {
                dialog.show(getFragmentManager(), "dialog");
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_header_back:
                if (!isRunning) {
                    finish();
                }
                break;
            case R.id.btn_header_right_img:
                if (!isRunning) {
                    showPopuWindow(btn_header_right_img);
                }
                break;
            case R.id.luckypan_button_exchange:
                // A CheckBox has already toggled its state when the click listener runs, so
                // isChecked gives the new mode: checked selects page 1 and the super wheel,
                // unchecked selects page 0 and the common wheel.
                if (luckypan_button_exchange.isChecked()) {
                    luckypan_button_exchange.setChecked(true);
                    mViewPager.setCurrentItem(1);
                    isSuper = true;
                    luckyPanAction = mLuckyPanSuperFragment;
                    // Only the super wheel needs the picture here, because setData sent it to the
                    // common wheel. Before the info arrives luckyPanEntity is null, and setData
                    // later sends the picture to whichever wheel luckyPanAction points at.
                    if (luckyPanEntity != null) {
                        luckyPanAction.LuckyPanImg(luckyPanEntity);
                    }
                } else {
                    luckypan_button_exchange.setChecked(false);
                    mViewPager.setCurrentItem(0);
                    isSuper = false;
                    luckyPanAction = mLuckyPanCommonFragment;
                }
                break;
            case R.id.luckypan_button_record:
                launchPanRecords();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share(String url) {
        // A null or empty URL does nothing. Any exception while getting the logo bitmap or opening
        // the share shows a failure toast; this includes the logo drawable not being a
        // BitmapDrawable.
        if (!TextUtils.isEmpty(url))
            try {
                String shareTitle = "我在示例理财平台理财，送你180元红包！";
                String shareContent = "我已加入示例理财平台，示例集团旗下，成功注册可得丰富红包！";
                Drawable logo = getResources().getDrawable(R.drawable.icon_logo);
                BitmapDrawable bitmap = (BitmapDrawable) logo;
                UmengUtils.onEvent(this, UmengUtils.EventId.shareBtn);
                UmengUtils.openShare(this, bitmap.getBitmap(), url, shareTitle, shareContent);
            } catch (Exception e) {
                AppUtils.showToast(this, "分享失败");
            }
    }

    /**
     * 转盘记录
     */
    private void launchPanRecords() {
        Intent intent = new Intent(this, ShakeRecords.class);
        startActivity(intent);
    }

    /**
     * 活动规则
     */
    private void launchRegulary() {
        Intent intent = new Intent(this, WebFrame.class);
        intent.putExtra("title", "活动规则");
        intent.putExtra("url", Constant.URL_SHAKE_RULE);
        // Passes the share URL from the last info response, which is still null if that response
        // hasn't arrived.
        intent.putExtra("shareUrl", shareUrl);
        startActivity(intent);
    }


    /**
     * 为弹出窗口实现监听类
     */
    private void setDialog(LuckyPanEntity mLuckyPanEntity) {
        // Only builds the dialog with the draw result; panStop shows it once the wheel stops.
        dialog = new DialogLuckyPan();
        dialog.setDismisListener(new OnDismissShakeDialog() {
            @Override
            public void dimiss() {
            }
        });
        Bundle args = new Bundle();
        args.putSerializable(LUCKYPAN_ENTITY, mLuckyPanEntity);
        dialog.setArguments(args);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private void setDialogNone(String str) {
        // Unlike setDialog, this shows the message right away rather than waiting for panStop.
        dialog = new DialogLuckyPan();
        dialog.setDismisListener(new OnDismissShakeDialog() {
            @Override
            public void dimiss() {
            }
        });
        Bundle args = new Bundle();
        args.putString(LUCKYPAN_INFO, str);
        dialog.setArguments(args);
        if (dialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) dialog, getFragmentManager(), "dialog");
        } else {
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    private int getCount() {
        return count;
    }

    private void setData(LuckyPanEntity mLuckyPanEntity) {
        if (!TextUtils.isEmpty(mLuckyPanEntity.chancenum)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric chancenum; an empty
            // value keeps the previous count and text.
            count = Integer.parseInt(mLuckyPanEntity.chancenum);
            luckypan_count.setText(mLuckyPanEntity.chancenum);
        }
        if (!TextUtils.isEmpty(mLuckyPanEntity.expireTips)) {
            luckypan_count_tip.setText(mLuckyPanEntity.expireTips);
        } else {
            luckypan_count_tip.setText("");
        }
        shareUrl = mLuckyPanEntity.shareUrl;
        // Needs luckyPanAction to be set already, either by getItem(0) when the pager builds the
        // common page or by the exchange box.
        luckyPanAction.LuckyPanImg(mLuckyPanEntity);
        // Kept so that a later switch to the super wheel can send it the same picture.
        luckyPanEntity = mLuckyPanEntity;
        //显示一次Info
        if (!TextUtils.isEmpty(mLuckyPanEntity.shakeNotice)) {//有显示Info
            // The notice is shown once per install: the flag defaults to true and is written false
            // before the dialog opens. While paused, the notice waits until onResume.
            boolean isFrist = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(LUCKYPAN_INFO, true);
            if (isFrist) {
                if (isPause) {
                    pendingNotice = mLuckyPanEntity.shakeNotice;
                } else {
                    showNoticeOnce(mLuckyPanEntity.shakeNotice);
                }
            }
        }
    }

    private void showNoticeOnce(String notice) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // later read of the flag in this process already sees false.
        editor.putBoolean(LUCKYPAN_INFO, false);
        editor.apply();
        setDialogNone(notice);
    }

    /**
     * 处理结果数据
     */
    private void setLuckyData(LuckyPanEntity mLuckyPanEntity) {
        // The dialog is prepared before the spin because panStop, called when the wheel stops,
        // shows whatever dialog is set.
        setDialog(mLuckyPanEntity);//实例化dialog，bundle中放入数据
        if (!TextUtils.isEmpty(mLuckyPanEntity.chancenum)) {
            count = Integer.parseInt(mLuckyPanEntity.chancenum);
            luckypan_count.setText(mLuckyPanEntity.chancenum);
        }
        if (!TextUtils.isEmpty(mLuckyPanEntity.expireTips)) {
            luckypan_count_tip.setText(mLuckyPanEntity.expireTips);
        } else {
            luckypan_count_tip.setText("");
        }
        // The buttons are locked and isRunning is set before the spin starts, so the wheel can't
        // be switched and the screen can't be left mid-spin; panStop undoes all three.
        luckypan_button_exchange.setClickable(false);
        luckypan_button_record.setClickable(false);
        isRunning = true;
        luckyPanAction.StartLuckyPan(mLuckyPanEntity);//开始转
    }

    //---------------------------------------接口调用-----------------------------------------
    private void getshakeInfoNew() {
        // The getData result is handed to onSucceed. A null response or a null ret closes the
        // screen, so the wheel is never shown without its info.
        new AppAsyncTask<HttpResponse<LuckyPanEntity>>(this, true, true) {

            @Override
            public HttpResponse<LuckyPanEntity> getData() {
                return AppBusinessByHttp.getInstance().shakeInfoNew();
            }

            @Override
            public void onSucceed(HttpResponse<LuckyPanEntity> result) {
                if (result == null || result.ret == null) {
                    finish();
                } else {
                    setData(result.ret);
                }
            }
        };
    }

    /**
     * type is "1" for the common wheel and "2" for the super wheel, as chosen in panStart; the
     * result drives setLuckyData.
     */
    private void shakeLuckyDrawNew(final String type) {
        new AppAsyncTask<HttpResponse<LuckyPanEntity>>(this, true, true) {

            @Override
            public HttpResponse<LuckyPanEntity> getData() {
                return AppBusinessByHttp.getInstance().shakeLuckyDrawNew(type);
            }

            @Override
            public void onSucceed(HttpResponse<LuckyPanEntity> result) {
                if (result == null || result.ret == null) {
                    finish();
                } else {
                    setLuckyData(result.ret);
                }
            }
        };
    }

    //popuWindow
    private void showPopuWindow(View v) {
        View contentView = null;
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(
                    R.layout.dialog_shake_menu,
                    null);
        }
        // The popup is created once and reused on later calls, so the dismiss listener and show
        // settings below are applied to the same window each time.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each menu entry closes the popup first, which restores the window alpha through the
        // dismiss listener, and then opens the records, the rules or the share.
        contentView.findViewById(R.id.ll_shake_records).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closePopuWindow(mPopupWindow);
                launchPanRecords();
            }
        });
        contentView.findViewById(R.id.ll_shake_regular).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closePopuWindow(mPopupWindow);
                launchRegulary();
            }
        });
        contentView.findViewById(R.id.ll_shake_share).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closePopuWindow(mPopupWindow);
                share(shareUrl);
            }
        });
        // Undoes the 0.3 dimming applied when the popup opens.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeAlpahOfWindow(1f);
            }
        });
        showPopuWindow(mPopupWindow, v);
    }

    /**
     * @Description 设置全局透明度
     * @param windowAlpha
     * 		0.0f to 1.0f
     */
    private void changeAlpahOfWindow(float windowAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The alpha applies to the whole activity window: 0.3 while the menu shows, and 1 after it
        // is dismissed.
        params.alpha = windowAlpha;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * 显示弹出窗体  popuwindows
     */
    private void showPopuWindow(PopupWindow popupWindow, View v) {
        // Does nothing if the popup is already open or the activity is finishing.
        if (! popupWindow.isShowing() && ! isFinishing()) {
            changeAlpahOfWindow(0.3f);
            popupWindow.setFocusable(true);// 使弹出窗口内的控件可以接收点击事件
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Anchored below v, shifted 10 pixels left and 10 pixels down.
            VdsAgent.showAsDropDown(popupWindow, v, -10, 10);
        }
    }

    private void closePopuWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Supplies the two wheel fragments, creating each one only once and keeping it in the
     * activity's fields so onClick can switch luckyPanAction to it.
     */
    class AppPagerAdapter extends FragmentPagerAdapter {

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            AppFragment mFragment = null;
            // Building page 0 also makes the common wheel the active luckyPanAction; setData
            // relies on this when no toggle has happened yet.
            if (position == 0) {
                if (mLuckyPanCommonFragment == null) {
                    mLuckyPanCommonFragment = new LuckyPanCommonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    mLuckyPanCommonFragment.setArguments(bundle);
                }
                luckyPanAction = mLuckyPanCommonFragment;
                mFragment = mLuckyPanCommonFragment;
            } else {
                if (mLuckyPanSuperFragment == null) {
                    mLuckyPanSuperFragment = new LuckyPanSuperFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    mLuckyPanSuperFragment.setArguments(bundle);
                }
                mFragment = mLuckyPanSuperFragment;
            }
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
