/*
 * Holds a user's invite code, counts, bonus figures and share links as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class InviteInfoEntity implements Serializable {

    public static final long serialVersionUID = 4795312308150927852L;

    public String invite_code;
    public String invite_num;
    public String invite_bonus;
    public String bonus_sum;
    public String rule_link;
    public String img;
    public String invite_link;
    /**
     * A string code, so checks against "0", "1" or "2" need equals.
     */
    public String is_pilot; // 是否可以生成海报 0：仅分享，1：分享，2：海报(安卓不能发送好友)
    public String img_rule_link; // 海报规则
}
