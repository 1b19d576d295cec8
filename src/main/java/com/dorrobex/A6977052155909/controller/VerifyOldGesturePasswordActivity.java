/*
 * Checks the user's current gesture pattern before a new one can be set, and shows today's date
 * with a random motto. initData loads the remaining-attempt count from AppStorageByFile and
 * registers the LocusPassWordView listener. A pattern whose salted MD5 matches the stored hash
 * resets the count and opens GesturePasswordActivity. Each failure lowers the count and saves it.
 * When no attempts remain, a dialog logs the user out and opens LoginActivity, which the
 * forgot-password button also offers.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.MD5Util;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.widget.LocusPassWordView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 验证手势解锁密码
 */
public class VerifyOldGesturePasswordActivity extends AppActivity implements View.OnClickListener{
	/** 手势解锁图案密码 */
	private LocusPassWordView mLocusPassWordView;
	/** 忘记密码按钮 */
	private TextView forgetPwd;
	/** 忘记密码弹出对话框 */
	private DialogRechargeState alterDialog;
	/** 手势提示文本 */
	private TextView tishi;

	/** 错误提示弹出框 */
	private DialogBuy errorDialog;
	/** 错误提示文本颜色值 */
	private String errorColor = "#fd5401";
	/** 手势解锁密码验证次数 */
	private int verifyNum;

