/*
 * Shows the signed-in user's account summary: total assets, total income, available money and
 * per-product counts, with an eye toggle that masks the amounts. Data arrives through refresh,
 * which either reads the three stored records or fetches them in parallel on a worker thread
 * behind a short-lived ACache layer. Both paths hand the records to the AccountCallBack, which
 * keeps them in fields and posts MSG_FRESH_DATA. The handler then runs bindB2c, bindFs, bindMore
 * and notifyAccount, taking the hide flag from the stored user cookie. Taps that need a login
 * start LoginActivity for a result with a REQ_ code, and onActivityResult opens the tapped screen
 * once login returns RESULT_OK. The host activity must implement IMainCallback, and a six-second
 * CountDownTimer shows random digits in the total field before notifyAccount writes the real sum.
 */
package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.baseframework.AppApplication;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.HundsunBaseEntity;
import app.baseframework.data.HundsunResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;
import app.baseframework.widget.pulltorefresh.PullToRefreshScrollView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IMainCallback;
import com.dorrobex.A6977052155909.controller.jx.ChatUIActivity;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.NewCheckinEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserAssetInfo;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.ACache;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener so that one onClick serves every row, button and icon registered
 * in initView, switching on the view id.
 */
public class AccountFragment2 extends AppFragment implements View.OnClickListener {
    /**
     * Set in onAttach from the host activity; onResume calls showDialog on it with the key
     * "account" while the fragment is visible.
     */
    private IMainCallback dialogCallback;
    /**
     * Created by each network refresh with a count of three, one per fetch task. The
     * pull-to-refresh listener treats a non-zero count as a refresh still running. It is null
     * until the first network refresh starts.
     */
    private CountDownLatch countDownLatch;
    /**
     * Pull-to-refresh container; the handler calls onRefreshComplete on it only while it reports
     * isRefreshing, so a refresh started by onResume does not touch the spinner.
     */
    private PullToRefreshScrollView scrollView;
    private ImageView mTbOpen;
    private TextView mTvTotalMoney;
    private TextView mTvTotalIncome;
    private TextView mTvAccountMoney;
    private TextView mTvScore;
    private TextView mTvScoreSum;
    private TextView mTvShakeSum;
    private TextView mTvB2cIncom;
    private TextView mTvFsIncom;
    private TextView mTvFsIncom2;
    private TextView mTvTransferSum;
    private TextView mTvCalcSum;
    private TextView mTvAmountSum;
    private TextView mTvInvitedIncome;
    private TextView mTvShakeTitle;
    private TextView mTvYuGouSum;
    /**
     * Pre-order divider and row; initView sets them GONE, and bindMore shows or removes both
     * together.
     */
    private View lineYuGou;
    private View yuGou;
    /**
     * Wind-up plan rows and their titles, one pair per plan type, inside ll_wu; bindB2c shows each
     * row only when its title is non-empty.
     */
    private RelativeLayout rl_windingup_b2c;
    private TextView tv_windingup_b2c;
    private RelativeLayout rl_windingup_fs2;
    private TextView tv_windingup_fs2;
    private RelativeLayout rl_windingup_fs;
    private TextView tv_windingup_fs;
    private LinearLayout ll_wu;
    /**
     * Current hide state of the amounts: seeded from the stored userMoney flag in initData,
     * flipped by the eye icon and saved back through saveUserMoney.
     */
    private boolean isChecked;
    /**
     * Latest records passed to the callback. Any of them may be null after a failed or empty load,
     * and then the bind methods and notifyAccount fall back to zero defaults for that part.
     */
    private UserAccount mUserAccount;
    private HundsunAccountEntity mHundsunAccount;
    private UserAssetInfo mUserAssetInfo;
    /**
     * Request codes for starting LoginActivity for a result. Each one maps in onActivityResult to
     * the screen whose tap needed the login, so a new gated entry needs a code here, a case in
     * onClick and a case in onActivityResult.
     */
    private final int REQ_MSG_BOX = 400;
    private final int REQ_ACCOUNT_B2C = 401;
    private final int REQ_ACCOUNT_FS = 402;
    private final int REQ_AMOUNTS = 404;
    private final int REQ_INVESTE = 407;
    private final int REQ_ACTION_SIGN = 409;
    private final int REQ_SHAKE = 410;
    private final int REQ_TRANSFER_MANAGER = 411;
    private final int REQ_ACTION_SCORE = 412;
    private final int REQ_ACTION_YUGOU = 413;
    private final int REQ_BANK = 414;
    private final int REQ_WITHDRAW = 415;
    private final int REQ_RECHARGE = 416;
    private final int REQ_ASSETDETAILS = 417;
    private final int REQ_PROPERTY_INCOME = 418;
    private final int REQ_PROPERTY_MONEY = 419;
    private final int REQ_CALC = 420;
    private final int REQ_ACCOUNT_FS2 = 421;
    /**
     * Message ids for the handler. FRESH_END only stops the spinner, FRESH_DATA also binds the
     * stored fields, and ERROR handles a server error code sent by the worker thread.
     */
    private static final int MSG_FRESH_END = 0x101;
    private static final int MSG_FRESH_DATA = 0x102;
    private static final int MSG_ERROR = 0x103;
    /**
     * The scramble timer runs for 6 * 1000 = 6000 ms and requests a tick every 2 ms.
     */
    private final long MAX_DURATION = 6 * 1000L;
    private final long INTERVAL = 2;

