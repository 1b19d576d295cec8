/*
 * Shows the pre-purchase screen for one investment project and runs the pre-purchase flow from
 * entering an amount to confirming it. initData or referesh reads an InvestDetailEntity from a
 * Bundle, and initInTransfer renders rates, limits and progress. initInTransfer then uses the
 * entity's flags, borrow status and start time to decide whether the buy button works, and may
 * start a countdown that asks the host to reload. Typing an amount clamps it to the purchase cap
 * and, after a 1.5-second pause, requests expected earnings. Tapping buy or the keyboard's Done
 * action runs gotoTender's checks, then calculateEarnings with isNext true, which passes the
 * amount and interest to the host through ITenderDetail.confirmBuy. The host callback, cached
 * earnings, the pending runnable and the timer are shared state that onDetach releases.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IScreenShotCallback;
import com.dorrobex.A6977052155909.controller.callback.ITenderDetail;
import com.dorrobex.A6977052155909.data.EarningsEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

/**
 * Implements IScreenShotCallback so the host can capture the scrolling content as a bitmap, and
 * handles clicks on the buy button and on the read-more link itself.
 */
public class TenderDetailYuGou extends AppFragment implements View.OnClickListener, IScreenShotCallback{
    /**
     * One hour in milliseconds. When the start time is this close, the screen asks the host to
     * reload instead of offering pre-purchase, both in initInTransfer and in gotoTender.
     */
    static final long HOUR = 3600000L;

    private TextView mTvInvestTip;
    private TextView mTvInvest;
    private TextView mTvAvilableBuy;
    private TextView mTvAvilableBuyTip;
    private TextView mTvProjectValidTimeTip;
    private TextView mTvProjectValidTime;
    private TextView mTvProjectMony;
    private TextView mTvProjectMonyTip;
    private TextView mTvDeadTime;
    private TextView mTvCustomers;
    private TextView mTvPayType;
    private TextView mTvguarantee;
    private View mViewCustomser;
    private View mViewBuyMoney;
    private View mViewIncome;
    private TextView mTvBuy;
    private ProgressBar mPbProject;
    private TextView mTvSoldPercent;
    private TextView mTvAvailableMoney;
    private TextView mTvIncome;
    private TextView mTvAwardTip;
    private EditText mEtMoney;
    private TextView mTvSupportVoucher;
    private View mViewWaradTip;
    private View mViewBuy;
    private ScrollView mViewContent;

    /**
     * 收益计算任务
     */
    private Runnable calculateEarningsRunnable;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the debounced earnings runnables are posted to it.
     */
    private Handler handler=new Handler();

    /**
     * Set in onAttach and nulled in onDetach. initEarnigs, the countdown's onTick and gotoTender
     * check it for null, because those paths can run after the host has gone.
     */
    private ITenderDetail callback;
    /**
     * Countdown that triggers a reload once the start time is within HOUR. It is canceled and
     * nulled before each re-render and on detach, so an old timer does not keep running beside a
     * new one.
     */
    private CountDownTimer cdt;

    /**
     * Earnings for the amount now in the input field. afterTextChanged clears it when a new
     * in-range amount is typed, and calculateEarnings reuses it to skip a request.
     */
    private EarningsEntity mEarningsEntity;

    /**
     * Set by initData or referesh. The text watcher, gotoTender and the earnings request all read
     * it, so it must be non-null before the user can type or tap.
     */
    private InvestDetailEntity mInvestDetailEntity;

    @Override
    public int getLayoutResID() {
        return R.layout.tender_detail_yugou;
    }

