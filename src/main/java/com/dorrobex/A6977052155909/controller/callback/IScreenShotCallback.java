/*
 * Single callback through which a caller pulls a Bitmap of the screen from the implementer.
 */
package com.dorrobex.A6977052155909.controller.callback;

import android.graphics.Bitmap;

public interface IScreenShotCallback {
	Bitmap getScreenBitmap();
}
