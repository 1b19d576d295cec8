/*
 * Result wrapper on its imported base entity class whose only own field is a list of
 * P401ItemEntity caption and key pairs.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;
import java.util.List;

public class P401Entity extends HundsunBaseEntity implements Serializable {

    private static final long serialVersionUID = -4248082384899317395L;
    public List<P401ItemEntity> results;
}