	private TextView day;
	private TextView month;
	private TextView week;
	/** 星期 */
	public final static int WEEKDAYS = 7;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1, so it maps to index 0, "星期日".
	 */
	public static String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** 鸡汤文 */
	private TextView jitang;
	/**
	 * initData shows one entry, chosen at random.
	 */
	private String[] textHintArray = {"彩云追月，云掩秋空", "望顶繁花，如水似流", "微笑向暖，安之若素", "心之所向，身之所往", "幸福，从心开始", "现在的努力，是为了小时候吹过的牛逼", "不忘初心，方得始终", "梦想还是要有的，万一实现了呢？",
									  "梦想，从这里起航", "只有不想做，没有不能做", "生活，像花儿一样美好", "思考是财富，决定人生高度", "生活，因自信而丰富", "努力在，成功就在", "不必仰望别人，自己亦是风景", "狠狠的努力，拼出精彩的未来"};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the dialog references keeps their listeners, which capture this activity, from
		// outliving it.
		errorDialog = null;
		alterDialog = null;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.old_gesture_password;
	}

	@Override
	public void initView() {
		mLocusPassWordView = (LocusPassWordView)findViewById(R.id.mLocusPassWordView);
		forgetPwd = (TextView)findViewById(R.id.forgetPwd);
		forgetPwd.setOnClickListener(this);
		tishi = (TextView)findViewById(R.id.tishi);

		day = (TextView) findViewById(R.id.day);
		month = (TextView) findViewById(R.id.month);
		week = (TextView) findViewById(R.id.week);
		jitang = (TextView) findViewById(R.id.jitang);

	}

	@Override
	public void initData() {
		int tempVerifyNum = 0;
		try {
			// If the cookie lookup throws, tempVerifyNum stays 0, so the user gets a fresh 5
			// attempts.
			if ((AppStorageByFile.getInstance().getUserCookie() != null)) {
				tempVerifyNum = AppStorageByFile.getInstance().getUserCookie().gestureVerifyNum;
			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		// A stored 0 means no count yet, or a reset after success, so it starts at 5 and is saved.
		// A stored -1 lockout is nonzero and is kept as is.
		if (tempVerifyNum == 0) {
			AppStorageByFile.getInstance().saveGestureVerifyNum(5);
			verifyNum = 5;
		} else {
			verifyNum = tempVerifyNum;
		}

		mLocusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// With no logged-in cookie or an empty pattern, the screen closes without using up
				// an attempt.
				if ((AppStorageByFile.getInstance().getUserCookie() == null) ||(TextUtils.isEmpty(mPassword))) {
					finish();
				} else {
					String gesturePassword = AppStorageByFile.getInstance().getUserCookie().userGesturePassword;
					// 加盐后MD5，与保存的手势密码比较
					String tempPassword = new MD5Util().md5(GesturePasswordActivity.SALT + mPassword);
					// The count is checked before the hash. With a stored -1, even the right
					// pattern goes to verifyError, where -1 drops to -2 and the logout dialog
					// appears again.
					if ((verifyNum > 0) && tempPassword.equals(gesturePassword)) {
						// Saving 0 makes the next visit start again at 5 attempts.
						AppStorageByFile.getInstance().saveGestureVerifyNum(0);
						onVerified();
					} else {
						verifyError();
						// Only a wrong pattern clears the drawing here; the onError path leaves it
						// to the widget.
						mLocusPassWordView.clearPassword();
					}
				}
			}

			@Override
			public void onError(String error) {
				verifyError();
			}
		});

		try {
			Random random = new Random();
			int pos = random.nextInt(textHintArray.length);

			Calendar c = Calendar.getInstance();
			// Calendar.MONTH counts from zero, so March is 2 and shows as "3月".
			int m = c.get(Calendar.MONTH) + 1;
			int d = c.get(Calendar.DAY_OF_MONTH);

			c.setTime(new Date());
			int dayw = c.get(Calendar.DAY_OF_WEEK);

			month.setText(m + "月");
			day.setText(d + "");
			week.setText(WEEK[dayw - 1]);
			jitang.setText(textHintArray[pos]);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 手势正确：设置新的手势
	 */
	protected void onVerified() {
		startActivity(new Intent(VerifyOldGesturePasswordActivity.this, GesturePasswordActivity.class));
		finish();
	}

	/**
	 * 更新文本
	 * @param color 颜色
	 * @param text 文本
	 */
	private void updateText(int color,String text){
		tishi.setVisibility(View.VISIBLE);
		tishi.setTextColor(color);
		tishi.setText(text);
	}

	/**
	 * 密码验证错误图案
	 */
	private void verifyError(){
		// Pre-decrement: with 5 left, the count drops to 4 and shows "还有4次机会". With 1 left, it
		// drops to 0 and takes the lockout branch.
		if((--verifyNum) > 0) {
			updateText(Color.parseColor(errorColor),"密码错误，还有" + verifyNum + "次机会");
			AppStorageByFile.getInstance().saveGestureVerifyNum(verifyNum);
		}else {
			// -1 is stored as the lockout marker that initData keeps on the next visit.
			AppStorageByFile.getInstance().saveGestureVerifyNum(-1);
			errorDialog = DialogBuy.newInstance("提示","确定","密码错误次数达到上限，请重新登录");
			errorDialog.setonListener(new OnListener() {

				@Override
				public void ok() {
					//退出登录，重新登录
					AppBusinessByHttp.getInstance().logout(false);
					Intent intent = new Intent(VerifyOldGesturePasswordActivity.this,LoginActivity.class);
					// The flag tells LoginActivity the session ended through this forced logout.
					intent.putExtra("login_overdue", true);
					startActivity(intent);
					finish();

				}

				@Override
				public void cancle() {

				}
			});
			// This guard stops a second show while the fragment is already added, and stops a show
			// on a finishing activity.
			if ((!errorDialog.isAdded()) && (!isFinishing()) ) {
				VdsAgent.showDialogFragment(errorDialog, getFragmentManager(), "login_overdue1");
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.forgetPwd:{
			//弹出对话框
			alterDialog = DialogRechargeState.newInstance("提示","忘记手势，请重新登录",true);
			alterDialog.setonListener(new OnListener() {

				@Override
				public void ok() {
					//退出登录，重新登录
					AppBusinessByHttp.getInstance().logout(false);
					Intent intent = new Intent(VerifyOldGesturePasswordActivity.this,LoginActivity.class);
					intent.putExtra("login_overdue", true);
					startActivity(intent);
					finish();

				}

				@Override
				public void cancle() {

				}
			});
			if ((!alterDialog.isAdded()) && (!isFinishing()) ) {
				VdsAgent.showDialogFragment(alterDialog, getFragmentManager(), "login_overdue2");
			}
		}
		break;

		default:
			break;
		}

	}
}
