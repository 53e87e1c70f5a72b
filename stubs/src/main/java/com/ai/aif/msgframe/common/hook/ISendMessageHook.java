package com.ai.aif.msgframe.common.hook;

/**
 * Stand-in for the host message framework's send hook; not part of the extension.
 */
public interface ISendMessageHook {

    void sendMessageBefore(SendMsgContext context);

    void sendMessageAfter(SendMsgContext context);
}
