package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvestDetailEntity implements Serializable
{
	private static final long serialVersionUID = 2811035972308157299L;
	public String borrow_name; // 借款标题
	public String borrow_name_cut; // 借款标题-移动端
	/**
	 * int fields default to 0 when unset; tell that apart from a real value.
	 */
	public int investId; // 项目ID
	/**
	 * A float, unlike buyedRate, which is a string in percent.
	 */
	public float progress; // 进度
	public String money; // 金额
	public String need; // 剩余额度
	public String borrownum; // 投资人数
	public String borrow_interest_rate; // 年利率
	/**
	 * Inverted flag: 0 means beginner-only and 1 means not, per its comment.
	 */
	public int is_beginner; // 新手专享（0是 1否）
	public String borrow_duration; // 借款期限
	public String borrow_duration_unit; // 借款期限单位 天、月、年
	public String borrow_duration_describe;
	public String status_name; // 借款状态中文
	public String status; // 借款状态
	public int borrow_status;
	public String borrow_status_name;
	public int borrow_type;
	public String borrow_info; // 个人信息
	public String cut; //个人信息
	public String guarantor; // 保障
	public String borrow_money;//项目总金额 XX万元
	public String borrow_min; // 起投金额
	public String debtValue; // 融券节点
	public String borrow_max; //最大投资额度
	public String disclaimer; //免责声明
	public String rule_link; //哪里可查看投资记录
	public String duration_type;//锁定/持有
	public String deadline;
	/**
	 * Separate ID for transfer projects, independent of investId.
	 */
	public int investTransferId; //债转项目ID
	public String transfer_price;//转让价格
	/**
	 * Initialized to an empty list, so it is non-null unless reassigned.
	 */
	public ArrayList<ExtSupportEntity> borrow_support_type = new ArrayList<ExtSupportEntity>(); //优势
	public String lefttimeStr; //期限
	public String lefttimeStr_unit; //期限单位
	public String buyedRate;//购买比例，单位%
	public String floating_rate; //预计最高年化
	public String is_abs;//是不是ABS标的
	public String abs_intro;
	public String add_award;
	public String abs_max_rate;
	public String isShowCoupon; // 是否展示优惠券
	public String coupon_describe;// 优惠券描述
	public String cp_content; //  优惠券内容
	public String experience_name;//名称
	public String experience_rate;//收益率
	public String experience_deadline;//期限
	/**
	 * Only "1" is defined as yes; compare as text.
	 */
	public String is_tty;//天天赢等额本息，返回1 是
	public String y_interest;//预期利息
	public String y_repayment_date; //预期还款日
	public String y_repayment_date_short; //预期还款日 冻结小图标
	public String y_raise; //筹款截止日期
	public String y_repayment_date_text1; //冻结预期还款日
	public String y_repayment_date_text2; //预期还款日
	public String enterprise_name;//公司名称
	public String xm_content;//项目内容
	public String fengkong;//风控流程
	public String repayment_type_name;//还款方式
	public String start_time;//融资时间
	public String dingxiang_money; //定向金额
	public String pra_interest; //体验标利息
	public String pra_id; //体验标项目id
	public String pra_money; //体验标投资金额
	public String collect_time; //募集剩余时间
	public String is_dingxiang;//是否是定向标
	public String is_yugou_borrow;//是否是预购标
	public String is_yugou;//是否买预购标
	public String is_invest_dingxiang;//登录用户是否投过定向标
	public String is_can_yugou;//是否能预购
	public String debt_allow;//是否允许债转
	public String pay_total;//支付总金额
	public String pay_fee;//预约手续费
	/**
	 * No initializer, unlike borrow_support_type, so it is null until assigned.
	 */
	public List<BorrowProjectInfo > project_info;//项目信息
}
