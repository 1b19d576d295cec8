/*
 * Stand-in for the jxccp customer-service SDK's manager (com.jxccp.im.chat.manager.JXImManager), which is
 * not served here. The stand-in is a local chat with no server: McsUser holds the SDK's configuration (the
 * work groups, the quick questions, visitors may rate the service); Message tells the registered listeners
 * of each message the chat gets.
 */
package com.jxccp.im.chat.manager;

import com.jxccp.im.callback.JXEventListner;
import com.jxccp.im.chat.mcs.entity.JXWorkgroup;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JXImManager {

    public static class McsUser {

        private static final McsUser instance = new McsUser();

        private final List<JXWorkgroup> workgroups = Arrays.asList(
                new JXWorkgroup("service", "在线客服"),
                new JXWorkgroup("invest", "投资咨询"),
                new JXWorkgroup("account", "账户与资金"));

        private final List<String> quickQuestions = Arrays.asList("如何充值？", "如何提现？", "忘记交易密码怎么办？");

        public static McsUser getInstance() {
            return instance;
        }

        public List<JXWorkgroup> getCustomerServices() {
            return workgroups;
        }

        /**
         * The group to open without asking, or null: the stand-in has none, so the visitor chooses.
         */
        public JXWorkgroup isNeedRequest() {
            return null;
        }

        public List<String> getQuickQuestions() {
            return quickQuestions;
        }

        public boolean isVisitorSatisfyOpen() {
            return true;
        }
    }

    public static class Message {

        private static final Message instance = new Message();

        private final Set<JXEventListner> listeners = new LinkedHashSet<JXEventListner>();

        public static Message getInstance() {
            return instance;
        }

        public void registerEventListener(JXEventListner listener) {
            listeners.add(listener);
        }

        public void removeEventListener(JXEventListner listener) {
            listeners.remove(listener);
        }

        public void notifyNewMessage() {
            JXEventNotifier notifier = new JXEventNotifier();
            for (JXEventListner listener : listeners) {
                listener.onEvent(notifier);
            }
        }
    }
}
