/*
 * Shows the chat entry screen: first a list of workgroups to pick from, then a JXChatFragment
 * swapped in over that list. The host activity calls addJXWrokGroup to fill the list, or
 * requestCustomerService to skip it. Both a tap on the list (onEnter) and the direct call end in
 * requestCustomerService, which builds the chat fragment's arguments and function panel and
 * registers this fragment for IM events. This fragment then serves as the chat's general callback:
 * it turns function-panel taps into picker, camera, evaluation or quick-question actions, and
 * swaps the panel when the session moves between robot and agent. onDestroy removes the event
 * listener again.
 */
package com.dorrobex.A6977052155909.controller.jx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.jxccp.im.callback.JXEventListner;
import com.jxccp.im.chat.manager.JXEventNotifier;
import com.jxccp.im.chat.manager.JXImManager;
import com.jxccp.im.chat.mcs.entity.JXWorkgroup;
import com.jxccp.ui.entities.JXCommodity;
import com.jxccp.ui.listeners.JXChatGeneralCallback;
import com.jxccp.ui.view.JXChatFragment;
import com.jxccp.ui.view.JXLeaveMsgActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @class：InitJXFragment
 * @overview 京信初始化聊天UI控制器
 */
public class InitJXFragment extends AppFragment implements
        WorkGroupAdapter.OnEnterGroupListener, View.OnClickListener, JXEventListner,JXChatGeneralCallback {

    private TextView title, rightTv;
    private View viewTitle;
    private ImageView rightIv;
    private ListView groupListView;
    /**
     * The same list instance is handed to the adapter, so it has to be changed in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private List<JXWorkgroup> workGroups;
    private WorkGroupAdapter adapter;
    /**
     * Tracks which fragment is currently shown in the container. It starts as this fragment and
     * becomes the chat fragment after switchContent.
     */
    private Fragment mContent;

    private JXChatFragment chatFragment;
    /**
     * Captured in onAttach and used for the finishing check, the camera directory, toasts and the
     * event vibration.
     */
    private Activity activity;
    /**
     * functionName and functionImages are parallel lists: index i of each describes one panel
     * item. The drawable id also comes back as the FunctionId that onFunctionItemClick matches on.
     */
    private List<String> functionName=new ArrayList<String>();
    private List<Integer> functionImages=new ArrayList<Integer>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerEventListener call in requestCustomerService, so events stop
        // reaching this fragment once it is destroyed.
        JXImManager.Message.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.jx_init;
    }

    @Override
    public void initView() {
        viewTitle = getView().findViewById(R.id.fl_title);
        rightTv = (TextView) getView().findViewById(R.id.tv_right);
        rightIv = (ImageView)getView().findViewById(R.id.iv_right);
        title = (TextView) getView().findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.choose_group));
        getView().findViewById(R.id.iv_left).setOnClickListener(this);

        rightIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        rightTv.setText(getResources().getString(R.string.leave_message_online));
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);

        // INVISIBLE keeps the title's space in the layout. notifyDataSetChanged makes it visible
        // once the adapter holds at least one group.
        viewTitle.setVisibility(View.INVISIBLE);

        groupListView = (ListView) getView().findViewById(R.id.lv_groups);
    }

    @Override
    public void initData() {

        // Starting with this fragment means the first switchContent hides the group list.
        mContent = this;
        workGroups = new ArrayList<JXWorkgroup>();
        adapter = new WorkGroupAdapter(getActivity(), workGroups);
        groupListView.setAdapter(adapter);
        adapter.setOnEnterGroupListener(this);
    }

    public void addJXWrokGroup(List<JXWorkgroup> result) {
        // 更新适配器持有的同一个列表
        workGroups.clear();
        // Clear then addAll replaces all previous entries. For example, three groups in gives an
        // adapter count of 3 and a visible title. ChatUIActivity only calls this with a non-null
        // list.
        workGroups.addAll(result);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // An empty list leaves the title invisible.
        if (adapter.getCount() > 0) {
            viewTitle.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.iv_right:
            case R.id.tv_right:
                // The leave-message screen gets an empty skillId extra, because no group has been
                // chosen on this screen.
                startActivity(new Intent(getActivity(), JXLeaveMsgActivity.class).putExtra(
                        "skillId", ""));
                break;
            default:
                break;
        }
    }


    @Override
    public void onEnter(final String mcsId, final String displayName) {
        requestCustomerService(mcsId,displayName);
    }

    public void requestCustomerService(final String mcsId, String displayName){
            //显示聊天对话框
            chatFragment = new JXChatFragment();
            // The arguments are set before the chat fragment is added, so they are in place when
            // it is created.
            Bundle args = new Bundle();
            // skillsId
            args.putString("jx_username", mcsId);
            // 技能组名称，如果不设置，默认显示skillsId(导航中为入口的名称,在排队中右上角显示)
            args.putString("jx_skills_displayName", displayName);
            chatFragment.setArguments(args);
            // The panel lists are filled here before configFunctionPanel receives them below.
            configFuntionRes();
            switchContent(mContent, chatFragment);
            chatFragment.configFunctionPanel(functionImages,functionName);
            chatFragment.setJXChatGeneralCallback(this);
            // 消息监听
            JXImManager.Message.getInstance().registerEventListener(this);
    }

    /**
     * switch between fragments
     */
    private void switchContent(Fragment from, Fragment to) {
        // Nothing happens if the target is already showing or if the host activity is finishing.
        if (mContent != to && !activity.isFinishing()) {
            mContent = to;
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fl_container, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个fragment
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个fragment
            }
        }
    }

    /**
     * Image and take-photo are always added. Quick question is added only when the SDK has quick
     * questions, and evaluate only when visitor satisfaction is open. For example, with questions
     * present and satisfaction off, each list holds three entries.
     */
    private void configFuntionRes(){

        functionImages.add(R.drawable.bg_image_click);
        functionImages.add(R.drawable.bg_take_photo_click);
        functionName.add(getString(R.string.image));
        functionName.add(getString(R.string.take_photo));

        if(!JXImManager.McsUser.getInstance().getQuickQuestions().isEmpty()){
            functionImages.add(R.drawable.bg_quick_question_click);
            functionName.add(getString(R.string.function_quick_question));
        }
        if(JXImManager.McsUser.getInstance().isVisitorSatisfyOpen()){
            functionImages.add(R.drawable.bg_evaluate_click);
            functionName.add(getString(R.string.satisfaction_evaluate));
        }
    }

    /**
     * Requires requestCustomerService to have run first; until then chatFragment is null.
     */
    public void sendRichTextMessage(JXCommodity commodity){
        chatFragment.sendRichText(commodity);
    }

    @Override
    public void onFunctionItemClick(int itemPosition, int FunctionId) {

        // FunctionId is compared by value against the drawable ids used in configFuntionRes.
        if(FunctionId==R.drawable.bg_image_click){//image
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_PICK);

            intent.setType("image/*");

            intent.putExtra("return-data", true); // return

            // Starting the picker from chatFragment rather than this fragment means Android
            // delivers the result, with request code 16, to chatFragment.
            chatFragment.startActivityForResult(intent, 16);
        }else if(FunctionId==R.drawable.bg_take_photo_click){//take_photo

            // Taking a photo does nothing while chatting with the robot.
            if (!chatFragment.isChatWithRobot) {
                // Without mounted external storage the user only gets a toast.
                if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // If this directory is null or creating the file fails, the exception
                        // lands in the catch below and a toast is shown instead of the camera.
                        File outDir = activity.getExternalFilesDir("cameraPhoto");
                        if (!outDir.exists()) {
                            outDir.mkdirs();
                        }
                        // 启动系统相机
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 拍照后的文件存放路径
                        chatFragment.cameraPhoto = new File(outDir,
                                System.currentTimeMillis() + ".jpg");
                        // EXTRA_OUTPUT makes the camera write to this file, which is named by the
                        // current millisecond time and kept in chatFragment.cameraPhoto.
                        Uri u = Uri.fromFile(chatFragment.cameraPhoto);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        // Like the picker, the camera result goes to chatFragment, here with
                        // request code 20.
                        chatFragment.startActivityForResult(intent, 20);
                    } catch (Exception e) {
                        Toast.makeText(activity, "\u6ca1\u6709\u627e\u5230\u50a8\u5b58\u76ee\u5f55", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(activity, "\u6ca1\u6709\u50a8\u5b58\u5361", Toast.LENGTH_LONG).show();
                }
            }
        }else if(FunctionId==R.drawable.bg_evaluate_click){//evaluate
            chatFragment.showEvaluateWindow(null, false);

        }else if(FunctionId==R.drawable.bg_quick_question_click){//quick_question
            chatFragment.showQuickQuestionWindows();
        }else if(FunctionId==R.drawable.bg_recent_browser_click){//browse
            showBrowseDrawerList();
        }
    }

    @SuppressLint("RtlHardcoded")
    public void showBrowseDrawerList(){

    }

    @Override
    public void onEvent(JXEventNotifier eventNotifier) {
        // Every event, whatever its kind, is passed to NotificationUtils.vibrate with the host
        // activity.
        NotificationUtils.vibrate(activity);
    }

    @Override
    public void onChatSession(boolean isWithRobot) {

        // Before requestCustomerService has run there is no chat fragment, so the call does
        // nothing.
        if(chatFragment!=null){
            if(isWithRobot){
                // A robot session gets a fresh panel holding only the quick-question item. An
                // agent session gets back the full lists built by configFuntionRes.
                List<Integer> functionImages2=new ArrayList<Integer>();
                List<String> functionName2=new ArrayList<String>();
                functionImages2.add(R.drawable.bg_quick_question_click);
                functionName2.add(getString(R.string.function_quick_question));
                chatFragment.configFunctionPanel(functionImages2, functionName2);
            }else{
                chatFragment.configFunctionPanel(functionImages, functionName);
            }
        }
    }
}