    @Override
    public void onResume() {
        // The balance row appears only for a logged-in user, and only after the account request
        // succeeds; otherwise it stays hidden.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false,
                    new AppBusinessByHttp.IAccountCallback() {

                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            String accounyMoney = userAccount.assetInfo.account_money;
                            mTvAvailableMoney.setText(TextUtils.concat("可用余额：", HJSUtil.formatMoney(accounyMoney),"元"));
                            mTvAvailableMoney.setVisibility(View.VISIBLE);
                        }
                    });
        } else
            mTvAvailableMoney.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a TenderDetail. The same object then serves as the ITenderDetail
        // callback for reload, login, more-detail and purchase confirmation.
        if (!(activity instanceof TenderDetail)) {
            throw new IllegalArgumentException("activity must implements TenderDetail");
        }
        callback = (ITenderDetail) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Dropping the callback and removing the pending runnable and the timer stops delayed work
        // from reaching a host that is no longer attached.
        callback = null;
        if (calculateEarningsRunnable != null) {
            handler.removeCallbacks(calculateEarningsRunnable);
        }
        if(cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDetach();
    }

    @Override
    public void initView() {
        // Every lookup goes through getView(), so this must run after the layout from
        // getLayoutResID has been inflated.
        mViewContent = (ScrollView)getView().findViewById(R.id.pullToRefreshScrollView);
        mTvInvestTip = (TextView) getView().findViewById(R.id.textview_invest_tip);
        mTvInvest = (TextView) getView().findViewById(R.id.textview_invest);
        mTvProjectValidTimeTip = (TextView) getView().findViewById(R.id.textview_time_tip);
        mTvProjectValidTime = (TextView) getView().findViewById(R.id.textview_time);
        mTvProjectMony = (TextView) getView().findViewById(R.id.textview_money);
        mTvProjectMonyTip = (TextView) getView().findViewById(R.id.textview_money_tip);
        mPbProject = (ProgressBar) getView().findViewById(R.id.pb_project);
        mTvSoldPercent = (TextView) getView().findViewById(R.id.textview_sold_percent);
        mTvAvilableBuy = (TextView) getView().findViewById(R.id.textview_avilable_buy_money);
        mTvAvilableBuyTip = (TextView) getView().findViewById(R.id.textview_avilable_buy_money_tip);
        mTvDeadTime = (TextView)getView().findViewById(R.id.textView_time_dead);
        mTvCustomers = (TextView) getView().findViewById(R.id.textView_customers);
        mTvPayType = (TextView) getView().findViewById(R.id.textview_paty_type);
        mTvguarantee = (TextView) getView().findViewById(R.id.textView_guarantee);
        mTvAwardTip = (TextView) getView().findViewById(R.id.textview_invest_award_tip);
        mViewCustomser = getView().findViewById(R.id.tr_customers);
        mViewWaradTip = getView().findViewById(R.id.tr_award_tip);
        mViewBuyMoney = getView().findViewById(R.id.rl_buy_money);
        mEtMoney = (EditText) getView().findViewById(R.id.editText_money_buy);
        mTvSupportVoucher = (TextView) getView().findViewById(R.id.textview_support_voucher);
        mViewIncome = getView().findViewById(R.id.ll_income);
        mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
        mViewBuy = getView().findViewById(R.id.ll_buy);
        mTvBuy=(TextView) getView().findViewById(R.id.btn_buy);
        mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
        // The buy area starts visible and the balance hidden; onResume reveals the balance once it
        // knows the login state.
        mViewBuy.setVisibility(View.VISIBLE);
        mTvAvailableMoney.setVisibility(View.GONE);
        getView().findViewById(R.id.textView_read_more).setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-positive input resets the income to zero and returns early, before
                // any cap check, toast or request.
                float principal = HJSUtil.getFloat(VdsAgent.trackEditTextSilent(mEtMoney).toString());
                if (principal <= 0) {
                    mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(0d)) + "元"));
                    return;
                }
                float borrowMax = HJSUtil.getFloat(mInvestDetailEntity.borrow_max);
                float _need = HJSUtil.getFloat(mInvestDetailEntity.need);
                // The cap is the smaller of the per-user maximum and the remaining amount, or just
                // the remaining amount when no maximum is set. For example, max 5000 and need 3000
                // give 3000; max 0 and need 3000 give 3000.
                float maxMoney = borrowMax > 0 ? Math.min(borrowMax, _need) : _need;
                //小于最小金额不处理，避免频繁提示
                if (principal > maxMoney) {
                    // Deletes the character just before the cursor, normally the one just typed.
                    // With a cap of 3000, typing "3001" becomes "300". The deletion fires this
                    // watcher again with the shorter text.
                    s.delete(mEtMoney.getSelectionStart() - 1, mEtMoney.getSelectionEnd());
                    // Float.toString uses exponent form for values of ten million or more, so the
                    // value is passed through BigDecimal.toPlainString to keep the toast in plain
                    // digits.
                    String money = HJSUtil.subZeroAndDot(new BigDecimal(Float.toString(maxMoney)).toPlainString());
                    AppUtils.showToast(getActivity(), "不能超过金额:"+money+"元");
                } else {
                    // An in-range new amount makes any cached earnings stale, so the next
                    // calculateEarnings call is forced to go to the network.
                    mEarningsEntity = null;
                    float borrow_min = HJSUtil.getFloat(mInvestDetailEntity.borrow_min);
                    if (borrow_min > principal || principal > maxMoney) {
                        mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(0d)) + "元"));
                        return;
                    }
                    // Debounce: each keystroke cancels the previous pending calculation, so a
                    // request goes out only after 1500 ms without edits. The runnable reads the
                    // field when it runs, not when it is posted.
                    if (calculateEarningsRunnable != null) {
                        handler.removeCallbacks(calculateEarningsRunnable);
                    }
                    calculateEarningsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
                            calculateEarnings(mInvestDetailEntity.investId, money, false);
                        }
                    };
                    handler.postDelayed(calculateEarningsRunnable, 1500);
                }
            }
        });
        // The Done key is relabelled so the soft keyboard offers invest directly.
        mEtMoney.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEtMoney.setImeActionLabel("投资", EditorInfo.IME_ACTION_DONE);
        mEtMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    gotoTender();
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // of Done still runs after gotoTender.
                return false;
            }
        });
    }


    @Override
    public void initData() {
        // Without the entity the screen cannot render or validate anything, so the host activity
        // is closed instead.
        mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable("InvestDetailEntity");
        if (mInvestDetailEntity == null) {
            getActivity().finish();
        } else {
            initInTransfer(mInvestDetailEntity);
        }
    }

    /**
     * 计算预期收益
     */
    protected synchronized void calculateEarnings(final int investId, final String money, final boolean isNext) {
        // Cached earnings skip the request entirely. The buy path still re-enables Buy here,
        // because gotoTender disabled it before calling.
        if (mEarningsEntity != null) {
            initEarnigs(mEarningsEntity, money, isNext);
            if (isNext) {
                mTvBuy.setClickable(true);
            }
            return;
        }
        new AppAsyncTask<HttpResponse<EarningsEntity>>(getActivity(),false, false) {
            @Override
            public HttpResponse<EarningsEntity> getData() {
                // The is_tty flag is parsed to an int before it is sent with the project id and
                // the amount.
                return AppBusinessByHttp.getInstance().calculateEarnings(investId, money, HJSUtil.getInt(mInvestDetailEntity.is_tty));
            }

            @Override
            public void onSucceed(HttpResponse<EarningsEntity> result) {
                // The request has finished, so the pending calculation reference is cleared;
                // onDetach then has nothing left to remove.
                calculateEarningsRunnable = null;
                // Starts from the cache so that a null response still shows the previous earnings,
                // or zero if there are none.
                EarningsEntity earnings = mEarningsEntity;
                if (result != null) {
                    earnings = result.ret;
                    // Only caches a result that matches the current text. If the request was for
                    // "500" and the field now reads "5000", the result is shown but not cached.
                    if (TextUtils.equals(money, VdsAgent.trackEditTextSilent(mEtMoney).toString())) {
                        mEarningsEntity = earnings;
                    }
                }
                initEarnigs(earnings, money, isNext);
                // On the buy path, success and failure both re-enable Buy, which gotoTender disables
                // before calling here.
                if (isNext) {
                    mTvBuy.setClickable(true);
                }
            }
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failure still re-enables Buy on the buy path before the base class handles the
                // error.
                calculateEarningsRunnable = null;
                if (isNext) {
                    mTvBuy.setClickable(true);
                }
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    private void initEarnigs(EarningsEntity entity, String money, boolean isNext) {
        // Falls back to "0" when the entity or its interest is empty, so the income shows zero and
        // confirmBuy still receives an interest string.
        String interest = "0";
        if (entity != null && !TextUtils.isEmpty(entity.investor_interest)) {
            interest = entity.investor_interest;
        }
        mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(interest)) + "元"));
        // Only the buy path, with isNext true, goes on to confirmation; the watcher and re-render
        // paths only update the income text.
        if (callback != null && isNext) {
            callback.confirmBuy(mInvestDetailEntity, String.valueOf(money), interest);
        }
    }


    private void initInTransfer(InvestDetailEntity entity) {
        //添加年利率
        StringBuilder sb = new StringBuilder();
        // sb holds everything after the base rate: always "%", plus "+award%" when there is an
        // award.
        sb.append("%");
        String borrow_interest_rate = HJSUtil.subZeroAndDot(entity.borrow_interest_rate);
        //有平台奖励时补充 +奖励%
        if (HJSUtil.getFloat(entity.add_award) == 0) {
            mViewWaradTip.setVisibility(View.GONE);
            mViewCustomser.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            sb.append("+")
                    .append(HJSUtil.subZeroAndDot(entity.add_award))
                    .append("%");
            mTvAwardTip.setText("平台奖励 "+ entity.add_award+"%");
            mViewWaradTip.setVisibility(View.VISIBLE);
            mViewCustomser.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        CharSequence interestAndAwardRate = TextUtils.concat(borrow_interest_rate, sb.toString());

        // Two size spans split at the base rate's length. For rate "8" and award "1.5", the text
        // "8%+1.5%" gets the large size on index 0 to 1 and the micro size on 1 to 7.
        SpannableString msp = new SpannableString(interestAndAwardRate);
        //设置利率数字部分的字体大小
        msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_34), false), 0, borrow_interest_rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置其余部分的字体大小
        msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_micro), false), borrow_interest_rate.length(), interestAndAwardRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvInvest.setText(msp);
        // A missing duration shows the placeholder string rather than an empty cell.
        if(!TextUtils.isEmpty(entity.borrow_duration)){
            mTvProjectValidTime.setText(entity.borrow_duration.trim());
        }else{
            mTvProjectValidTime.setText(this.getString(R.string.space_date));
        }
        mTvAvilableBuyTip.setText(getResources().getString(R.string.textview_availe_buy_money)+"(元)");
        mTvInvestTip.setText(getResources().getString(R.string.textview_interest_tip1));
        mTvProjectMony.setText(HJSUtil.formatMoney(entity.borrow_money));
        mTvProjectMonyTip.setText(getResources().getString(R.string.textview_project_tip2));
        mTvProjectValidTimeTip.setText(getResources().getString(R.string.textview_project_valid_time)+"("+entity.borrow_duration_unit+")");
        StringBuffer limitMoney = new StringBuffer();
        // Builds the input hint. A positive minimum gives "min元起购", with ",max元封顶" added only when
        // the maximum exceeds it. A minimum of zero or less falls back to "100元起购".
        float borrow_min = HJSUtil.getFloat(entity.borrow_min);
        if (borrow_min > 0) {
            limitMoney.append(HJSUtil.subZeroAndDot(entity.borrow_min)).append("元起购");
            if (HJSUtil.getFloat(entity.borrow_max) > borrow_min) {
                limitMoney.append(",").append(HJSUtil.subZeroAndDot(entity.borrow_max)).append("元封顶");
            }
        } else {
            limitMoney.append("100元起购");
        }
        mEtMoney.setHint(limitMoney.toString());
        mTvPayType.setText(entity.repayment_type_name);

        mTvguarantee.setText(entity.guarantor);
        // An empty count is shown as 0 purchases.
        if(TextUtils.isEmpty(entity.borrownum))
            mTvCustomers.setText(TextUtils.concat("已购", Html.fromHtml(HJSUtil.getHtml("0") + "笔")));
        else
            mTvCustomers.setText(TextUtils.concat("已购", Html.fromHtml(HJSUtil.getHtml(entity.borrownum) + "笔")));
        if(!TextUtils.isEmpty(entity.collect_time)) {
            mTvDeadTime.setText("预计募集截止日：" + entity.collect_time.trim());
        }else{
            mTvDeadTime.setText("预计募集截止日：/");
        }
        mTvIncome.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(entity.money)) + "元"));
        mTvSoldPercent.setText(HJSUtil.subZeroAndDot(String.valueOf(entity.progress)) + "%");
        mTvAvilableBuy.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.formatMoney(entity.need))));
        // Adding 0.5 before the int cast rounds the percentage half up, so 66.5 becomes 67 on the
        // bar.
        mPbProject.setProgress((int) (entity.progress + 0.5f));
        String coupon_describe = entity.coupon_describe;
        // Without a server description, isShowCoupon "1" picks the supported-voucher string; any
        // other value says vouchers are not supported.
        if (TextUtils.isEmpty(entity.coupon_describe)) {
			if (TextUtils.equals(entity.isShowCoupon, "1")) {
				coupon_describe = getResources().getString(R.string.support_voucher);
			} else {
				coupon_describe = "本项目不支持使用礼券";
			}
		}
        mTvSupportVoucher.setText(coupon_describe);
        // Captured once, then passed to every reload call and to the final earnings recalculation.
        final String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
        // Any timer from a previous render is stopped first, because this method runs again on
        // each referesh.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        // Button state. If pre-purchase is not possible or the user already pre-purchased, the
        // button is grey and disabled. Otherwise it depends on the start time and the borrow
        // status.
        if (TextUtils.equals("1", mInvestDetailEntity.is_can_yugou)) {
            if (TextUtils.equals("1", mInvestDetailEntity.is_yugou)) {
            	mViewBuyMoney.setVisibility(View.VISIBLE);
                mViewIncome.setVisibility(View.VISIBLE);
                mViewBuy.setVisibility(View.VISIBLE);
            	mTvBuy.setBackgroundResource(R.drawable.btn_gray);
        		mTvBuy.setClickable(false);
                mTvBuy.setText("您已预购此项目");
            } else {
                mViewBuy.setVisibility(View.VISIBLE);
                mViewBuyMoney.setVisibility(View.VISIBLE);
                mViewIncome.setVisibility(View.VISIBLE);
                mTvBuy.setText(getResources().getString(R.string.textview_buy3));
                mEtMoney.setEnabled(true);
                // start_time is in seconds; it is converted to milliseconds to compare with the
                // system clock.
                long investStartTime = HJSUtil.getLong(mInvestDetailEntity.start_time) * 1000;
                long timeMinis = investStartTime - System.currentTimeMillis();
                // Start is less than an hour away: the host reloads right away and no timer is
                // set.
                if (timeMinis > 0 && timeMinis < HOUR) {
                    callback.reload(mInvestDetailEntity.investId, money);
                } else {
                    // Statuses 100 and 2 stay open. A start more than an hour away gets a
                    // one-second countdown; for a start 3 hours ahead, about 2 hours later onTick
                    // sees at most 3600000 ms left, shows "无法预购" and reloads.
                    if (mInvestDetailEntity.borrow_status == 100 || mInvestDetailEntity.borrow_status == 2) {
                        // If the start has passed or is under a second away, no timer starts and
                        // the button keeps its enabled state.
                        if (timeMinis > 1000) {
                            cdt = new CountDownTimer(timeMinis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The timer stops itself at the one-hour mark, so onFinish
                                    // never has work to do.
                                    if (millisUntilFinished <= HOUR) {
                                        cancel();
                                        mTvBuy.setText("无法预购");
                                        if (callback != null) {
                                            callback.reload(mInvestDetailEntity.investId, money);
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            cdt.start();
                        }
                    } else {
                    	// Any other borrow status marks pre-purchase as full and disables the
                    	// button.
                    	mViewBuyMoney.setVisibility(View.VISIBLE);
                        mViewIncome.setVisibility(View.VISIBLE);
                        mViewBuy.setVisibility(View.VISIBLE);
                    	mTvBuy.setBackgroundResource(R.drawable.btn_gray);
                		mTvBuy.setClickable(false);
                        mTvBuy.setText("预购满额");
                    }
                }
            }
        } else {
            mViewBuyMoney.setVisibility(View.VISIBLE);
            mViewIncome.setVisibility(View.VISIBLE);
            mViewBuy.setVisibility(View.VISIBLE);
            mTvBuy.setBackgroundResource(R.drawable.btn_gray);
    		mTvBuy.setClickable(false);
            mTvBuy.setText("无法预购");
        }
        // A re-render keeps the typed amount, so its earnings are recalculated without the buy
        // path.
        if (!TextUtils.isEmpty(money)) {
            calculateEarnings(entity.investId, money, false);
        }
    }


    @Override
    @Instrumented
	public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the view id is dispatched.
        VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.btn_buy:
				gotoTender();
				break;
			case R.id.textView_read_more:
	            callback.moreDetail(mInvestDetailEntity);
				break;

			default:
				break;
		}
	}

    private void gotoTender() {
        final String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();

        // When the start is within an hour, or has passed, the host reloads and the timer stops.
        // The method does not return here, so the checks below still run.
        long investStartTime = HJSUtil.getLong(mInvestDetailEntity.start_time) * 1000;
        long timeMinis = investStartTime - System.currentTimeMillis();
        if (timeMinis <= HOUR) {
            if (callback != null) {
                callback.reload(mInvestDetailEntity.investId, money);
            }
            if (cdt != null) {
                cdt.cancel();
            }
        }
        // Checks run in a fixed order: login, pre-purchase allowed for the project, not already
        // pre-purchased, quota left, amount entered. The first failure shows its toast and stops.
        if (!AppBusinessByHttp.getInstance().isLogin()) {
            if (callback != null) {
                callback.login();
            }
        } else if (!TextUtils.equals("1", mInvestDetailEntity.is_yugou_borrow)) {
            AppUtils.showToast(getActivity(), "不可预购");
        } else if (TextUtils.equals("1", mInvestDetailEntity.is_yugou)) {
            AppUtils.showToast(getActivity(), "您已预购投资此项目，不可再次预购");
        } else if (!TextUtils.equals("1", mInvestDetailEntity.is_can_yugou)) {
            AppUtils.showToast(getActivity(), "预购已满额");
        } else if (TextUtils.isEmpty(money)) {
            AppUtils.showToast(getActivity(), "请输入预购金额");
            HJSUtil.hasFocus(mEtMoney);
        } else {
            float need_money = HJSUtil.getFloat(mInvestDetailEntity.need);
            float borrow_min = HJSUtil.getFloat(mInvestDetailEntity.borrow_min);
            float borrow_money = HJSUtil.getFloat(money);
            float borrow_max = HJSUtil.getFloat(mInvestDetailEntity.borrow_max);
            // The amount checks run in order. With need 3000, min 100 and max 5000, an amount of
            // 6000 fails the need check first, 50 fails the minimum, and 2000 passes.
            if (need_money < borrow_money) {
                AppUtils.showToast(getActivity(), "不能超过可投金额:" + mInvestDetailEntity.need);
                HJSUtil.hasFocus(mEtMoney);
            } else if (borrow_money < borrow_min) {
                if (borrow_max > borrow_min) {
                    AppUtils.showToast(getActivity(), mInvestDetailEntity.borrow_min + "起投," + mInvestDetailEntity.borrow_max + "元封顶");
                } else {
                    AppUtils.showToast(getActivity(), mInvestDetailEntity.borrow_min + "起投");
                }
                HJSUtil.hasFocus(mEtMoney);
            //投标金额不能大于最大投标金额
            } else if (borrow_max > borrow_min&& borrow_money > borrow_max) {
                AppUtils.showToast(getActivity(), mInvestDetailEntity.borrow_min + "起投," + mInvestDetailEntity.borrow_max + "元封顶");
                HJSUtil.hasFocus(mEtMoney);
            } else {
            	// Disabled to block double taps until calculateEarnings re-enables it on every
            	// outcome.
            	mTvBuy.setClickable(false);
                calculateEarnings(mInvestDetailEntity.investId, money, true);
            }
        }
    }

    @Override
    public Bitmap getScreenBitmap() {
        // The image is built from the scroll view, so it covers the page content rather than the
        // whole window.
        return HJSUtil.createSharePage(getActivity(), mViewContent);
    }

    /**
     * Same as initData but with a caller-supplied Bundle. It re-runs initInTransfer, which cancels
     * any old timer and recomputes the button state.
     */
    public void referesh(Bundle args) {
        mInvestDetailEntity = (InvestDetailEntity) args.getSerializable("InvestDetailEntity");
        if (mInvestDetailEntity == null) {
            getActivity().finish();
        } else {
            initInTransfer(mInvestDetailEntity);
        }
    }
}
