/*
 * Stand-in for the jxccp customer-service SDK's chat callback (com.jxccp.ui.listeners.JXChatGeneralCallback),
 * which is not served here.
 */
package com.jxccp.ui.listeners;

public interface JXChatGeneralCallback {

    /** An item of the function panel was clicked; functionId is the item's image. */
    void onFunctionItemClick(int itemPosition, int functionId);

    /** The chat session started, with the robot or with an agent. */
    void onChatSession(boolean isWithRobot);
}
