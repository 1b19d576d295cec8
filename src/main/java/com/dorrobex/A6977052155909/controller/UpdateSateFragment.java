/*
 * Shows a title and three step labels, each with an icon, and colors the icons to mark how far a
 * multi-step process has got. The title and labels come from the arguments "title" and "step1" to
 * "step3", falling back to string resources. The current step comes from "step". updateState maps
 * the step to one of four fixed icon layouts, and it is public so the host can call it again to
 * move the display on.
 */
package com.dorrobex.A6977052155909.controller;

import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;

/**
 * 界面头部步骤小图标的状态变化
 *
 */
public class UpdateSateFragment extends AppFragment {
    
    private TextView mTvTitle;
    private TextView mTvStepDesc1;
    private TextView mTvStepDesc2;
    private TextView mTvStepDesc3;
    
    private ImageView mIvStep1;
    private ImageView mIvStep2;
    private ImageView mIvStep3;
    
    

    @Override
    public int getLayoutResID() {
        return R.layout.update_header_password;
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) getView().findViewById(R.id.tv_titile);
        
        mTvStepDesc1 = (TextView) getView().findViewById(R.id.tv_step_desc_1);
        mTvStepDesc2 = (TextView) getView().findViewById(R.id.tv_step_desc_2);
        mTvStepDesc3 = (TextView) getView().findViewById(R.id.tv_step_desc_3);
        
        mIvStep1 = (ImageView) getView().findViewById(R.id.iv_step_1);
        mIvStep2 = (ImageView) getView().findViewById(R.id.iv_step_2);
        mIvStep3 = (ImageView) getView().findViewById(R.id.iv_step_3);
        
        // Starts in the all-pending layout so the icons have a state before the arguments are
        // read.
        stepZero();
    }

    @Override
    public void initData() {
        // Arguments are required here; a missing step defaults to 0.
        int step = getArguments().getInt("step", 0);
        
        String title = getArguments().getString("title" , getActivity().getString(R.string.strengthen_pwd));
        mTvTitle.setText(title);
        
        String desc1 = getArguments().getString("step1", getActivity().getString(R.string.desc_step1));
        mTvStepDesc1.setText(desc1);
        
        String desc2 = getArguments().getString("step2", getActivity().getString(R.string.desc_step2));
        mTvStepDesc2.setText(desc2);
        
        String desc3 = getArguments().getString("step3", getActivity().getString(R.string.desc_step3));
        mTvStepDesc3.setText(desc3);
        
        updateState(step);
    }
    
    
    /**
     * Step 1 marks the first icon active. Step 2 marks the first done and the second active. Step
     * 3 marks all three done. 0 and any other value, such as -1 or 4, show every icon pending.
     */
    public void updateState(int step){

        if (step == 0) {
            stepZero();
            
        }
        else if (step == 1) {
            stepOne();
        }
        else if (step == 2) {
            stepTwo();
        }
        else if (step == 3) {
            stepThree();
        }
        else {
            stepZero();
        }
    }
    
    /**
     * Every icon shows its step number on the failure background.
     */
    private void stepZero(){
        mIvStep1.setBackgroundResource(R.drawable.update_state_failure);
        mIvStep1.setImageResource(R.drawable.icon_step_1);
        
        mIvStep2.setBackgroundResource(R.drawable.update_state_failure);
        mIvStep2.setImageResource(R.drawable.icon_step_2);
        
        mIvStep3.setBackgroundResource(R.drawable.update_state_failure);
        mIvStep3.setImageResource(R.drawable.icon_step_3);
    }
    
    private void stepOne(){
        mIvStep1.setBackgroundResource(R.drawable.update_state_on);
        mIvStep1.setImageResource(R.drawable.icon_step_1);
        
        mIvStep2.setBackgroundResource(R.drawable.update_state_failure);
        mIvStep2.setImageResource(R.drawable.icon_step_2);
        
        mIvStep3.setBackgroundResource(R.drawable.update_state_failure);
        mIvStep3.setImageResource(R.drawable.icon_step_3);
    }
    
    /**
     * A finished step swaps its number for the ok icon on the success background. The current step
     * uses the "on" background.
     */
    private void stepTwo(){
        mIvStep1.setBackgroundResource(R.drawable.update_state_sucess);
        mIvStep1.setImageResource(R.drawable.icon_ok_white);
        
        mIvStep2.setBackgroundResource(R.drawable.update_state_on);
        mIvStep2.setImageResource(R.drawable.icon_step_2);
        
        mIvStep3.setBackgroundResource(R.drawable.update_state_failure);
        mIvStep3.setImageResource(R.drawable.icon_step_3);
    }
    
    /**
     * All three steps show as finished.
     */
    private void stepThree(){
        mIvStep1.setBackgroundResource(R.drawable.update_state_sucess);
        mIvStep1.setImageResource(R.drawable.icon_ok_white);
        
        mIvStep2.setBackgroundResource(R.drawable.update_state_sucess);
        mIvStep2.setImageResource(R.drawable.icon_ok_white);
        
        mIvStep3.setBackgroundResource(R.drawable.update_state_sucess);
        mIvStep3.setImageResource(R.drawable.icon_ok_white);
    }

}
