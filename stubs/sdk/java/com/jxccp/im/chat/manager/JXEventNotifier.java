/*
 * Stand-in for the jxccp customer-service SDK's event (com.jxccp.im.chat.manager.JXEventNotifier), which is
 * not served here: the stand-in has one kind of event, a new message in the chat, and the listeners read
 * nothing from it.
 */
package com.jxccp.im.chat.manager;

public class JXEventNotifier {
}
