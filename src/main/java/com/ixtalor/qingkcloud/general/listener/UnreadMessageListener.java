/*
 * Gives unread-message reports three no-op hooks, so a listener overrides only the outcomes it
 * needs; none of them is abstract.
 */
package com.ixtalor.qingkcloud.general.listener;

/**
 * 未读消息回调。
 * Implementations override only what they need: some listen on onHasUnreadMessage, others on
 * onUnreadMessage, so the default onHasUnreadMessage forwards to onUnreadMessage and a report of
 * unread messages reaches either kind. Declare no other methods: anonymous subclasses call methods
 * of their enclosing class by simple name.
 */
public abstract class UnreadMessageListener {

    /** 有未读消息 */
    public void onHasUnreadMessage() {
        // A subclass that overrides onHasUnreadMessage without calling super no longer gets
        // onUnreadMessage for that report.
        onUnreadMessage();
    }

    /** 有未读消息（另一种写法） */
    public void onUnreadMessage() {
    }

    /** 没有未读消息 */
    public void onNoUnreadMessage() {
    }
}
