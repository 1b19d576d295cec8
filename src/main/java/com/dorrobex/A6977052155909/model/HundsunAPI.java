package com.dorrobex.A6977052155909.model;

import app.baseframework.data.HundsunResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.model.AppHttpProvider;

import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.HundsunHoldEntity;
import com.dorrobex.A6977052155909.data.HundsunSubscribeEntity;
import com.google.gson.reflect.TypeToken;

/**
 * The fund system's API: posts to HttpAPI.base_host + "/hundsun/" + the method's name, as HttpAPI
 * does.
 */
public class HundsunAPI extends AppHttpProvider {

	private static HundsunAPI instance = new HundsunAPI();

	public static HundsunAPI getInstance() {
		return instance;
	}

	public HundsunResponse<HundsunAccountEntity> accountInfo() {
		return HttpAPI.call(this, "/hundsun/accountInfo", new TypeToken<HundsunResponse<HundsunAccountEntity>>(){}.getType());
	}

	public ListResponse<HundsunHoldEntity> getHoldList() {
		return HttpAPI.call(this, "/hundsun/getHoldList", new TypeToken<ListResponse<HundsunHoldEntity>>(){}.getType());
	}

	public ListResponse<HundsunSubscribeEntity> getSubscribeList() {
		return HttpAPI.call(this, "/hundsun/getSubscribeList", new TypeToken<ListResponse<HundsunSubscribeEntity>>(){}.getType());
	}
}
