/*
 * Single callback asking the implementer to show a dialog for a user name, with extra arguments
 * carried in an Android Bundle.
 */
package com.dorrobex.A6977052155909.controller.callback;

import android.os.Bundle;

public interface IMainCallback {
	public void showDialog(String userName, Bundle arg);
}