    /**
     * Cached pool that runs the three fetch callables of a network refresh side by side; it
     * creates threads as needed and reuses idle ones.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Random sRandom = new Random();

    /**
     * Started by initData only when the amounts are not hidden. It fills the total field with
     * random numbers until onFinish replaces them with the computed sum.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(MAX_DURATION, INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {
            // When the reported time left equals the full 6000 ms, the field is blanked instead.
            // Any other tick shows nextInt(99999999), an integer from 0 to 99999998, for example
            // 48213077.
            if (MAX_DURATION == millisUntilFinished) {
                mTvTotalMoney.setText("");
                return;
            }
            mTvTotalMoney.setText(String.valueOf(sRandom.nextInt(99999999)));
        }

        @Override
        public void onFinish() {
            // Replaces the last random value with the real total, income and available money
            // computed from the current fields.
            notifyAccount();
        }
    };
    /**
     * 异步更新
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the fragment. This is where the
            // records and error codes produced on the worker thread become view changes.
            switch (msg.what) {
                case MSG_FRESH_END:
                    if (scrollView.isRefreshing())
                        scrollView.onRefreshComplete();

                    break;
                case MSG_FRESH_DATA:
                    if (scrollView.isRefreshing())
                        scrollView.onRefreshComplete();

                    // 获取缓存
                    boolean isHide;
                    // The hide flag is read from the stored cookie's userMoney rather than from
                    // isChecked; with no cookie the amounts are shown.
                    if (AppStorageByFile.getInstance().getUserCookie() != null) {
                        isHide = AppStorageByFile.getInstance().getUserCookie().userMoney;
                    } else {
                        isHide = false;
                    }
                    //绑定存量标
                    bindB2c(mUserAccount, isHide);
                    //绑定新标
                    bindFs(mHundsunAccount, isHide);
                    //绑定新的
                    bindMore(mUserAssetInfo, isHide);
                    // 更新计算结果
                    notifyAccount();
                    break;
                case MSG_ERROR:
                    // arg1 carries the server retCode and obj carries its retMsg, both set by the
                    // worker thread in refresh.
                    int code = msg.arg1;
                    String errorMsg = (String) msg.obj;
                    // 10001 calls loginOverdue and 20001 calls apiShutDown on the application,
                    // each followed by logout(false). Any other code only shows the message as a
                    // toast.
                    if (code == 10001) {
                        ((AppApplication) getActivity().getApplication()).loginOverdue(getActivity(), errorMsg);
                        AppBusinessByHttp.getInstance().logout(false);
                    } else if (code == 20001) {
                        ((AppApplication) getActivity().getApplication()).apiShutDown(getActivity(), errorMsg);
                        AppBusinessByHttp.getInstance().logout(false);
                    } else {
                        AppUtils.showToast(getActivity(), errorMsg);
                    }
                    break;
            }
        }
    };

    /**
     * Shared by onResume and the pull-to-refresh listener. It can be called on the worker thread,
     * so it only stores the three records and posts a message; all view work happens in the
     * handler.
     */
    private AccountCallBack callback = new AccountCallBack() {
        @Override
        public void onSucessed(UserAccount userAccount, HundsunAccountEntity hundsunAccount, UserAssetInfo userAssetInfo) {
            mUserAssetInfo = userAssetInfo;
            mHundsunAccount = hundsunAccount;
            mUserAccount = userAccount;
            handler.sendEmptyMessage(MSG_FRESH_DATA);
        }

        @Override
        public void onFailure(String errorMsg) {
            // The failure text is dropped and only the spinner is stopped, so the previously bound
            // values stay on screen.
            handler.sendEmptyMessage(MSG_FRESH_END);
        }
    };

    /**
     * Receives the result of refresh: either one onSucessed call whose records may be null, or
     * onFailure when the wait is interrupted or a fetch task throws.
     */
    public interface AccountCallBack {
        void onSucessed(UserAccount userAccount, HundsunAccountEntity hundsunAccount, UserAssetInfo userAssetInfo);

        void onFailure(String message);
    }

