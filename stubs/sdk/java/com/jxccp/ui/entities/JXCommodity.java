/*
 * Stand-in for the jxccp customer-service SDK's commodity (com.jxccp.ui.entities.JXCommodity), which is not
 * served here: a product the visitor sends into the chat, shown by its title.
 */
package com.jxccp.ui.entities;

public class JXCommodity {

    public String title;
}
