/*
 * Shows the older shake screen and carries out ShakeAction for the host, which onAttach requires
 * to implement ShakeCallback. Clicks on share, the shake image, records and rules go straight to
 * that callback. A daemon Timer replays the lamp animation every 5 s, first after 20 s at start or
 * 1 s after a shake ends; the hand animation stops that timer when it starts and calls queryTask
 * when it ends. showCount sets the chance text, the shake button's clickability and the background
 * picture, cross-faded in through Glide.
 */
package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.ShakeEntity;
import com.dorrobex.A6977052155909.widget.CircleLinearLayout;
import com.dorrobex.A6977052155909.widget.ShakeAction;
import com.dorrobex.A6977052155909.widget.ShakeCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ShakeFragmentbak extends AppFragment implements View.OnClickListener,ShakeAction
{

	private ImageView mIVShake;

	private ImageView mIVLamp;

	private View mViewBg;

	private Animation animHandShake;

	private Animation animLamp;

	private View mViewShakeTip;

	private ShakeCallback shakeCalback;
	/**
	 * Measured size of mViewBg, used as the Glide target size; both stay 0 until the first layout
	 * pass.
	 */
	private int height;
	private int width;

	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * True only while the hand animation is cleared in onPause, so its end callback does not start
	 * a draw.
	 */
	private boolean mPausing;
	
	private CircleLinearLayout circle_ll;

	/**
	 * Taken from the latest entity; empty until the activity sends one.
	 */
	private String shareUrl;
	
	@Override
	public void onAttach(Activity activity)
	{
		if (!(activity instanceof ShakeCallback))
		{
			// The fragment cannot work without the host's callbacks, so attaching to any other
			// activity fails at once.
			throw new RuntimeException(activity.toString() + " must implement ShakeCalback");
		}

		shakeCalback = (ShakeCallback) activity;
		super.onAttach(activity);
	}

	@Override
	public void onPause() {

		// The lamp timer is stopped first so it cannot restart an animation on a paused screen.
		stopTask();
		// Clearing a running animation can deliver onAnimationEnd, which would otherwise call
		// queryTask.
		mPausing = true;
		mIVShake.clearAnimation();
		mPausing = false;
		mIVLamp.clearAnimation();
		super.onPause();
	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.shake;
	}

	@Override
	public void initView()
	{
		AppHeader header = new AppHeader(getActivity(), "摇一摇", true);
		View share = header.showImageViewBtn();

		mIVShake = (ImageView) getView().findViewById(R.id.shake);
		mIVLamp = (ImageView) getView().findViewById(R.id.lamp);
		mViewBg = getView().findViewById(R.id.sl_shake);

		share.setOnClickListener(this);
		getView().findViewById(R.id.btn_regular).setOnClickListener(this);
		getView().findViewById(R.id.btn_record).setOnClickListener(this);
		mViewShakeTip = getView().findViewById(R.id.rl_tip);
		circle_ll = (CircleLinearLayout) getView().findViewById(R.id.circle_ll);
		mViewShakeTip.setVisibility(View.INVISIBLE);

		mIVShake.setOnClickListener(this);

		ViewTreeObserver vto = mViewBg.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout() {
				// One-shot: the listener removes itself after the first layout pass that records
				// the size.
				mViewBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = mViewBg.getMeasuredHeight();
				width = mViewBg.getMeasuredWidth();
			}
		});
		initAnimation();

	}

	@Override
	public void initData()
	{
		// Starts at zero chances with an empty share URL until the activity posts INIT_FINISH.
		showCount(null);
		mIVShake.setClickable(true);
		// The first lamp pulse comes 20 s after start.
		startTask(20 * 1000);
		mViewShakeTip.setVisibility(View.VISIBLE);
	}

	private void loadAder(Activity activity, String uri)
	{
		// The default background serves as placeholder and error image; a loaded picture is
		// cross-faded in by size width by height.
		Glide.with(activity).load(uri).placeholder(R.drawable.icon_shake_bg).error(R.drawable.icon_shake_bg).into(new SimpleTarget<GlideDrawable>(width, height)
		{
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
				loadTransfBitmap(mViewBg, resource);
			}
		});

	}

	private void loadTransfBitmap(View view, Drawable bitmap)
	{
		// Two layers, the current background then the new picture, crossfaded over 800 ms.
		TransitionDrawable mTransitionDrawable = new TransitionDrawable(new Drawable[] { view.getBackground(), bitmap });
		mTransitionDrawable.setCrossFadeEnabled(true);
		mTransitionDrawable.startTransition(800);
		view.setBackgroundDrawable(mTransitionDrawable);
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		switch (view.getId())
		{
			case R.id.btn_header_right_img:
				shakeCalback.share(shareUrl);
				break;

			case R.id.shake:
				shakeCalback.shake();
				break;

			case R.id.btn_record:
				shakeCalback.launcherShakeReords();
				break;

			case R.id.btn_regular:
				shakeCalback.launchRegulary();
				break;

		}
	}

	private void startTask(int delay)
	{
		// Cancels any earlier timer so only one runs.
		stopTask();
		// Daemon timer; its task runs off the UI thread, so the animation start is posted to the
		// UI thread.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask()
		{
			@Override
			public void run() {

				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						mIVLamp.startAnimation(animLamp);
					}
				});
			}
		};
		// First run after delay ms, then every 5000 ms.
		mTimer.schedule(mTimerTask, delay, 5000);
	}

	private void stopTask()
	{
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	@Override
	public void startAnimation()
	{
		mIVShake.startAnimation(animHandShake);
	}
	
	@Override
	public void stopAnimation()
	{
		// Re-enables the button and brings the idle lamp pulse back after 1 s; the hand animation
		// ends on its own repeat count.
		mIVShake.setClickable(true);
		startTask(1000);
	}

	private void initAnimation()
	{
		animLamp = AnimationUtils.loadAnimation(getActivity(), R.anim.lamp);
		animHandShake = AnimationUtils.loadAnimation(getActivity(), R.anim.hand_shake);
		animHandShake.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
				// While the hand shakes, the lamp plays and the idle timer is off, and the button
				// cannot be tapped again.
				mIVLamp.startAnimation(animLamp);
				mIVShake.setClickable(false);
				stopTask();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				mIVLamp.clearAnimation();
				if (!mPausing)
				{
					// Reached only when the hand animation ends outside onPause.
					shakeCalback.queryTask();
				}
			}
		});
		// Five repeats, so the hand animation plays six times per shake.
		animHandShake.setRepeatCount(5);
	}

	@Override
	public void showCount(ShakeEntity entity) {
		// A null entity counts as 0 chances; e.g. chancenum 3 gives "你还有3次机会" and a clickable
		// button, and 0 disables it.
		int times;
		if (entity == null)
			times = 0;
		else
			times = entity.chancenum;
		
		shareUrl  = (entity == null ? "" : entity.shareUrl);
		
		circle_ll.setText(getActivity(), "你还有" + times + "次机会");
		if (times == 0)
		{
			mIVShake.setClickable(false);
		}
		else
		{
			mIVShake.setClickable(true);
		}

		// The background changes only when the entity has a picture URL.
		if (entity != null && !TextUtils.isEmpty(entity.picUrl))
		{
			loadAder(getActivity(), entity.picUrl);
		}
	}
}
