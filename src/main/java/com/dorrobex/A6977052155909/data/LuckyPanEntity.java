package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field breaks reading older serialized copies.
 */
public class LuckyPanEntity implements Serializable {

    /**
     * shake_type	:摇奖状态,文档:A0-礼品列表未加载完成,A1-摇奖完成,摇奖完成后奖项类型,shake_type_new 0(已领取)-1为未中奖,1为中奖
     * chancenum	:用户现在摇奖机会数目
     * shake_text1	:非一般用户的摇奖载入str
     * shake_text2	:一般用户的摇奖载入str
     * shareUrl	:分享自定义说明
     * picUrl	:海报图
     * expireTips	:到期提示
     * award_no	:中奖序号
     */

    public String shake_type;
    public String chancenum;
    public String shake_text1;
    public String shake_text2;
    public String shareUrl;
    public String picUrl;
    public String normalUse;
    public String plusUse;
    public String picPlusUrl;
    public String shakeTextNew;
    public String expireTips;
    public String award_no;
    public String shakePicLink;
    public String shakePicUrl;
    public String shakeText;
    public String shake_type_new;
    public String shakeNotice;
}
