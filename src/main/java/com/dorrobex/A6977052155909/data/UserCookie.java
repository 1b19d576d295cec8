package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCookie implements Serializable {
	private static final long serialVersionUID = 7626364756775001526L;
	public int coupon;
	public int gestureVerifyNum;
	public S406Entity hundsunUser;
	public String se;
	public ArrayList<String> tags;
	public String token;
	public CouponEntity use_practice;
	public String userGesturePassword;
	public boolean userMoney;
	public String userName;
	public String userid;
}
