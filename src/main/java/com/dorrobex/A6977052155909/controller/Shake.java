/*
 * Runs a shake-to-draw screen: a shake listener calls shake(), which posts timed messages to
 * mHandler that vibrate, play a sound and drive the fragment's animation through the ShakeAction
 * reference. queryTask, reached through ShakeCallback, either shows an out-of-chances dialog or
 * requests a draw result, shows it in a dialog, updates the chance count and posts INIT_FINISH so
 * the fragment refreshes. Two flags gate input: isShake blocks new shakes until END_SHAKE is
 * handled or dropped in onPause, and isRunning blocks draws until a dialog is dismissed or the
 * request yields nothing. isNew picks the fragment, the dialog path and the shake length.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.ShakeEntity;
import com.dorrobex.A6977052155909.dialog.BaseDialogFragment;
import com.dorrobex.A6977052155909.dialog.DialogShakeNone;
import com.dorrobex.A6977052155909.dialog.OnDismissShakeDialog;
import com.dorrobex.A6977052155909.dialog.ShakeDialogFragmentFactory;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.widget.ShakeAction;
import com.dorrobex.A6977052155909.widget.ShakeCallback;
import com.dorrobex.A6977052155909.widget.ShakeListener;
import com.growingio.android.sdk.agent.VdsAgent;

public class Shake extends AppFragmentActivity implements ShakeCallback
{

	/**
	 * Key under which a draw result is stored in the new-style dialog's arguments.
	 */
	public static final String SHAKE_ENTITY = "shake_entity";

	private static final int START_SHAKE = 1;

	private static final int AGAIN_SHAKE = 2;

	private static final int END_SHAKE = 3;

	private static final int INIT_FINISH = 4;

	private SoundPool mSoundPool; //声明一个SoundPool 

	/**
	 * Sound id returned by load in initView; START_SHAKE plays it.
	 */
	private int mWeiChatAudio;

	private Vibrator mVibrator;

	private ShakeAction shakeAction;

	private ShakeListener mShakeListener = null;

	/**
	 * Remaining chances, taken from chancenum of the info and draw responses; queryTask treats
	 * zero or less as none left.
	 */
	private int count = 0;

	private boolean isShake;

	/**
	 * Share URL from the initial info response; it fills in draw results whose shareUrl is empty.
	 */
	private String shareUrl;

	/**
	 * True selects ShakeFramgent and DialogShakeNone with a 1000 ms shake; false selects
	 * ShakeFragmentbak, factory dialogs and a 2500 ms shake.
	 */
	private boolean isNew = true;

	private ShakeDialogFragmentFactory factory;

	private BaseDialogFragment dialog;

	/**
	 * Set when queryTask starts work and cleared by a dialog's dismiss listener or an empty or
	 * failed draw; while set, shakes are ignored.
	 */
	private boolean isRunning;

	@Override
	protected void onResume() {
		// Relies on initView having created mShakeListener; a start failure is only logged so the
		// screen still resumes.
		try {
			mShakeListener.start();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		mSoundPool.autoPause();
		mVibrator.cancel();
		mShakeListener.stop();
		// Pending start and second-vibration messages are dropped so nothing buzzes or plays after
		// the screen leaves.
		mHandler.removeMessages(START_SHAKE);
		mHandler.removeMessages(AGAIN_SHAKE);
		if (mHandler.hasMessages(END_SHAKE))
		{
			mHandler.removeMessages(END_SHAKE);
			isShake = false;
			shakeAction.stopAnimation();
		}
		// An open result dialog is dismissed and released on pause.
		if (dialog != null && dialog.isAdded())
		{
			dialog.dismiss();
			dialog = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (mSoundPool != null)
			mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.fragment_container;
	}

	@Override
	public void initView()
	{
		// One stream at a time on the system stream; a new play can take over the previous one.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);

		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener()
		{
			@Override
			public void onShake() {
				shake();
			}
		});

		// Both fragments go into R.id.container under tag "shake"; shakeAction keeps the one
		// chosen so the handler can drive it.
		if (isNew)
		{
			ShakeFramgent fragment = new ShakeFramgent();
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "shake").commitAllowingStateLoss();
			shakeAction = fragment;
		}
		else
		{
			ShakeFragmentbak fragment = new ShakeFragmentbak();
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "shake").commitAllowingStateLoss();
			shakeAction = fragment;
		}

	}

	@Override
	public void initData()
	{
		new AppAsyncTask<HttpResponse<ShakeEntity>>(this, true, true)
		{
			@Override
			public HttpResponse<ShakeEntity> getData()
			{
				return AppBusinessByHttp.getInstance().shakeInfo();
			}

			@Override
			public void onSucceed(HttpResponse<ShakeEntity> result)
			{

				// Without usable info the screen cannot show chances, so the activity closes.
				if (result == null || result.ret == null)
				{
					Shake.this.finish();
				}
				else
				{
					count = result.ret.chancenum;
					shareUrl = result.ret.shareUrl;

					// The UI update goes through mHandler, like every other change to the
					// fragment.
					Message msg = mHandler.obtainMessage(INIT_FINISH);
					msg.obj = result.ret;
					mHandler.sendMessage(msg);

				}
			}

		};

		// Needed by showDialog on the older path.
		factory = ShakeDialogFragmentFactory.getInstance();

	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			// Any handled message first closes an open share board.
			UmengUtils.dismissShareBoard();

			switch (msg.what)
			{
				case START_SHAKE: //播放开始摇一摇音乐和动画
					// First 300 ms buzz; AGAIN_SHAKE adds a second one 500 ms later.
					mVibrator.vibrate(300);
					mSoundPool.play(mWeiChatAudio, 1, 1, 0, 0, 1);
					shakeAction.startAnimation();
					break;
				case AGAIN_SHAKE:
					mVibrator.vibrate(300);
					break;
				case END_SHAKE: //停止动画
					// Clearing isShake here, or in onPause when this message is dropped, is what
					// lets shake() accept a new shake.
					isShake = false;
					shakeAction.stopAnimation();
					break;
				case INIT_FINISH:
					ShakeEntity entity = (ShakeEntity) msg.obj;
					// Passes the entity to the fragment so it shows the chance count and picture.
					shakeAction.showCount(entity);
					break;

			}

		};
	};

	/**
	 * Builds a dialog through the factory; its dismiss listener clears isRunning so the next shake
	 * can start a draw.
	 */
	private void showDialog(ShakeEntity shakeEntity, String ok, String cancle)
	{
		dialog = factory.createFragment(shakeEntity, ok, cancle);
		dialog.setDismisListener(new OnDismissShakeDialog()
		{

			@Override
			public void dimiss() {

				isRunning = false;

				if (isFinishing())
				{

				}

			}
		});

		// Not shown again if already added or if the activity is closing.
		if (dialog != null && !dialog.isAdded() && !isFinishing())
		{
			FragmentManager fragmentManager = getFragmentManager();
			// Non-DialogFragment dialogs are shown directly; DialogFragments are shown through
			// VdsAgent.
			if (!(dialog instanceof DialogFragment))
				dialog.show(fragmentManager, "tag");
			else
				VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "tag");
		}
	}

	@Override
	public void queryTask()
	{
		// Checks run in order: a closing activity does nothing, and a draw already in progress
		// only shows a toast.
		if (isFinishing())
			return;
		if (isRunning)
		{
			AppUtils.showToast(this, "正在进行中...");
			return;
		}
		// Set before any dialog or request, so repeated callbacks cannot start a second draw.
		isRunning = true;

		if (count <= 0)
		{
			if (isNew)
			{
				// The new-style no-chance dialog gets no arguments, unlike a draw result.
				dialog = new DialogShakeNone();
				dialog.setDismisListener(new OnDismissShakeDialog()
				{
					@Override
					public void dimiss() {

						isRunning = false;

					}
				});
				FragmentManager fragmentManager = getFragmentManager();
				if (!(dialog instanceof DialogFragment))
					dialog.show(fragmentManager, "dialog");
				else
					VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "dialog");
			}
			else
			{
				// The older path builds its own entity: is_award 2 with a fixed message and the
				// stored share URL, and no cancel button.
				ShakeEntity shakeEntity = new ShakeEntity();
				String ok = "邀请好友，再摇一次";
				String cancle = null;
				shakeEntity.shareUrl = shareUrl;

				shakeEntity.content4 = "摇以稀为贵，您的机会已用完，下次再来吧";
				shakeEntity.is_award = 2;
				showDialog(shakeEntity, ok, cancle);
			}
		}
		else
		{
			new AppAsyncTask<HttpResponse<ShakeEntity>>(this, true, true)
			{
				@Override
				public HttpResponse<ShakeEntity> getData()
				{
					return AppBusinessByHttp.getInstance().shakeLuckyDraw();
				}

				@Override
				public void onSucceed(HttpResponse<ShakeEntity> result)
				{
					// An empty response clears isRunning without a dialog, so the user can shake
					// again.
					if (result == null || result.ret == null)
					{
						isRunning = false;
						return;
					}
					ShakeEntity shakeEntity = result.ret;

					if (TextUtils.isEmpty(shakeEntity.shareUrl))
						shakeEntity.shareUrl = shareUrl;

					if (isNew)
					{
						Shake.this.dialog = new DialogShakeNone();
						// Arguments are attached only when shake_type_new is not "0"; with "0" the
						// dialog gets no entity, as in the no-chance case.
						if (!TextUtils.equals(shakeEntity.shake_type_new, "0"))
						{

							Bundle args = new Bundle();
							args.putSerializable(SHAKE_ENTITY, result.ret);
							Shake.this.dialog.setArguments(args);
						}
						Shake.this.dialog.setDismisListener(new OnDismissShakeDialog()
						{
							@Override
							public void dimiss() {
								isRunning = false;
							}
						});
						FragmentManager fragmentManager = Shake.this.getFragmentManager();
						if (!(Shake.this.dialog instanceof DialogFragment))
							Shake.this.dialog.show(fragmentManager, "dialog");
						else
							VdsAgent.showDialogFragment((DialogFragment) Shake.this.dialog, fragmentManager, "dialog");
					}
					else
					{
						showDiloagOfOld(shakeEntity);
					}

					// The server's chancenum replaces the local count, e.g. 3 before a draw and 2
					// after it if the server returns 2.
					count = shakeEntity.chancenum;

					Message msg = mHandler.obtainMessage(INIT_FINISH);
					msg.obj = result.ret;
					mHandler.sendMessage(msg);

				}

				@Override
				public void onFail(int errorCode, String errorMsg)
				{
					super.onFail(errorCode, errorMsg);
					// After a failure the fragment gets a blank entity, but count keeps its old
					// value, so the next draw is still attempted.
					Message msg = mHandler.obtainMessage(INIT_FINISH);
					ShakeEntity entity = new ShakeEntity();

					msg.obj = entity;
					mHandler.sendMessage(msg);
					isRunning = false;
				}

			};
		}
	}

	/**
	 * Only is_award 1 with shake_type "3" changes the confirm label to a call action; every other
	 * case uses the same two labels.
	 */
	private void showDiloagOfOld(ShakeEntity shakeEntity)
	{
		String ok;
		String cancle;
		if (shakeEntity.is_award== 0 )
		{
			ok = "朕知道了";
			cancle = "分享";
		}
		else if(shakeEntity.is_award == 1) // award
		{
			if (TextUtils.equals("0", shakeEntity.shake_type) || TextUtils.equals("1", shakeEntity.shake_type) || TextUtils.equals("2", shakeEntity.shake_type))
			{
				ok = "朕知道了";
				cancle = "分享";
			}
			else if (TextUtils.equals("3", shakeEntity.shake_type))//电话热线
			{
				ok = "拨打电话";
				cancle = "分享";
			}
			else
			{
				ok = "朕知道了";
				cancle = "分享";
			}
		}
		else
		{
			ok = "朕知道了";
			cancle = "分享";
		}

		if (!isFinishing())
			showDialog(shakeEntity, ok, cancle);
	}

	@Override
	public void share(String url) {
		// An empty URL returns silently; any exception while building or opening the share shows a
		// failure toast.
		if (TextUtils.isEmpty(url))
			return;
		try
		{
			// The icon is cast to BitmapDrawable; a different drawable type throws and lands in
			// the catch.
			String shareTitle = "我在示例平台理财，送你180元红包！";
			String shareContent = "我已加入示例平台，示例集团旗下，成功注册可得丰富红包！";
			Drawable logo = getResources().getDrawable(R.drawable.icon_logo);
			BitmapDrawable bitmap = (BitmapDrawable) logo;
			UmengUtils.onEvent(this, UmengUtils.EventId.shareBtn);
			UmengUtils.openShare(this, bitmap.getBitmap(), url, shareTitle, shareContent);
		}
		catch (Exception e)
		{
			AppUtils.showToast(this, "分享失败");
		}

	}

	@Override
	public void launcherShakeReords()
	{
		Intent intent = new Intent(this, ShakeRecords.class);
		startActivity(intent);
	}

	@Override
	public void launchRegulary()
	{
		Intent intent = new Intent(this, WebFrame.class);
		intent.putExtra("title", "摇一摇规则");
		intent.putExtra("url", Constant.URL_SHAKE_RULE);
		// The share URL from the info response goes to the rules page too.
		intent.putExtra("shareUrl", shareUrl);
		startActivity(intent);
	}

	@Override
	public void shake()
	{

		// Ignored while a shake plays or a draw runs.
		if (isShake || isRunning)
			return;
		isShake = true;

		// Schedule: start at 0 ms, second buzz at 500 ms, end at 1000 ms, or at 2500 ms on the
		// older path.
		Message startMsg = mHandler.obtainMessage(START_SHAKE);
		startMsg.sendToTarget();

		Message againMsg = mHandler.obtainMessage(AGAIN_SHAKE);
		mHandler.sendMessageDelayed(againMsg, 500);

		int delay = 1000;
		if (!isNew)
			delay = 2500;

		Message endMsg = mHandler.obtainMessage(END_SHAKE);
		mHandler.sendMessageDelayed(endMsg, delay);
	}

}
