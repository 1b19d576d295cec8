/*
 * Holds one investment listing as a set of public fields with no behaviour, so any code can read
 * or overwrite them directly. Amounts, rates and durations are kept as text, while status, ids,
 * recommend_type and progress are numeric. Being Serializable lets an instance be written out as
 * one object graph together with its nested experienceEntity.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class InvestEntity implements Serializable {

    /**
     * Fixes the version of the serialized form; changing it makes previously serialized instances
     * fail to read back.
     */
    private static final long serialVersionUID = -2909049863160353082L;

    public String name;

    /**
     * Money values stay as strings, so arithmetic needs parsing first, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    public String money;
    public String deadline;
    public String detailUrl;
    public String duration;
    public String duration_text;
    public String interest_rate_text;
    /** 投资余额	0#0.00 或 缺省 */
    public String need;

    public String handling_charge; // 收益率

    public String borrow_name;
    public String borrow_name_cut;
    public String borrow_type;
    public String borrow_money;
    public String interest_rate; // 预计年化收益率
    public String borrow_duration;
    public String lefttimeStr;
    public String lefttimeStr_unit;
    /** 法人承诺	0736*/
    public String guarantor;
    /** status_name	满 0744*/
    /** 金额单位	0739*/
    public String borrow_duration_unit;
    public String status_name;

    public int status;

    /**
     * Being a String flag, it must be compared with equals, since == on strings checks identity
     * rather than content.
     */
    public String is_abs;  // 0：不是联投的标  1：是联投的标
    public String is_tty;
    public float progress;
    public int borrowId;
    public int investId;
    /** investTransferId	债权转让ID	缺省或0：不是债权转让的标，由此ID值区分债权转让标的债权*/
    public int investTransferId;  // 如果有 则是转让项目
    // 非省心投
    public String abs_max_rate; // 最高年利率
    public String add_award; // 补贴奖励,恒健宝专享新标接口返回
    public String borrow_min; // 起投金额,0720,散标
    public String min;
    public String borrow_describe; // 项目描述(产品描述),恒健宝专享新标接口返回
    public String borrow_interest_rate_show; // 预期年化收益率(展示),恒健宝专享新标接口返回
    public String borrow_status_name; // 标当前状态名称,恒健宝专享新标接口返回
    public String borrow_status_name_show; // 新手标年化利率和起投金额
    public int borrow_status; // 标当前状态,恒健宝专享新标接口返回
    public String residual_time; // 项目募集截止时间,恒健宝专享新标接口返回
    public String start_time; // 项目募集开始时间,恒健宝专享新标接口返回
    public String is_yugou_borrow; // 是否预购标:yes-是预购标
    /**
     * 推荐类型<br/>
     *  12-散标
     *  13-新手标
     *  14-省心投
     *  15-恒健宝（专享标）
     *  16-项目转让(新接口并为用)<br/>
     *  19 散标体验金  20杠杠宝体验金
     */
    public int recommend_type;
    /**
     * Serialized along with this object, so its class must also be Serializable or writing this
     * entity fails.
     */
    public ExperienceEntity experienceEntity;
    public boolean experienceFlage;

    public String earnings; // 今日收益
    public String earnings_text; // 及时收益	0728
    public String buyedRate;  // 回购率
    public String transfer_price;
}
