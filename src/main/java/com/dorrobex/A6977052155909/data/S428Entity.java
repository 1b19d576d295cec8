/*
 * Adds no fields of its own; everything it carries comes from its imported base entity class.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;

public class S428Entity extends HundsunBaseEntity implements Serializable {

    private static final long serialVersionUID = -1157922462232490816L;
}
