package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ShakeEntity implements Serializable {

    private static final long serialVersionUID = 1902396819230742568L;

    /**
     * picUrl	:分享图片URL
     * shakePicLink	:分享小图链接
     * shakePicUrl	:分享小图
     * shake_text1	:未能摇奖状态显示文本:注册用户的回复
     * shake_text2	:未能摇奖状态显示文本:投资用户的回复
     * shake_info	:获取的摇一摇信息,shake_type	:奖品标志0:无
     * shake_type_info	:奖品状态英文标志CUSTOM_B:回复自定义文本
     * CUSTOM_E:未设置奖品
     * shareUrl	:分享文本标题
     * chancenum	:摇奖机会数
     * content1	:自定义文本回复
     * content2	:自定义文本回复小标题
     * content3	:自定义文本回复图片1
     * content4	:自定义文本回复图片2
     * is_award	:加息券状态,shake_type_new	:加息券
     * shakeText	:回复文本
     */

    public String picUrl;
    public String shakePicLink;
    public String shakePicUrl;
    public String shake_text1;
    public String shake_text2;
    public String shake_info;
    public String shake_type;
    /**
     * CUSTOM_B means a custom text reply shown through content1 to content4. CUSTOM_E means no
     * prize is set.
     */
    public String shake_type_info;
    public String shareUrl;
    /**
     * chancenum and is_award are ints here, so absent values read as 0. LuckyPanEntity keeps
     * chancenum as a string.
     */
    public int chancenum;
    public String content1;
    public String content2;
    public String content3;
    public String content4;
    public int is_award;
    public String shake_type_new;
    public String shakeText;
}
