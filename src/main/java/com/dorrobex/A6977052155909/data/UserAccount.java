package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class UserAccount implements Serializable {
	private static final long serialVersionUID = -792723338049442008L;
	public UserAssetInfo assetInfo;
	public UserPersonalData personalData;
}
