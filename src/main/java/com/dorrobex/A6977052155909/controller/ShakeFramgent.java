/*
 * Runs the shake-to-win screen: it skins its views from an optional plugin APK or from built-in
 * drawables, shows the remaining chance count, and animates two panels apart while a shake is in
 * progress. Activity-side work goes through the ShakeCallback the host activity must implement:
 * taps on either shake image call shake(), the callback later drives startAnimation and
 * stopAnimation, and the closing animation ends by calling queryTask(). showCount re-enables the
 * shake images after each round. A popup menu anchored to the header button opens records, rules
 * or sharing, and it dims the activity window while it is open.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.ShakeEntity;
import com.dorrobex.A6977052155909.skinhelper.ResourceHelper;
import com.dorrobex.A6977052155909.skinhelper.SkinUtils;
import com.dorrobex.A6977052155909.widget.ShakeAction;
import com.dorrobex.A6977052155909.widget.ShakeCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.lang.reflect.Method;

public class ShakeFramgent extends AppFragment implements
		ShakeAction, View.OnClickListener {
	
	/**
	 * Host activity, captured in onAttach; every user action and the end of the closing animation
	 * are forwarded here.
	 */
	private ShakeCallback shakeCalback;
	/**
	 * Created lazily on the first menu open and reused afterwards; closed on pause and when a
	 * shake starts.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Set by showCount from the entity, or to an empty string when the entity is null, and passed
	 * to share() from the menu.
	 */
	private String shareUrl;
	
	private RelativeLayout mRlTopBar;
	private TextView mVBack,mVAdd,mTvComeOn,mTvShakeTip,mTvBottomTip;
	private View mTopLayoutShake,mTopLayoutBg;
	private View mBottomLayoutShake,mBottomLayoutBg;
	private View mVLineUp,mVLineDown;
	private ImageView mIvShakeUp,mIvShakeDown,mIvShakeGo,mIvHjs; 
	
	@Override
	public void onAttach(Activity activity) {
		// Fail fast at attach time so later callback calls can assume the cast succeeded.
		if (!(activity instanceof ShakeCallback)) {
			throw new RuntimeException(activity.toString()
					+ " must implement ShakeCalback");
		}
		shakeCalback = (ShakeCallback) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onPause() {
		// Dismiss the menu so it is not left open over a paused screen; closePopuWindow tolerates
		// a popup that was never created.
		closePopuWindow(mPopupWindow);
		super.onPause();
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_shake;
	}
 
	@Override
	public void initView() {
		mRlTopBar = (RelativeLayout)getView().findViewById(R.id.rl_top);
		mVBack = (TextView)getView().findViewById(R.id.v_back);
		mVAdd = (TextView)getView().findViewById(R.id.v_add);
		mTopLayoutShake = getView().findViewById(R.id.ll_top);
		mTopLayoutBg = getView().findViewById(R.id.ll_top_shake);
		mIvShakeGo = (ImageView)getView().findViewById(R.id.iv_shake_go);
		mIvShakeUp = (ImageView)getView().findViewById(R.id.iv_shake_up);
		mVLineUp = getView().findViewById(R.id.v_line_up);
		mBottomLayoutShake = getView().findViewById(R.id.ll_bottom);
		mBottomLayoutBg = getView().findViewById(R.id.ll_bottom_shake);
		mVLineDown = getView().findViewById(R.id.v_line_down);
		mIvShakeDown = (ImageView)getView().findViewById(R.id.iv_shake_down);
		mIvHjs = (ImageView)getView().findViewById(R.id.iv_hjs);
		mTvComeOn = (TextView)getView().findViewById(R.id.tv_comeon);
		mTvShakeTip = (TextView)getView().findViewById(R.id.tv_shake_tip);
		mTvBottomTip = (TextView)getView().findViewById(R.id.tv_desc);
		mIvHjs.setVisibility(View.GONE);
		
		mVBack.setOnClickListener(this);
		getView().findViewById(R.id.btn_header_back).setOnClickListener(this);
		mVAdd.setOnClickListener(this);
		getView().findViewById(R.id.btn_header_right_img).setOnClickListener(this);
		mIvShakeUp.setOnClickListener(this);
		mIvShakeDown.setOnClickListener(this);
		// Shake images stay disabled until showCount enables them; initData calls showCount(null),
		// which does so with a count of zero.
		mIvShakeUp.setClickable(false);
		mIvShakeDown.setClickable(false);
		
		
	}


	@Override
	public void initData() {
		String plugin = SkinUtils.getApkPluginPath()+"skin_shake.apk";
		File file = new File(plugin);
		if (file.exists()) {
			loadPlugn(plugin);
		}else {
			loadDefalut();
		}
		showCount(null);
		mTvBottomTip.setText("本活动最终解释权归示例公司所有");
		// The divider lines and the mIvHjs image are hidden whichever skin is loaded;
		// startAnimation() makes them visible during a shake.
		mVLineUp.setVisibility(View.GONE);
		mVLineDown.setVisibility(View.GONE);
		mIvHjs.setVisibility(View.GONE);
	}

	private void loadDefalut() {
		mRlTopBar.setBackgroundColor(Color.TRANSPARENT);
		mVBack.setBackgroundResource(R.drawable.ic_shake_back);
		mVAdd.setBackgroundResource(R.drawable.ic_shake_add);
		mIvHjs.setImageResource(R.drawable.ic_shake_hjs);
		mTopLayoutBg.setBackgroundColor(Color.WHITE);
		mIvShakeGo.setImageResource(R.drawable.ic_shake_go);
		mIvShakeUp.setImageResource(R.drawable.ic_shake_up);
		mVLineUp.setBackgroundResource(R.drawable.ic_shake_line_up);
		mBottomLayoutBg.setBackgroundColor(Color.WHITE);
		mVLineDown.setBackgroundResource(R.drawable.ic_shake_line_down);
		mIvShakeDown.setImageResource(R.drawable.ic_shake_down);
	}
	
	/**
	 * Each skin resource is applied only when the plugin provides it, so anything missing keeps
	 * the layout's own look rather than loadDefalut's values.
	 */
	private void loadPlugn(String plugin) {
		Resources mResources = getResource(plugin);
		// If the plugin resources cannot be built, no skin is applied at all.
		if (mResources != null) {

			Drawable resTopBg = ResourceHelper.getDrawable(mResources, "shape_top_bg");
			if (resTopBg != null) {
				mRlTopBar.setBackgroundDrawable(resTopBg);
			}
			
			Drawable back = ResourceHelper.getDrawable(mResources, "ic_shake_back");
			if (back != null) {
				mVBack.setBackgroundDrawable(back);
			}
			
			Drawable add = ResourceHelper.getDrawable(mResources, "ic_shake_add");
			if (add != null) {
				mVAdd.setBackgroundDrawable(add);
			}
			
			Drawable resHjs = ResourceHelper.getDrawable(mResources, "ic_shake_hjs");
			if (resHjs != null) {
				mIvHjs.setImageDrawable(resHjs);
			}
			
			Drawable topLayoutDrawable = ResourceHelper.getDrawable(mResources, "ic_shake_top");
			if (topLayoutDrawable != null) {
				mTopLayoutBg.setBackgroundDrawable(topLayoutDrawable);
			}
			
			Drawable resShakeGo = ResourceHelper.getDrawable(mResources, "ic_shake_go");
			if (resShakeGo != null) {
				mIvShakeGo.setImageDrawable(resShakeGo);
			}
			
			Drawable resShakeUp = ResourceHelper.getDrawable(mResources, "ic_shake_up");
			if (resShakeUp != null) {
				mIvShakeUp.setImageDrawable(resShakeUp);
			}
			
			Drawable lineUp = ResourceHelper.getDrawable(mResources, "ic_shake_line_up");
			if (lineUp != null) {
				mVLineUp.setBackgroundDrawable(lineUp);
			}
			
			Drawable mBottomLayoutDrawable = ResourceHelper.getDrawable(mResources, "ic_shake_bottom");
			if (mBottomLayoutDrawable != null) {
				mBottomLayoutBg.setBackgroundDrawable(mBottomLayoutDrawable);
			}
			
			Drawable lineDown = ResourceHelper.getDrawable(mResources, "ic_shake_line_down");
			if (lineDown != null) {
				mVLineDown.setBackgroundDrawable(lineDown);
			}
			
			Drawable resShakeDown = ResourceHelper.getDrawable(mResources, "ic_shake_down");
			if (resShakeDown != null) {
				mIvShakeDown.setImageDrawable(resShakeDown);
			}
			
			// A colour of 0 is read as "not provided", so a fully transparent colour cannot be set
			// through the skin.
			int color_comeon = ResourceHelper.getColor(mResources, "tv_color_shake_comeon");
			if (color_comeon != 0) {
				mTvComeOn.setTextColor(color_comeon);
			}
			
			int color_shake_tip = ResourceHelper.getColor(mResources, "tv_color_shake_ship");
			if (color_shake_tip != 0) {
				mTvShakeTip.setTextColor(color_shake_tip);
			}
			
		}
	}

	@Override
	public void startAnimation() {
		// 开始摇
		mIvShakeUp.setClickable(false);
		mIvShakeDown.setClickable(false);
		mVLineUp.setVisibility(View.VISIBLE);
		mIvHjs.setVisibility(View.VISIBLE);
		mVLineDown.setVisibility(View.VISIBLE);
		closePopuWindow(mPopupWindow);
		startAnimation(false);
	}

	@Override
	public void stopAnimation() {
		startAnimation(true);
	}
	
	// Loads the skin APK's resources through the hidden AssetManager.addAssetPath method
	private Resources getResource(String plugin) {
		// Stays null on any reflection or construction failure; loadPlugn checks for that.
		Resources mResources = null;
		try { 
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, plugin);
			// Display metrics and configuration come from the fragment's own resources so plugin
			// drawables resolve for the current screen.
			mResources = new Resources(assetManager, super.getResources().getDisplayMetrics(), super.getResources()
					.getConfiguration());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResources;
	}
	
	/**
	 * isBack false moves the top panel up by 19% and the bottom panel down by 28% of each panel's
	 * own height; true plays the same offsets back to zero. For a 200px top panel, that is a 38px
	 * upward shift.
	 */
	private void startAnimation(boolean isBack) {
		
		float topFromY = 0.0f;
		float topToY = 0.0f;
		float bottomFromY = 0.0f;
		float bottomToY = 0.0f;
		
		if (isBack) {
			topFromY = -0.19f;
			topToY = 0.0f;
			bottomFromY = 0.28f;
			bottomToY = 0f;
		} else {
			topFromY = 0.0f;
			topToY = -0.19f;
			bottomFromY = 0.0f;
			bottomToY = 0.28f;
		}
		
		TranslateAnimation topAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, topFromY, Animation.RELATIVE_TO_SELF,
				topToY);
		topAnim.setDuration(700);
		// fillAfter keeps each panel at its end offset instead of snapping back when the animation
		// finishes.
		topAnim.setFillAfter(true);

		TranslateAnimation bottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, bottomFromY, Animation.RELATIVE_TO_SELF,
				bottomToY);
		bottomAnim.setDuration(700);
		bottomAnim.setFillAfter(true);
		
		// Only the closing animation gets a listener, and it goes on the bottom panel; both
		// animations last 700ms, so its end marks the end of both.
		if (isBack) {
			
			bottomAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mVLineUp.setVisibility(View.GONE);
					mVLineDown.setVisibility(View.GONE);
					mIvHjs.setVisibility(View.GONE);
					// Asks the host for the outcome only after the panels have closed.
					shakeCalback.queryTask();
				}
				
			});
			
		}
		
		mTopLayoutShake.startAnimation(topAnim);
		mBottomLayoutShake.startAnimation(bottomAnim);
		
	}
	
	@Override
	public void showCount(ShakeEntity entity) {
		int count = 0;
		if (entity == null) {
			count = 0;
		}else {
			count = entity.chancenum;
		}
		shareUrl = entity == null ? "":entity.shareUrl;
		mTvComeOn.setText("继续加油");
		mTvShakeTip.setText("你还剩" + count + "次机会");
		mIvShakeUp.setClickable(true);
		mIvShakeDown.setClickable(true);
	}
	
	/**
	 * The three menu entries each close the popup before calling the matching callback; share
	 * receives the URL stored by the last showCount.
	 */
	public void showPopuWindow(View view) {
		View layoutView = null;
		if (layoutView == null) {
			layoutView = getActivity().getLayoutInflater().inflate(R.layout.dialog_shake_menu, null);
		}
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutView.findViewById(R.id.ll_shake_records).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				closePopuWindow(mPopupWindow);
				shakeCalback.launcherShakeReords();
			}
		});
		
		layoutView.findViewById(R.id.ll_shake_regular).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				closePopuWindow(mPopupWindow);
				shakeCalback.launchRegulary();
			}
		});
		
		layoutView.findViewById(R.id.ll_shake_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				closePopuWindow(mPopupWindow);
				shakeCalback.share(shareUrl);
			}
		});
		
		// Restores full window opacity whenever the popup goes away, including outside-touch
		// dismissal.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeAlpahOfWindow(1.0f);
			}
		});
		showPopuWindow(mPopupWindow, view);
	}
	
	private void showPopuWindow(PopupWindow popupWindow, View view) {
		// Skips a second open and avoids showing a window over an activity that is being torn
		// down.
		if (popupWindow.isShowing() || getActivity().isFinishing()) {
			return;
		}

		// Dims the activity to 30% opacity while the menu is open.
		changeAlpahOfWindow(0.3f);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!(popupWindow instanceof PopupWindow)) {
			popupWindow.showAsDropDown(view, -10, 10);
		}else {
			// Shows the menu 10px left of and 10px below the anchor's bottom-left corner, passing
			// through the analytics agent.
			VdsAgent.showAsDropDown((PopupWindow)popupWindow, view, -10, 10);
		}
	}

	private void changeAlpahOfWindow(float value) {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = value;
		// -1 is MATCH_PARENT, so the window keeps filling the screen while its alpha changes.
		params.height = -1;
		params.width = -1;
		getActivity().getWindow().setAttributes(params);
	}
	
	private void closePopuWindow(PopupWindow popupWindow) {
		if (popupWindow ==null ) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// Reports the click to the analytics agent before handling it.
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		// The header button and the v_back view share one action: closing the activity.
		case R.id.btn_header_back:
		case R.id.v_back:
			getActivity().finish();
			break;
			
		// Both add buttons anchor the menu to mVAdd.
		case R.id.btn_header_right_img:
		case R.id.v_add:
			showPopuWindow(mVAdd);
			
			break;
			
		case R.id.iv_shake_down:
		case R.id.iv_shake_up:
			// Disables both images right after starting a shake so repeated taps cannot start
			// another until showCount runs again.
			shakeCalback.shake();
			mIvShakeUp.setClickable(false);
			mIvShakeDown.setClickable(false);
			
			break;

		default:
			break;
		}
	}
	

}