    @Override
    public void onDestroy() {
        // Drops pending handler messages so that no queued binding or toast runs after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws a RuntimeException when the host activity does not implement IMainCallback,
        // before the superclass attach runs.
        if (activity instanceof IMainCallback) {
            dialogCallback = (IMainCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement IMainCallback");
        }
        super.onAttach(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return continues. The request code identifies which gated tap sent the
        // user to login, and the same target and extras as in onClick are opened.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_MSG_BOX:
                    startActivity(new Intent(getActivity(), MessageBox.class));
                    break;
                case REQ_ACCOUNT_B2C:
                    startActivity(new Intent(getActivity(), AccountInvestedB2c.class));
                    break;
                case REQ_ACCOUNT_FS:
                    startActivity(new Intent(getActivity(), AccountInvestedFs.class));
                    break;
                case REQ_AMOUNTS:
                    startActivity(new Intent(getActivity(), AmountsManager.class));
                    break;
                case REQ_INVESTE:
                    Intent inviteRebate = new Intent(getActivity(), InviteRebate.class);
                    inviteRebate.putExtra("flag_index", "0");
                    startActivity(inviteRebate);
                    break;
                // After login, the sign entry fetches the account again: is_checkin "1" opens the
                // points page through my_interal_url, and any other value starts a new check-in.
                case REQ_ACTION_SIGN:
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            if ("1".equals(userAccount.personalData.is_checkin)) {
                                launchScore(userAccount.personalData.my_interal_url);
                            } else {
                                launchNewCheckin();
                            }
                        }
                    });
                    break;
                case REQ_SHAKE:
                    startActivity(new Intent(getActivity(), LuckyPan.class));
                    break;
                case REQ_TRANSFER_MANAGER:
                    startActivity(new Intent(getActivity(), TransferManager.class));
                    break;
                // Unlike the rl_score path in onClick, this path skips the is_checkin test and
                // goes straight to launchScore with hy_club_url.
                case REQ_ACTION_SCORE:
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            launchScore(userAccount.personalData.hy_club_url);
                        }
                    });
                    break;
                case REQ_ACTION_YUGOU:
                    startActivity(new Intent(getActivity(), TenderYuGouManager.class));
                    break;
                case REQ_BANK:
                    startActivity(new Intent(getActivity(), BankManger.class));
                    break;
                case REQ_WITHDRAW:
                    startActivity(new Intent(getActivity(), Withdraw.class));
                    break;
                case REQ_RECHARGE:
                    // The same three string extras as the recharge button: not from the guide,
                    // from recharge, and an amount of "0.0".
                    Intent rechargeIntent = new Intent(getActivity(), Recharge.class);
                    rechargeIntent.putExtra("isGuide", String.valueOf(false));//是否来自引导
                    rechargeIntent.putExtra("isRecharge", String.valueOf(true));//是否来自 充值
                    rechargeIntent.putExtra("recharge", String.valueOf(0.0f));//充值 金额
                    startActivity(rechargeIntent);
                    break;
                case REQ_ASSETDETAILS:
                    Intent assetDetailsIntent = new Intent(getActivity(), AssetDetails.class);
                    assetDetailsIntent.putExtra("ASSET_TYPE", 1);
                    startActivity(assetDetailsIntent);
                    break;
                case REQ_PROPERTY_INCOME:
                    Intent propertyIncomeIntent = new Intent(getActivity(), AccountProperty.class);
                    propertyIncomeIntent.putExtra("property", String.valueOf(1));//总收益
                    startActivity(propertyIncomeIntent);
                    break;
                case REQ_PROPERTY_MONEY:
                    Intent propertyMoneyIntent = new Intent(getActivity(), AccountProperty.class);
                    propertyMoneyIntent.putExtra("property", String.valueOf(0));//总资产
                    startActivity(propertyMoneyIntent);
                    break;
                case REQ_CALC:
                    startActivity(new Intent(getActivity(), AssetCalendarActivity.class));
                    break;
                case REQ_ACCOUNT_FS2:
                    startActivity(new Intent(getActivity(), AccountInvestedFs2.class));
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 绑定今天显示的数值
     */
    private void bindMore(UserAssetInfo userAssetInfo, boolean isHide) {
        // Defaults apply when no asset info is loaded: zero counts, the default shake title and
        // the colour #333333. With these defaults every count label is hidden and the shake title
        // gets its default text.
        int coupon_count_index = 0;
        String day_commssion = "0";
        String chancenum = "0";
        String transable_num = "0";
        String score_available = "0";
        String yugou_num = "0";
        String shakeTitle = "摇一摇";
        String shakeTitleColor = "#333333";
        String calcMoney = "0";
        String daishouFs = "0";
        if (userAssetInfo != null) {
            // Values are copied as they are, so a null string in the record replaces the default
            // "0" for that label.
            coupon_count_index = userAssetInfo.coupon_count_index;
            day_commssion = userAssetInfo.day_commssion;
            chancenum = userAssetInfo.chancenum;
            transable_num = userAssetInfo.transable_num;
            score_available = userAssetInfo.score_available;
            yugou_num = userAssetInfo.yugou_num;

            shakeTitle = userAssetInfo.shake_title;
            shakeTitleColor = userAssetInfo.shake_title_color;

            calcMoney = userAssetInfo.month_daishou;
            daishouFs = userAssetInfo.daishou_tty;
        }
        // Each label wraps its value with HJSUtil.getHtml inside Html.fromHtml and adds a fixed
        // prefix or unit; for example 3 coupons gives getHtml("3") followed by " 张".
        mTvAmountSum.setText(Html.fromHtml(HJSUtil.getHtml(String.valueOf(coupon_count_index)) + " 张"));
        mTvInvitedIncome.setText(Html.fromHtml("昨日佣金 " + HJSUtil.getHtml(day_commssion) + " 元"));
        mTvShakeSum.setText(Html.fromHtml(HJSUtil.getHtml(chancenum) + " 次"));
        mTvTransferSum.setText(Html.fromHtml("可转让 " + HJSUtil.getHtml(transable_num) + " 笔"));
        mTvScoreSum.setText(Html.fromHtml(HJSUtil.getHtml(score_available) + " 积分"));
        mTvYuGouSum.setText(Html.fromHtml("预购中 " + HJSUtil.getHtml(yugou_num) + " 笔"));
        mTvCalcSum.setText(Html.fromHtml("当月待收" + HJSUtil.getHtml(calcMoney) + "元"));
        mTvFsIncom2.setText(Html.fromHtml("待收收益及奖励" + HJSUtil.getHtml(daishouFs) + "元"));

        // Each label is shown only when the amounts are not hidden and getFloat of its value is
        // above zero. INVISIBLE keeps the row's layout space. For example, chancenum "2" shows the
        // shake count and "0" hides it.
        if (!isHide) {
            // 压制不是 0或者负数时 才显示view
            if (coupon_count_index > 0) {
                mTvAmountSum.setVisibility(View.VISIBLE);
            } else {
                mTvAmountSum.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(day_commssion) > 0) {
                mTvInvitedIncome.setVisibility(View.VISIBLE);
            } else {
                mTvInvitedIncome.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(chancenum) > 0) {
                mTvShakeSum.setVisibility(View.VISIBLE);
            } else {
                mTvShakeSum.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(transable_num) > 0) {
                mTvTransferSum.setVisibility(View.VISIBLE);
            } else {
                mTvTransferSum.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(score_available) > 0) {
                mTvScoreSum.setVisibility(View.VISIBLE);
            } else {
                mTvScoreSum.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(yugou_num) > 0) {
                mTvYuGouSum.setVisibility(View.VISIBLE);
            } else {
                mTvYuGouSum.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(calcMoney) > 0) {
                mTvCalcSum.setVisibility(View.VISIBLE);
            } else {
                mTvCalcSum.setVisibility(View.INVISIBLE);
            }
            if (HJSUtil.getFloat(daishouFs) > 0) {
                mTvFsIncom2.setVisibility(View.VISIBLE);
            } else {
                mTvFsIncom2.setVisibility(View.INVISIBLE);
            }
        } else {
            // When amounts are hidden, all eight labels are hidden whatever their values, the same
            // eight that setTransformation(true) hides.
            mTvAmountSum.setVisibility(View.INVISIBLE);
            mTvInvitedIncome.setVisibility(View.INVISIBLE);
            mTvShakeSum.setVisibility(View.INVISIBLE);
            mTvTransferSum.setVisibility(View.INVISIBLE);
            mTvScoreSum.setVisibility(View.INVISIBLE);
            mTvYuGouSum.setVisibility(View.INVISIBLE);
            mTvCalcSum.setVisibility(View.INVISIBLE);
            mTvFsIncom2.setVisibility(View.INVISIBLE);
        }

        // The pre-order row and divider are set GONE only when asset info is loaded and is_yugou
        // is not "1". With no asset info they are made visible, so a bind with a null record
        // undoes the GONE set in initView.
        if (userAssetInfo != null && !TextUtils.equals(userAssetInfo.is_yugou, String.valueOf(1))) {
            lineYuGou.setVisibility(View.GONE);
            yuGou.setVisibility(View.GONE);
        } else {
            lineYuGou.setVisibility(View.VISIBLE);
            yuGou.setVisibility(View.VISIBLE);
        }

        // An empty title or colour leaves the current text or colour unchanged. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse, such as a name it does not
        // know.
        if (!TextUtils.isEmpty(shakeTitle)) {
            mTvShakeTitle.setText(shakeTitle);
        }
        if (!TextUtils.isEmpty(shakeTitleColor)) {
            mTvShakeTitle.setTextColor(Color.parseColor(shakeTitleColor));
        }
    }

    /**
     * 绑定金豆显示数值
     *
     * @param hundsunAccount 恒生
     * @param isHide         是否隐
     */
    private void bindFs(HundsunAccountEntity hundsunAccount, boolean isHide) {
        // Yesterday's product income defaults to "0.00" without account data. The text is
        // formatted with formatMoney, while the visibility test uses the raw value.
        String today_income = "0.00";
        if (hundsunAccount != null) {
            today_income = hundsunAccount.today_income;
        }
        mTvFsIncom.setText(Html.fromHtml("昨日收益 " + HJSUtil.getHtml(HJSUtil.formatMoney(today_income)) + " 元"));
        // Same show/hide rule as bindMore: the label is visible only when the amounts are not
        // hidden and the parsed income is above zero.
        if (!isHide) {
            if (HJSUtil.getFloat(today_income) > 0) {
                mTvFsIncom.setVisibility(View.VISIBLE);
            } else {
                mTvFsIncom.setVisibility(View.INVISIBLE);
            }
        } else {
            mTvFsIncom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定 存量标
     *
     * @param userAccount 账户
     * @param isHide      是否隐
     */
    private void bindB2c(UserAccount userAccount, boolean isHide) {
        // Pending profit falls back to "0" when the account, its assetInfo or the value itself is
        // missing or empty.
        String daishou = String.valueOf("0");
        if (userAccount != null
                && userAccount.assetInfo != null
                && !TextUtils.isEmpty(userAccount.assetInfo.daishou_profit)) {
            daishou = userAccount.assetInfo.daishou_profit;
        }
        mTvB2cIncom.setText(Html.fromHtml("待收收益及奖励 " + HJSUtil.getHtml(HJSUtil.formatMoney(daishou)) + " 元"));
        if (!isHide) {
            if (HJSUtil.getFloat(daishou) > 0) {
                mTvB2cIncom.setVisibility(View.VISIBLE);
            } else {
                mTvB2cIncom.setVisibility(View.INVISIBLE);
            }
        } else {
            mTvB2cIncom.setVisibility(View.INVISIBLE);
        }

        // The points row shows the club title when a club URL is present and the tv_score string
        // resource otherwise; launchScore also sets the club title when it opens a URL.
        if (userAccount != null
                && userAccount.personalData != null
                && !TextUtils.isEmpty(userAccount.personalData.hy_club_url)) {
            mTvScore.setText("航友俱乐部");
        } else {
            mTvScore.setText(getResources().getString(R.string.tv_score));
        }

        // The wind-up section is only updated when personal data is loaded; otherwise the rows
        // keep their previous state. The container ll_wu is GONE when all three titles are empty.
        if (userAccount != null
                && userAccount.personalData != null) {
            boolean b1 = TextUtils.isEmpty(userAccount.personalData.regularQuitPlan_title);
            boolean b2 = TextUtils.isEmpty(userAccount.personalData.mdjQuitPlan_title);
            boolean b3 = TextUtils.isEmpty(userAccount.personalData.dueQuitPlan_title);
            if (b1 && b2 && b3) {
                ll_wu.setVisibility(View.GONE);
            } else {
                ll_wu.setVisibility(View.VISIBLE);
            }
            // Each row is shown with its title only when that title is non-empty. For example, if
            // only mdjQuitPlan_title is set, ll_wu and the fs2 row are shown and the other two
            // rows are GONE.
            if (b1) {
                rl_windingup_b2c.setVisibility(View.GONE);
            }else {
                rl_windingup_b2c.setVisibility(View.VISIBLE);
                tv_windingup_b2c.setText(userAccount.personalData.regularQuitPlan_title);
            }
            if (b2) {
                rl_windingup_fs2.setVisibility(View.GONE);
            }else {
                rl_windingup_fs2.setVisibility(View.VISIBLE);
                tv_windingup_fs2.setText(userAccount.personalData.mdjQuitPlan_title);
            }
            if (b3) {
                rl_windingup_fs.setVisibility(View.GONE);
            }else {
                rl_windingup_fs.setVisibility(View.VISIBLE);
                tv_windingup_fs.setText(userAccount.personalData.dueQuitPlan_title);
            }
        }
    }

    @Override
    public void onResume() {
        // Binds the stored records at once through refresh(false). When the device is connected,
        // it also starts a network refresh that binds again when it completes. When logged out, it
        // shows zeros with the amounts masked.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            refresh(false, callback);
            if (HJSUtil.isConnected(getActivity())) {
                refresh(true, callback);
            }
        } else {
            showLogout();
        }

        // Asks the host to show its "account" dialog on every resume while the fragment is
        // visible.
        if (isVisible()) {
            dialogCallback.showDialog("account", null);
        }
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account2;
    }

    @Override
    public void initView() {
        // Looks up every view in the inflated layout; initView must run before initData, onResume
        // or any binder, since they all use these fields without null checks.
        scrollView = (PullToRefreshScrollView) getView().findViewById(R.id.pullToRefreshScrollView);
        mTvTotalMoney = (TextView) getView().findViewById(R.id.textview_money);
        mTbOpen = (ImageView) getView().findViewById(R.id.iv_eye);
        // 总收益
        mTvTotalIncome = (TextView) getView().findViewById(R.id.tv_total_income);
        // 可用资产
        mTvAccountMoney = (TextView) getView().findViewById(R.id.tv_account_avaliable);
        // 存量标待收
        mTvB2cIncom = (TextView) getView().findViewById(R.id.tv_b2c_income);
        // 日金豆
        mTvFsIncom = (TextView) getView().findViewById(R.id.tv_fs_income);
        // 日日金豆
        mTvFsIncom2 = (TextView) getView().findViewById(R.id.tv_dayday_income);
        // 转让
        mTvTransferSum = (TextView) getView().findViewById(R.id.tv_transfer_manager_sum);
        //本月待收
        mTvCalcSum = (TextView) getView().findViewById(R.id.tv_calc_sum);
        // 优惠卷
        mTvAmountSum = (TextView) getView().findViewById(R.id.tv_amount_sum);
        // 积分
        mTvScore = (TextView) getView().findViewById(R.id.tv_score);
        mTvScoreSum = (TextView) getView().findViewById(R.id.tv_score_sum);
        // 昨天邀请
        mTvInvitedIncome = (TextView) getView().findViewById(R.id.tv_invited_income);
        // 摇一摇
        mTvShakeSum = (TextView) getView().findViewById(R.id.tv_shake_sum);
        mTvShakeTitle = (TextView) getView().findViewById(R.id.tv_shake);
        // 预购
        mTvYuGouSum = (TextView) getView().findViewById(R.id.tv_invest_yugou_sum);
        lineYuGou = (View) getView().findViewById(R.id.line_yugou);
        yuGou = (View) getView().findViewById(R.id.rl_invest_yugou);

        //清盘计划
        tv_windingup_b2c = (TextView) getView().findViewById(R.id.tv_windingup_b2c);
        tv_windingup_fs2 = (TextView) getView().findViewById(R.id.tv_windingup_fs2);
        tv_windingup_fs = (TextView) getView().findViewById(R.id.tv_windingup_fs);

        //清盘计划跳转
        ll_wu = (LinearLayout) getView().findViewById(R.id.ll_wu);
        rl_windingup_b2c = (RelativeLayout) getView().findViewById(R.id.rl_windingup_b2c);
        rl_windingup_fs2 = (RelativeLayout) getView().findViewById(R.id.rl_windingup_fs2);
        rl_windingup_fs = (RelativeLayout) getView().findViewById(R.id.rl_windingup_fs);
        // Wind-up rows use this fragment as their click listener; their onClick cases read the web
        // title and URL from mUserAccount.
        rl_windingup_b2c.setOnClickListener(this);
        rl_windingup_fs2.setOnClickListener(this);
        rl_windingup_fs.setOnClickListener(this);

        // 注册事件
        getView().findViewById(R.id.iv_msg).setOnClickListener(this);
        getView().findViewById(R.id.iv_sign).setOnClickListener(this);
        getView().findViewById(R.id.rl_b2c).setOnClickListener(this);
        getView().findViewById(R.id.rl_fs).setOnClickListener(this);
        getView().findViewById(R.id.rl_transfer_manager).setOnClickListener(this);
        getView().findViewById(R.id.rl_calc).setOnClickListener(this);
        getView().findViewById(R.id.rl_amount).setOnClickListener(this);
        getView().findViewById(R.id.rl_score).setOnClickListener(this);
        getView().findViewById(R.id.rl_invited).setOnClickListener(this);
        getView().findViewById(R.id.rl_shake).setOnClickListener(this);
        getView().findViewById(R.id.btn_withdraw).setOnClickListener(this);
        getView().findViewById(R.id.btn_recharge).setOnClickListener(this);
        getView().findViewById(R.id.tv_online_jx).setOnClickListener(this);
        getView().findViewById(R.id.rl_setting).setOnClickListener(this);
        mTbOpen.setOnClickListener(this);
        getView().findViewById(R.id.rl_money).setOnClickListener(this);
        mTvTotalMoney.setOnClickListener(this);
        yuGou.setOnClickListener(this);
        getView().findViewById(R.id.ll_total_income).setOnClickListener(this);
        getView().findViewById(R.id.ll_account_avaliable).setOnClickListener(this);
        getView().findViewById(R.id.rl_dayday).setOnClickListener(this);
        getView().findViewById(R.id.rl_platform).setOnClickListener(this);
        getView().findViewById(R.id.rl_bank).setOnClickListener(this);

        // A pull starts only a network refresh; the stored records are not read first, unlike in
        // onResume.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 没有登陆时取消更新
                if (!AppBusinessByHttp.getInstance().isLogin()) {
                    // When logged out, the spinner is stopped right away and no request is made.
                    scrollView.onRefreshComplete();
                    return;
                }
                // 上一次刷新未结束时不再刷新
                if (countDownLatch != null && countDownLatch.getCount() != 0) {
                    return;
                }
                refresh(true, callback);
            }
        });

        // 航友俱乐部
        mTvScore.setText("航友俱乐部");
        // 默认 预购
        lineYuGou.setVisibility(View.GONE);
        yuGou.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // When logged in, the scramble timer starts only if the amounts are visible, isChecked
        // takes the stored flag, and setTransformation applies it. A masked total is therefore
        // never scrambled.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            boolean isHide;
            if (AppStorageByFile.getInstance().getUserCookie() != null) {
                isHide = AppStorageByFile.getInstance().getUserCookie().userMoney;
            } else {
                isHide = false;
            }
            if (!isHide) {
                mCountDownTimer.start();
            }
            isChecked = isHide;
            setTransformation(isHide);
        } else {
            showLogout();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each click is passed to VdsAgent.onClick before the id switch.
        VdsAgent.onClick(this, v);
        // Gated entries check isLogin. When logged in, the target opens directly; otherwise
        // LoginActivity starts for a result with the entry's REQ_ code, and onActivityResult opens
        // the same target on success.
        switch (v.getId()) {
            case R.id.btn_recharge://充值
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    Intent berfore_recharge = new Intent(getActivity(), Recharge.class);
                    berfore_recharge.putExtra("isGuide", String.valueOf(false));//是否来自引导
                    berfore_recharge.putExtra("isRecharge", String.valueOf(true));//是否来自 充值
                    berfore_recharge.putExtra("recharge", String.valueOf(0.0f));//充值 金额
                    startActivity(berfore_recharge);
                } else {
                    launchLoginForResult(REQ_RECHARGE);
                }
                break;
            case R.id.btn_withdraw://提现
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), Withdraw.class));
                } else {
                    launchLoginForResult(REQ_WITHDRAW);
                }
                break;
            case R.id.iv_eye://金额加密
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    // Flips the hide state, applies it to the views and stores it, so later
                    // bindings and initData read the new value.
                    isChecked = !isChecked;
                    setTransformation(isChecked);
                    AppStorageByFile.getInstance().saveUserMoney(isChecked);
                } else {
                    // When logged out, the eye icon opens LoginActivity without a request code, so
                    // nothing follows in onActivityResult.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_msg:// 消息
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MessageBox.class));
                } else {
                    launchLoginForResult(REQ_MSG_BOX);
                }
                break;
            case R.id.iv_sign://签到
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    // Fetches the account before choosing: is_checkin "1" opens the points page
                    // through my_interal_url, and any other value runs launchNewCheckin.
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            if ("1".equals(userAccount.personalData.is_checkin)) {
                                launchScore(userAccount.personalData.my_interal_url);
                            } else {
                                launchNewCheckin();
                            }
                        }
                    });
                } else {
                    launchLoginForResult(REQ_ACTION_SIGN);
                }
                break;
            case R.id.rl_b2c://存量表
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), AccountInvestedB2c.class));
                } else {
                    launchLoginForResult(REQ_ACCOUNT_B2C);
                }
                break;
            case R.id.rl_fs://日金豆
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), AccountInvestedFs.class));
                } else {
                    launchLoginForResult(REQ_ACCOUNT_FS);
                }
                break;
            case R.id.rl_transfer_manager://转让标
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), TransferManager.class));
                } else {
                    launchLoginForResult(REQ_TRANSFER_MANAGER);
                }
                break;
            case R.id.rl_calc://本月待收
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), AssetCalendarActivity.class));
                } else {
                    launchLoginForResult(REQ_CALC);
                }
                break;
            case R.id.rl_invest_yugou://预购
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), TenderYuGouManager.class));
                } else {
                    launchLoginForResult(REQ_ACTION_YUGOU);
                }
                break;
            case R.id.rl_amount://优惠卷
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), AmountsManager.class));
                } else {
                    launchLoginForResult(REQ_AMOUNTS);
                }
                break;
            case R.id.rl_score://积分
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    // The points row also checks is_checkin. A user who has not checked in gets a
                    // new check-in instead of the club page.
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            if ("1".equals(userAccount.personalData.is_checkin)) {
                                launchScore(userAccount.personalData.hy_club_url);
                            } else {
                                launchNewCheckin();
                            }
                        }
                    });
                } else {
                    launchLoginForResult(REQ_ACTION_SCORE);
                }
                break;
            case R.id.rl_invited://昨日佣金
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    Intent inviteRebate = new Intent(getActivity(), InviteRebate.class);
                    inviteRebate.putExtra("flag_index", "0");
                    startActivity(inviteRebate);
                } else {
                    launchLoginForResult(REQ_INVESTE);
                }
                break;
            case R.id.rl_shake://查询抽奖
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), LuckyPan.class));
                } else {
                    launchLoginForResult(REQ_SHAKE);
                }
                break;
            // Settings, chat and the platform overview open without a login check.
            case R.id.rl_setting:// 设置
                startActivity(new Intent(getActivity(), Setting.class));
                break;
            case R.id.tv_online_jx://聊天
                startActivity(new Intent(getActivity(), ChatUIActivity.class));
                break;
            case R.id.rl_money://总资产
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    Intent propertyMoneyIntent = new Intent(getActivity(), AccountProperty.class);
                    propertyMoneyIntent.putExtra("property", String.valueOf(0));//总资产
                    startActivity(propertyMoneyIntent);
                } else {
                    launchLoginForResult(REQ_PROPERTY_MONEY);
                }
                break;
            // The total amount text opens the same total-assets page as the rl_money row, with the
            // same login fallback.
            case R.id.textview_money://总资产
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    Intent propertyMoneyIntent = new Intent(getActivity(), AccountProperty.class);
                    propertyMoneyIntent.putExtra("property", String.valueOf(0));//总资产
                    startActivity(propertyMoneyIntent);
                } else {
                    launchLoginForResult(REQ_PROPERTY_MONEY);
                }
                break;

            case R.id.ll_total_income://总收益
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    Intent propertyIncomeIntent = new Intent(getActivity(), AccountProperty.class);
                    propertyIncomeIntent.putExtra("property", String.valueOf(1));//总收益
                    startActivity(propertyIncomeIntent);
                } else {
                    launchLoginForResult(REQ_PROPERTY_INCOME);
                }
                break;
            case R.id.ll_account_avaliable://可用资产
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    Intent assetDetailsIntent = new Intent(getActivity(), AssetDetails.class);
                    assetDetailsIntent.putExtra("ASSET_TYPE", 1);
                    startActivity(assetDetailsIntent);
                } else {
                    launchLoginForResult(REQ_ASSETDETAILS);
                }
                break;
            case R.id.rl_bank://银行卡
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), BankManger.class));
                } else {
                    launchLoginForResult(REQ_BANK);
                }
                break;
            case R.id.rl_dayday://日日盈
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), AccountInvestedFs2.class));
                } else {
                    launchLoginForResult(REQ_ACCOUNT_FS2);
                }
                break;
            case R.id.rl_platform://平台概况
                startActivity(new Intent(getActivity(), NewsCompany.class));
                break;
            case R.id.rl_windingup_b2c:
                // Wind-up rows need loaded personal data, so a tap before the first successful
                // load does nothing. The web page gets that row's own webTitle and webUrl as its
                // title and url extras.
                if (mUserAccount == null || mUserAccount.personalData == null) break;
                Intent intent_b2c = new Intent(getActivity(), WebFrame.class);
                intent_b2c.putExtra("title", mUserAccount.personalData.regularQuitPlan_webTitle);
                intent_b2c.putExtra("url", mUserAccount.personalData.regularQuitPlan_webUrl);
                startActivity(intent_b2c);
                break;
            case R.id.rl_windingup_fs:
                if (mUserAccount == null || mUserAccount.personalData == null) break;
                Intent intent_fs = new Intent(getActivity(), WebFrame.class);
                intent_fs.putExtra("title", mUserAccount.personalData.dueQuitPlan_webTitle);
                intent_fs.putExtra("url", mUserAccount.personalData.dueQuitPlan_webUrl);
                startActivity(intent_fs);
                break;
            case R.id.rl_windingup_fs2:
                if (mUserAccount == null || mUserAccount.personalData == null) break;
                Intent intent_fs2 = new Intent(getActivity(), WebFrame.class);
                intent_fs2.putExtra("title", mUserAccount.personalData.mdjQuitPlan_webTitle);
                intent_fs2.putExtra("url", mUserAccount.personalData.mdjQuitPlan_webUrl);
                startActivity(intent_fs2);
                break;
        }
    }

    private void launchScore(String url) {
        // A non-empty URL opens WebFrame without a top bar and with the onBackPressed flag, and
        // sets the club title. An empty URL opens AccountScore instead.
        if (!TextUtils.isEmpty(url)) {
            mTvScore.setText("航友俱乐部");
            Intent intent = new Intent(getActivity(), WebFrame.class);
            intent.putExtra("url", url);
            intent.putExtra("onBackPressed", String.valueOf(true));
            intent.putExtra("isShowTopBar", String.valueOf(false));
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), AccountScore.class));
        }
    }

    /**
     * 签到启动新的页面
     */
    private void launchNewCheckin() {
        // getData performs the newCheckin request, and onSucceed receives its response.
        new AppAsyncTask<HttpResponse<NewCheckinEntity>>(getActivity(), true, true) {
            @Override
            public HttpResponse<NewCheckinEntity> getData() {
                return AppBusinessByHttp.getInstance().newCheckin();
            }

            @Override
            public void onSucceed(HttpResponse<NewCheckinEntity> result) {
                // Marks the stored account as checked in and writes it back, so stored copies now
                // report is_checkin "1". It is skipped when nothing is stored.
                UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();
                if (userAccount != null && userAccount.personalData != null) {
                    userAccount.personalData.is_checkin = "1";
                    AppStorageByFile.getInstance().writeUserAccount(userAccount);
                }
                Intent intent = new Intent(AccountFragment2.this.getActivity(), NewCheckinActivity.class);
                // Passes the whole ret payload to NewCheckinActivity under the key
                // NewCheckinEntity.
                intent.putExtra("NewCheckinEntity", result.ret);
                AccountFragment2.this.startActivity(intent);
            }
        };
    }

    /**
     * 未登录显示
     */
    private void showLogout() {
        // Sets the three header amounts to "0.00", then masks them and hides every detail label
        // through setTransformation(true). isChecked and the stored flag are left unchanged.
        mTvTotalMoney.setText("0.00");
        mTvTotalIncome.setText("0.00");
        mTvAccountMoney.setText("0.00");
        setTransformation(true);
    }

    /**
     * 加密
     *
     * @param isHide :是否加密 true 加密 false 显示
     */
    private void setTransformation(boolean isHide) {
        if (isHide) {
            // The eye icon is drawn closed when amounts are hidden and open when they are shown.
            mTbOpen.setImageResource(R.drawable.ic_eye_colse2);
        } else {
            mTbOpen.setImageResource(R.drawable.ic_eye_open2);
        }

        if (isHide) {
            // PasswordTransformationMethod draws each character as a dot, so the text stays set
            // but cannot be read. The ten detail labels are made INVISIBLE.
            mTvTotalMoney.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvTotalIncome.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvAccountMoney.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvB2cIncom.setVisibility(View.INVISIBLE);
            mTvFsIncom.setVisibility(View.INVISIBLE);
            mTvFsIncom2.setVisibility(View.INVISIBLE);
            mTvAmountSum.setVisibility(View.INVISIBLE);
            mTvInvitedIncome.setVisibility(View.INVISIBLE);
            mTvShakeSum.setVisibility(View.INVISIBLE);
            mTvTransferSum.setVisibility(View.INVISIBLE);
            mTvScoreSum.setVisibility(View.INVISIBLE);
            mTvYuGouSum.setVisibility(View.INVISIBLE);
            mTvCalcSum.setVisibility(View.INVISIBLE);
        } else {
            // Showing switches back to plain text, then binds the three sections again with isHide
            // false. This recomputes each label's visibility from the current records instead of
            // making every label visible.
            mTvTotalMoney.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvTotalIncome.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvAccountMoney.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            bindB2c(mUserAccount, isHide);
            bindFs(mHundsunAccount, isHide);
            bindMore(mUserAssetInfo, isHide);
        }
    }

    /**
     * @param isSync   true 后台线程加载数据，false 读取本地存储
     * @param callback 数据回调
     */
    private void refresh(final boolean isSync, final AccountCallBack callback) {
        if (!isSync) {
            // Reads the three stored records on the caller's thread and passes them straight to
            // the callback; any of them can be null when nothing was stored yet.
            UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();
            HundsunAccountEntity hundsunAccount = AppStorageByFile.getInstance().getHundsunAccount();
            UserAssetInfo userAssetInfo = AppStorageByFile.getInstance().getUserAssetInfo();

            callback.onSucessed(userAccount, hundsunAccount, userAssetInfo);
        } else {
            // The network path runs on a new plain thread, which creates the latch, submits the
            // tasks, waits and then calls the callback from that thread.
            Thread workThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The latch is created on the worker thread, so until this line runs the
                    // pull-to-refresh check still sees the previous latch, or null.
                    countDownLatch = new CountDownLatch(3);
                    // Each task first looks for its response in this ACache under its own key and
                    // only calls the server on a miss.
                    final ACache cache = ACache.get(getActivity());
                    // 存量宝
                    Callable<HttpResponse<UserAccount>> userAcountCallable = new Callable<HttpResponse<UserAccount>>() {
                        @Override
                        public HttpResponse<UserAccount> call() throws Exception {
                            final String key = "B2CAccountInfo";
                            // The response is cached under a fixed key with a save time of 5.
                            // Refreshes within that window reuse it instead of calling the server.
                            // The countdown happens on both the hit and the miss path, even when
                            // the request throws, so the latch reaches zero either way.
                            HttpResponse<UserAccount> result = (HttpResponse<UserAccount>) cache.getAsObject(key);
                            if (result != null) {
                                countDownLatch.countDown();
                            } else {
                                try {
                                    result = AppBusinessByHttp.getInstance().accountInfo();
                                    // The response is cached whatever its retCode, so a non-200
                                    // reply is also reused while the cache entry lasts.
                                    cache.put(key, result, 5);
                                } finally {
                                    countDownLatch.countDown();
                                }
                            }
                            return result;
                        }
                    };
                    // 金豆
                    Callable<HundsunResponse<HundsunAccountEntity>> hundsunAccountCallable = new Callable<HundsunResponse<HundsunAccountEntity>>() {
                        @Override
                        public HundsunResponse<HundsunAccountEntity> call() throws Exception {
                            // Same cache-then-fetch pattern as the account task, under the key
                            // FSAccountInfo and calling HundsunAPI.accountInfo.
                            final String key = "FSAccountInfo";
                            HundsunResponse<HundsunAccountEntity> result = (HundsunResponse<HundsunAccountEntity>) cache.getAsObject(key);
                            if (result != null) {
                                countDownLatch.countDown();
                            } else {
                                try {
                                    result = HundsunAPI.getInstance().accountInfo();
                                    cache.put(key, result, 5);
                                } finally {
                                    countDownLatch.countDown();
                                }
                            }
                            return result;
                        }
                    };
                    // 更多数据
                    Callable<HttpResponse<UserAssetInfo>> userAssetInfoCallable = new Callable<HttpResponse<UserAssetInfo>>() {
                        @Override
                        public HttpResponse<UserAssetInfo> call() throws Exception {
                            // Same pattern again, under the key accountMoreInfo and calling
                            // accountMoreInfo.
                            final String key = "accountMoreInfo";
                            HttpResponse<UserAssetInfo> result = (HttpResponse<UserAssetInfo>) cache.getAsObject(key);
                            if (result != null) {
                                countDownLatch.countDown();
                            } else {
                                try {
                                    result = AppBusinessByHttp.getInstance().accountMoreInfo();
                                    cache.put(key, result, 5);
                                } finally {
                                    countDownLatch.countDown();
                                }
                            }
                            return result;
                        }
                    };
                    try {
                        // All three tasks are submitted before any wait, so the three requests run
                        // in parallel on the executor.
                        Future<HttpResponse<UserAccount>> futureUserAcount = executor.submit(userAcountCallable);
                        Future<HundsunResponse<HundsunAccountEntity>> futureHundsunAccount = executor.submit(hundsunAccountCallable);
                        Future<HttpResponse<UserAssetInfo>> futureUserAssetInfo = executor.submit(userAssetInfoCallable);

                        // Each of the three tasks counts down once, so this wait ends when all
                        // three have returned or after 30 s. The get() calls below have no
                        // timeout, so this thread still waits for every task to finish. A task
                        // that throws counts down too, and its get() throws ExecutionException.
                        countDownLatch.await(30, TimeUnit.SECONDS);

                        HttpResponse<UserAccount> userAccountResponse = futureUserAcount.get();
                        HundsunResponse<HundsunAccountEntity> hundsunAccountResponse = futureHundsunAccount.get();
                        HttpResponse<UserAssetInfo> userAssetInfoResponse = futureUserAssetInfo.get();

                        UserAccount userAccount = null;
                        HundsunAccountEntity hundsunAccount = null;
                        UserAssetInfo userAssetInfo = null;

                        // The account is stored and used only when ret is non-null and retCode is
                        // 200. Anything else sends MSG_ERROR with the code and message and leaves
                        // userAccount null. A null response sends nothing.
                        if (userAccountResponse != null) {
                            if (userAccountResponse.ret != null && userAccountResponse.retCode == 200) {
                                userAccount = userAccountResponse.ret;
                                AppStorageByFile.getInstance().writeUserAccount(userAccount);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_ERROR;
                                msg.arg1 = userAccountResponse.retCode;
                                msg.obj = userAccountResponse.retMsg;
                                handler.sendMessage(msg);
                            }
                        }

                        // The product account is used only when the response reports success, has
                        // a result, and that result's code equals the literal "ETS-5BP0000".
                        // Otherwise it stays null without any error message.
                        if (hundsunAccountResponse != null && hundsunAccountResponse.success) {
                            HundsunBaseEntity hundsunBaseEntity = hundsunAccountResponse.result;
                            if (hundsunAccountResponse.result != null && TextUtils.equals("ETS-5BP0000", hundsunBaseEntity.code)) {
                                hundsunAccount = hundsunAccountResponse.result;
                                AppStorageByFile.getInstance().writeHundsunAccount(hundsunAccount);
                            }
                        }
                        // Asset info needs only a non-null ret; no status code is checked before
                        // it is stored.
                        if (userAssetInfoResponse != null && userAssetInfoResponse.ret != null) {
                            userAssetInfo = userAssetInfoResponse.ret;
                            AppStorageByFile.getInstance().writeUserAssetInfo(userAssetInfo);
                        }
                        // The callback gets null for each part that failed, so the binders and
                        // notifyAccount show that part's zero defaults instead of the earlier
                        // values.
                        if (callback != null) {
                            callback.onSucessed(userAccount, hundsunAccount, userAssetInfo);
                        }
                    } catch (InterruptedException e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                        e.printStackTrace();
                    }
                }
            });
            workThread.start();
        }
    }

    /**
     * Starts login for a result; req must be one of the REQ_ codes handled in onActivityResult, or
     * the return opens nothing.
     */
    private void launchLoginForResult(int req) {
        Intent i = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(i, req);
    }

    /**
     * Refresh Account
     */
    private void notifyAccount() {
        // Makes the eye icon clickable each time the header totals are written.
        mTbOpen.setClickable(true);
        // Calc Total Money
        String b2cAssetValue = "0";
        // Total assets add the account's total_assets and the product account's total_share, each
        // falling back to "0" when missing or empty.
        if (mUserAccount != null
                && mUserAccount.assetInfo != null
                && !TextUtils.isEmpty(mUserAccount.assetInfo.total_assets)) {
            b2cAssetValue = mUserAccount.assetInfo.total_assets;
        }
        String fsAssetValue = "0";
        if (mHundsunAccount != null
                && !TextUtils.isEmpty(mHundsunAccount.total_share)) {
            fsAssetValue = mHundsunAccount.total_share;
        }
        // BigDecimal adds the decimal strings exactly, for example "1200.50" + "300" = 1500.50. A
        // non-empty string that is not a number would throw NumberFormatException here.
        BigDecimal accountTotal = new BigDecimal(b2cAssetValue).add(new BigDecimal(fsAssetValue));

        // Calc Sum Income
        String sum_profit = "0";
        if (mUserAccount != null
                && mUserAccount.assetInfo != null
                && !TextUtils.isEmpty(mUserAccount.assetInfo.sum_profit)) {
            sum_profit = mUserAccount.assetInfo.sum_profit;
        }
        String _sum_fs_income = "0";
        if (mHundsunAccount != null
                && !TextUtils.isEmpty(mHundsunAccount.accum_income)) {
            _sum_fs_income = mHundsunAccount.accum_income;
        }
        String _sum_interest_tty = "0";
        if (mUserAccount != null
                && mUserAccount.assetInfo != null
                && !TextUtils.isEmpty(mUserAccount.assetInfo.sum_interest_tty)) {
            _sum_interest_tty = mUserAccount.assetInfo.sum_interest_tty;
        }
        // Income adds three sources, for example sum_profit 10.20 + accum_income 3.05 +
        // sum_interest_tty 0.75 = 14.00.
        BigDecimal sumIncome = new BigDecimal(sum_profit).add(new BigDecimal(_sum_fs_income)).add(new BigDecimal(_sum_interest_tty));

        // Account Money
        String account_money = "0";
        if (mUserAccount != null
                && mUserAccount.assetInfo != null
                && !TextUtils.isEmpty(mUserAccount.assetInfo.account_money)) {
            account_money = mUserAccount.assetInfo.account_money;
        }

        // Uses the default locale's number format with exactly two decimals and grouping, so
        // 1500.5 shows as 1,500.50 in an English locale and 1234567.891 as 1,234,567.89.
        NumberFormat df = NumberFormat.getInstance();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);

        mTvTotalMoney.setText(df.format(accountTotal));
        mTvTotalIncome.setText(df.format(sumIncome));
        mTvAccountMoney.setText(df.format(new BigDecimal(account_money)));
    }
}
