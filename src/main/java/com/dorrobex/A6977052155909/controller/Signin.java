/*
 * Signs the user in for the day as soon as the screen loads, then shows the total and today's
 * reward points. Both panels stay hidden until the request succeeds; on failure the activity
 * finishes and the base task handles the error.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.IntegralEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Signin extends AppActivity{

	private View mViewTip,mViewSignin;
	private TextView mTvAddScore,mTvTotalScore;
	
	@Override
	public int getLayoutResID() {
		return R.layout.signin;
	}
	
	@Override
	public void initView() {
		mViewTip = findViewById(R.id.ll_signin_tip);
		mViewSignin = findViewById(R.id.ll_signin);
		mTvAddScore = (TextView) findViewById(R.id.tv_add_score);
		mTvTotalScore = (TextView) findViewById(R.id.tv_total_score);
		findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		// Neither panel is shown until a sign-in result arrives.
		mViewTip.setVisibility(View.GONE);
		mViewSignin.setVisibility(View.GONE);
	}
	
	@Override
	public void initData() {
		taskSinin();
	}
	
	/**
	 * Finishes the activity after the given delay on a single background thread; shutting the
	 * executor down right away still lets the scheduled finish run, then frees the thread.
	 */
	private void delayFinish(long delay) {
		Runnable runner = new Runnable() {
			
			@Override
			public void run() {
				finish();
				
			}
		};
		
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.schedule(runner, delay, TimeUnit.MILLISECONDS);
		executor.shutdown();
	}
	
	private void taskSinin() {
		// Runs checkinEveryday in the background through the framework's async task; onSucceed and
		// onFail receive the outcome.
		new AppAsyncTask<HttpResponse<IntegralEntity>>(this, true, true) {

			@Override
			public HttpResponse<IntegralEntity> getData() {
				return AppBusinessByHttp.getInstance().checkinEveryday();
			}

			@Override
			public void onSucceed(HttpResponse<IntegralEntity> result) {

				// A result without data leaves both panels hidden.
				if (result != null && result.ret != null) {
					IntegralEntity entity = result.ret;
					CharSequence total = "签到奖励总额: ";
					// fstart and fend bound only the total number so the colour and size spans
					// cover just that number. For a total of "25", the prefix is 8 characters
					// long, so the span runs from 8 to 10, and the " 分" suffix is added after
					// fend.
					int fstart = total.length();
					String sum_scoreadd = entity.sum_scoreadd;
					if (TextUtils.isEmpty(sum_scoreadd)) {
						// A missing total is shown as 1.
						sum_scoreadd = "1";
					}
					total = TextUtils.concat(total,sum_scoreadd);
					int fend = total.length();
					total = TextUtils.concat(total,  " 分");
					SpannableStringBuilder style = new SpannableStringBuilder(total);   
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#fd6421")),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// 18 is in density-independent pixels, as the true flag says.
					style.setSpan(new AbsoluteSizeSpan(18, true),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					mTvTotalScore.setText(style);
					int today_scoreadd = HJSUtil.getInt(entity.today_scoreadd);
					CharSequence add = TextUtils.concat("今日已获奖励:",String.valueOf(today_scoreadd),"分");
					mTvAddScore.setText(add);
					// Swaps the tip panel out for the result panel.
					mViewSignin.setVisibility(View.VISIBLE);
					mViewTip.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void onFail(int errorCode, String errorMsg) {
				// Finishes immediately rather than leaving a blank screen, then lets the base
				// class report the error.
				delayFinish(0);
				super.onFail(errorCode, errorMsg);
			}
		};
	}
}
