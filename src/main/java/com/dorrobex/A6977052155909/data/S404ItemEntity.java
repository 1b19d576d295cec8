package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class S404ItemEntity implements Serializable{

    /**
     * fund_busin_code	基金业务代码,0008
     * money_type	货币类型,0133
     * allot_no	导入序号
     * fund_code	基金代码,见附录 B.4
     * fund_name	基金名称
     * share_type	份额类别
     * apply_date	申请日期
     * apply_time	申请时间
     * confirm_flag	成功标志:   1-成功 2-失败 0-全部
     * shares	申请份额
     * discount_rate	申请费率
     * bank_no	银行编号
     * bank_name	(0096)银行名称
     * trade_period	交易期数
     * expiry_date	失效日期
     * send_flags	发送标志
     * fund_risk_flag	基金风险标志
     * fund_exceed_flag	限额标志
     * balance	申请金额/购买基金的基金份额
     * fund_froze_flag	基金冻结标志
     * busin_ass_code	商户协议编号
     * capital_mode	出入金标志
     * cyber_bank_error_id	网上银行错误代码
     * auto_buy	是否定投
     * original_appno	原申请单编号
     * original_date	原申请日期
     * first_exchdate	首次执行交易日期
     * receivable_account	是否已做应收记帐
     * protocol_period_unit	周期单位 ,0844
     * range	适用范围
     * detail_fund_way	开户行名称
     * oppo_trade_account	对方交易帐户
     * oppo_fund_account	对方基金帐户
     * oppo_agency	对方机构
     * oppo_netno	对方网点
     * combined_error_info	当调用组合业务时,可能会存在同时部分或者部分错误的情况
     * max_trade_succ_quota	交易成功最大额度
     * max_succ_times	交易成功最大次数
     */
    private static final long serialVersionUID = -2377816393604150259L;
  
    /**
     * Filled for combined operations, where some parts can fail while others succeed. Check it
     * even when confirm_flag reads success.
     */
    public String combined_error_info;
    public String fund_busin_code; // 基金业务代码 0008
    public String money_type; // 货币类型 ,0133
    public String allot_no; // 导入序号
    public String fund_code; // 基金代码
    public String fund_name; // 基金名称
    public String share_type; // 份额类别
    /**
     * apply_date and apply_time are separate strings, so join them to order records by time.
     */
    public String apply_date; // 申请日期
    public String apply_time; // 申请时间
    /**
     * String flag where "1" is success and "2" is failure. "0" is the "all" filter value, not a
     * result.
     */
    public String confirm_flag; // 成功标志:1-成功 2-失败 0-全部
    public String shares; // 申请份额
    /**
     * Per the notes above, holds either a money amount or a share count. Read it together with
     * fund_busin_code.
     */
    public String balance; // 申请金额
    public String busin_ass_code; // 商户协议编号（优惠类型）
    public String busin_board_type;
    public String oppo_trade_account; // 对方交易帐户
    public String max_trade_succ_quota; // 交易成功最大额度
    public String max_succ_times; // 交易成功最大次数
    public String trade_acco; // 交易帐号
    public String ta_acco; // 基金账号
    public String capital_mode; // 出入金标志
    /**
     * discount_rate is the requested rate and after_discount_rate is the rate after discount. Both
     * are strings.
     */
    public String after_discount_rate; // 折后费率
    public String discount_rate; // 申请费率
    public String trade_period; // 交易期数
    public String protocol_period_unit; // 周期单位
    public String oppo_netno; // 对方网点
    public String bank_no; // 银行代码
    public String bank_name; // 银行名称
    public String detail_fund_way; // 开户行名称
    public String range; // 适用范围
    public String deduct_status; // 扣款状态
    public String oppo_fund_account; // 对方基金帐户
    public String oppo_agency; // 对方机构
    public String target_fund_type; // 目标份额类型
    public String target_fund_code; // 成分基金代码
    public String cyber_bank_error_id; // 网上银行错误代码
    public String original_appno; // 原申请单编号
    public String original_date; // 原申请日期
    public String first_exchdate; // 首次执行交易日期
    public String receivable_account; // 是否已做应收记帐
    public String expiry_date; // 失效日期
    public String fund_froze_flag; // 基金冻结标志
    public String fund_exceed_flag; // 限额标志
    public String send_flags; // 发送标志
    public String fund_risk_flag; // 基金风险标志
    public String reserve_discount_rate; // 留存/再投资费率折扣质
    public String auto_buy; // 是否定投
}
