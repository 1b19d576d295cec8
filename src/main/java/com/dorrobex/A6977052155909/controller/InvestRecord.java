/*
 * Shows one investment record: initData takes the record passed in the Intent, reloads its details
 * over HTTP, and places one of four fragments in R.id.fragment_contain, chosen by the reply. The
 * fragments call back through ITransferCancel to open the project detail, start a transfer, cancel
 * one or pledge the record. A transfer runs in the Transfer activity under REQ_TRANSFER, and
 * onActivityResult reloads the record and hands it to whichever record fragment is visible. The
 * field data always holds the latest record, and cancelTransfer reads and edits it before
 * returning it as this activity's result.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ITransferCancel;
import com.dorrobex.A6977052155909.data.DetailForOfflineEntity;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;

public class InvestRecord extends AppFragmentActivity implements ITransferCancel {

	/**
	 * Bundle key under which the loaded record is passed to each fragment's arguments;
	 * InvestYuGouRecord reads it back with the same constant.
	 */
	public final static String RECORDDATA = "recordData";
	private TextView title;
	private InvestYuGouRecord investYuGouFragment;
	private InvestNormalRecord investNormalFragment;
	/**
	 * Starts as the Intent's "record" extra and is replaced by every successful reload, so
	 * cancelTransfer and the transfer result always work on the latest copy.
	 */
	private RecordEntity data;
	/**
	 * Request code for the Transfer activity; onActivityResult only acts on this code.
	 */
	private final int REQ_TRANSFER = 101;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			switch (requestCode)
			{
				case REQ_TRANSFER:
					// 转让
					if (data != null)
					{
						// Missing "tId" gives -1, and the reload only runs when the returned id
						// matches the record on screen, so a result for another record changes
						// nothing.
						final int tId = data.getIntExtra("tId", -1);
						if (this.data.recordId == tId)
							// 刷新
							new AppAsyncTask<HttpResponse<RecordEntity>>(this, true, true)
							{

								@Override
								public HttpResponse<RecordEntity> getData()
								{
									return AppBusinessByHttp.getInstance()
										.investRecordDetail(tId, -1);
								}

								@Override
								public void onSucceed(HttpResponse<RecordEntity> result)
								{
									if (result != null && result.ret != null)
									{
										// 刷新界面
										InvestRecord.this.data = result.ret;
										// The freshly loaded record is marked "2" locally so the
										// fragment shows its cancel-transfer button, which
										// InvestYuGouRecord routes to cancelTransfer.
										InvestRecord.this.data.debt_type = "2"; // 设置 取消转让

										// Only the yugou and normal fragments are refreshed, and
										// only when visible; the transferred and offline fragments
										// keep their old content.
										if (investYuGouFragment != null && investYuGouFragment.isVisible())
											investYuGouFragment.initUI(result.ret);
										if (investNormalFragment != null && investNormalFragment.isVisible())
											investNormalFragment.initUI(result.ret);
									}
								}
							};
					}
					break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.frame_title;
	}

	@Override
	public void initView() {
		AppHeader header = new AppHeader(this, getResources().getString(R.string.textview_record), true);
		this.title = header.getTitle();
	}

	@Override
	public void initData() {
		// The record extra is required: without it the activity finishes before any request is
		// made.
		data = (RecordEntity) this.getIntent().getSerializableExtra("record");
		String _type = this.getIntent().getStringExtra("type"); // 收款方 或 投标人
		String flagUser = this.getIntent().getStringExtra("flag_user");// 标记是否直投
		int type = -1;
		if (data == null) {
			finish();
			return;
		}
		// With an empty "type" extra, -1 is passed to the detail request.
		if (!TextUtils.isEmpty(_type))
			type = HJSUtil.getInt(_type); // 转换 投资者类型

		// A "flag_user" of "1" takes the offline path keyed by the string invest_id; any other
		// value, including none, reloads by recordId and type.
		if (TextUtils.equals(String.valueOf(1), flagUser)) {
			// 线下转让标 直投
			refresh(data.invest_id);
		} else {
			// 正常投资者或者 债权转让
			refresh(data.recordId, type);
		}
	}
	/**
	 * Offline reload: on success it always shows InvestNormalRecordOffline, and on an empty reply
	 * the container stays as it was.
	 */
	private void refresh(final String investId){
		new AppAsyncTask<HttpResponse<DetailForOfflineEntity>>(this, true, true) {
			@Override
			public HttpResponse<DetailForOfflineEntity> getData() {
				return AppBusinessByHttp.getInstance().investRecordDetailForOffline(investId);
			}

			@Override
			public void onSucceed(HttpResponse<DetailForOfflineEntity> result) {
				title.setText(getResources().getString(R.string.textview_record));
				if (result != null && result.ret != null) {
					Bundle args = new Bundle();
					args.putSerializable(RECORDDATA, result.ret);// 传数据到Fragment
					InvestNormalRecordOffline fragment =new InvestNormalRecordOffline();
					fragment.setArguments(args);

					// The reply can arrive after the user has left, so a finishing activity is
					// skipped and state loss is allowed on commit.
					if (!InvestRecord.this.isFinishing())
						InvestRecord.this.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.fragment_contain,fragment)
								.commitAllowingStateLoss();
				}
			}
		};
	}
	/**
	 * Picks the fragment in order: is_yugou_borrow "1" wins first; otherwise a debt_uid above 0
	 * together with an "isTransfered" extra of "true" shows TransferedRecord; anything else shows
	 * InvestNormalRecord, for example debt_uid "12" with "isTransfered" missing.
	 */
	private void refresh(final int recordId, final int type) {
		new AppAsyncTask<HttpResponse<RecordEntity>>(this, true, true) {
			@Override
			public HttpResponse<RecordEntity> getData() {
				return AppBusinessByHttp.getInstance()
						.investRecordDetail(recordId, type);
			}

			@Override
			public void onSucceed(HttpResponse<RecordEntity> result) {
				if (result != null && result.ret != null) {
					InvestRecord.this.data = result.ret;

					Bundle args = new Bundle();
					// The Bundle carries the reloaded record, not the one from the Intent.
					args.putSerializable(RECORDDATA, data);// 传数据到Fragment
					String isTransfere = getIntent().getStringExtra("isTransfered");
					if (TextUtils.equals(data.is_yugou_borrow, "1")) {// 预购借款
						showUIofYuGou(args);
					} else if (HJSUtil.getFloat(data.debt_uid) > 0 && TextUtils.equals(String.valueOf(true), isTransfere)) {// 已转让完成债权，无"转让"按钮
						showUIofFinish(args);
					} else {// 债权和正常借款
						showUIofNormal(args);
					}

				}


			}
		};
	}

	protected void showUIofNormal(Bundle args) {
		title.setText(getResources().getString(R.string.textview_record));

		investNormalFragment = new InvestNormalRecord();
		investNormalFragment.setArguments(args);

		if (!InvestRecord.this.isFinishing())
			InvestRecord.this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_contain, investNormalFragment)
					.commitAllowingStateLoss();
	}

	/**
	 * Fragment for a transfer that has already completed; no reference is kept, so
	 * onActivityResult never refreshes it.
	 */
	protected void showUIofFinish(Bundle args) {
		title.setText(getResources().getString(R.string.textview_record));
		TransferedRecord transferedRecord = new TransferedRecord();
		transferedRecord.setArguments(args);

		if (!InvestRecord.this.isFinishing())
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, transferedRecord).commitAllowingStateLoss();
	}

	private void showUIofYuGou(Bundle args) {
		// The pre-purchase view gets its own fixed title instead of the record title resource.
		title.setText("我的预购");
		investYuGouFragment = new InvestYuGouRecord();
		investYuGouFragment.setArguments(args);

		if (!InvestRecord.this.isFinishing())
			InvestRecord.this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_contain, investYuGouFragment)
					.commitAllowingStateLoss();
	}

	@Override
	public void cancelTransfer(final int recordId) {

		// Negative counts are replaced by 10 before they go into the dialog text.
		int max = HJSUtil.getInt(data.cancel_max);
		if (max < 0)
			max = 10;
		int times = HJSUtil.getInt(data.cancel_times);
		if (times < 0)
			times = 10;

		// The message joins the limit max and the count times into one sentence.
		DialogBuy dialog = DialogBuy.newInstance(
				"撤销债权转让",
				"撤销",
				TextUtils.concat("同一债权允许债权转让申请上限", String.valueOf(max), "次，本次转让债权已撤销", String.valueOf(times), "次").toString());

		dialog.setonListener(new OnListener() {
			@Override
			public void ok() {
				// The cancel request only runs when the user confirms; the cancel button of the
				// dialog does nothing.
				new AppAsyncTask<HttpResponse<Void>>(InvestRecord.this, true, true)
				{

					@Override
					public HttpResponse<Void> getData()
					{
						return AppBusinessByHttp.getInstance().cancelTransfer(recordId);
					}

					@Override
					public void onSucceed(HttpResponse<Void> result)
					{
						// 更新界面

						int postion = getIntent().getIntExtra("position", -1);

						Intent intent = new Intent();
						// After a successful cancel, the returned record is marked "1" so that it
						// offers a new transfer again.
						data.debt_type = "1"; // 设置 申请转让
						intent.putExtra("data", data);
						intent.putExtra("position", postion);
						setResult(RESULT_OK, intent);
						InvestRecord.this.finish();

					}
				};
			}

			@Override
			public void cancle() {

			}
		});
		// Shows the dialog only if it is not already added and the activity is alive; instances of
		// DialogFragment go through the GrowingIO agent.
		if (!dialog.isAdded() && !isFinishing()) {
			FragmentManager fragmentManager = this.getFragmentManager();
			if (!(dialog instanceof DialogFragment)) {
				dialog.show(fragmentManager, "cancel");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "cancel");
			}
		}
	}

	@Override
	public void investDetail(int borrowId) {
		// 进入标的详情
		Intent intent = new Intent();
		// Opens TenderDetail with the borrow id under "Investid" and the flag "isRecord".
		intent.setClass(this, TenderDetail.class);
		intent.putExtra("Investid", borrowId);
		intent.putExtra("isRecord", true); // 标识
		startActivity(intent);
	}

	@Override
	public void transfer(final int recordId) {
		Intent intent = new Intent(this, Transfer.class);
		intent.putExtra("tId", recordId);
		// The outcome comes back to onActivityResult under REQ_TRANSFER with "tId".
		startActivityForResult(intent, REQ_TRANSFER);
	}

	@Override
	public void mortgage(final int recordId) {
		// Sends the record id as a string; on success it shows a toast and leaves via
		// onBackPressed.
		new AppAsyncTask<HttpResponse>(this, true, true)
		{
			@Override
			public HttpResponse getData()
			{
				return AppBusinessByHttp.getInstance()
					.mortgage(String.valueOf(recordId));
			}

			@Override
			public void onSucceed(HttpResponse result)
			{
				AppUtils.showToast(InvestRecord.this, "质押成功");
				// 更新界面
				InvestRecord.this.onBackPressed();
			}
		};
	}

}
