/*
 * Stand-in for the jxccp customer-service SDK's event listener (com.jxccp.im.callback.JXEventListner),
 * which is not served here: told of each message the chat gets.
 */
package com.jxccp.im.callback;

import com.jxccp.im.chat.manager.JXEventNotifier;

public interface JXEventListner {

    void onEvent(JXEventNotifier eventNotifier);
}
