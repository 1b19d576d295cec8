/*
 * One message list entry that extends ListViewItem, with int id, status, type and update count
 * next to text title, body and send time.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.ListViewItem;

import java.io.Serializable;

public class MessageEntity extends ListViewItem implements Serializable {

    private static final long serialVersionUID = -1585870759743640145L;
    public String msg;
    public String title;
    public int msgId;
    public String send_time;
    public int status;
    public int type;
    public String type_name;
    public int update_num;

}
