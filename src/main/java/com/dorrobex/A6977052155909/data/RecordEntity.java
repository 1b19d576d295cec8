package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * One record row shared by several list types. Which fields are filled depends on type, so unset
 * strings stay null and unset ints stay 0.
 */
public class RecordEntity implements Serializable {

    private static final long serialVersionUID = 5885532242307288972L;

    /**
     * recordId is an int here but a string in RecordFSEntity, so convert it when passing between
     * the two.
     */
    public int recordId;
    public int type; // 1-我的投资,2-待收款,3-退款（待用）,4-我的投资 -- 转让的标(0812)
    public String type_name;
    public String add_time; // 0717
    public int borrow_id; // 0718
    public String amount; // 0721
    public String borrow_name; // 0719
    public String borrow_name_cut; // 切分的项目名称(底下有用,非添加的字段) 0813
    public String borrow_duration;
    /**
     * String code where "0" and "2" both mean months and "1" means days. A month check must accept
     * both month codes.
     */
    public String borrow_duration_unit; // 标期单位(所属含义：散标可能为是月),0个月 1天 2月
    public String borrow_interest_rate_show;
    public String borrow_status;  // 0737
    public String borrow_status_name; // 0744
    public String borrow_status_hint_text; // 打回/复审/审核  0931
    public String is_yugou_borrow; // 是否预购标: yes -是预购标
    public String status_name;
    public String buyedRate;
    public String deadline;  // 0819
    public int status;
    public String balance;
    public String debt_type ; //债权类型：0-从散标上购进的债权，1-从其他债权上购进的债权，2-从省心投购进的债权
    public String debt; // 债权编号
    public String investor_interest;
    public String investor_capital; //剩余本金（元）
    public String ini_date;
    public String ini_price;
    public String ini_profit;
    public String ini_holding_days;
    public String debt_uid; // 债权uid
    public String ini_debt_fee;
    public String desc;//转让状态描述 （退回打摸排或者系统已退回）
    public String descfull;
    public String dt;
    public String date;
    /**
     * is_exchange and is_abs are "0"/"1" strings. Compare them as text, e.g. "1".equals(is_abs),
     * which also handles null.
     */
    public String is_exchange; //0:不是转让标id  1:转让标id
    public String is_abs;  // 0：不是联投的标  1：是联投的标
    public String mortgage_type;
    public String mortgage_name; // 抵押,质押文字
    public String mortgage_text;
    public String invest_date;
    public String invest_capital;
    public String invest_interest;
    public String interest_rate;
    public String start_time;
    public String repayment_date;
    public String cancel_max; // 可撤单次数
    public String cancel_times; // 已经使用次数
    public String coupon_describe; // 0942	红包组

    /**
     * 退回打摸排 -1,打摸排中 0,审核 8  接受 3等
     */
    public int debt_status;
    /**
     * 领取收益日期
     */
    public String pay_date;
    /**
     * 领取时间
     */
    public String repayment_time;
    /**
     * repayment_type_name	回款方式 0750
     * prepayment_days	提前还款所剩天数
     */
    public String repayment_type_name;
    public String prepayment_days;

    /**
     * y_repayment_date	预计回款日
     */
    public String y_repayment_date;

    public String fund_deadline;

    /**
     * 打印协议 is_hgb 1: 显示打印协议  0：不显示
     * hgb_title 标题主标题
     * hgb_url 标题url
     */
    public String is_hgb;
    public String hgb_title;
    public String hgb_url;

    public String invest_id;

    public String lefttimeStr; // 剩余时间
    /**
     * transfer_price	转让金额-续投使用		golden-redeem-position
     */
    public String transfer_price;
    
    /**
     * 	赎回标识	1:可以赎回 0:不可
     * 	爱基金赎回标记	changes/cu_redeem_flag
     */
    public String is_redeem;
    public String is_redeem_text; // "afb_redeem_text":"基金为封闭期款，请至到期后发起赎回", 收益类型
    public String fund_capital; //投资本金
    /**
     * Named flaoting_income, unlike the floating_income key quoted here. Keep the two names
     * distinct, as the note asks.
     */
    public String flaoting_income; // "floating_income":"9.99",//浮动分润   (防止与接口字段重复)
    /**
     * A percent string such as "20%". Strip the sign before parsing it, giving 20.
     */
    public String floating_rate; // "floating_rate":"20%",//浮动分润比例  (防止与接口字段重复)
    /**
     * "prepayment_income":"0.0","prepayment_income_unit":"元","prepayment_status":1,
     * "prepayment_days":256
     * prepayment_income 馈赠金额和单位 prepayment_status
     * prepayment_days 提前赎回天数
     */
    public String prepayment_income;
    public String prepayment_status;
    public String prepayment_days_unit;
    public String prepayment_income_unit;
    
    
    /*
     * pay_fee 现获平台服务费,
     * prepayment_des 提前还款收益馈赠描述
     */
    public String pay_fee; // 现获平台服务费, 
   public String prepayment_des; 
   
    public String practice_money; //  体验金奖励
    public String is_debt; //是否从平台购买债权 1是 0否
    public String coupon_money;
    public String reward_money; // 标的红包奖励
    
    public String redeem_capital; //赎回本金
    public String redeem_interest; //赎回利息
    public String prepayment_award; //赔付的奖励
    public String score_deduction; 
    public String add_award; //补贴奖励
    
    public String finish_time; //到期日
    public String y_repayment_date_short; // 预期回款时间
    public String second_verify_time; // 转让时间

}
