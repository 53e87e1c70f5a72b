package com.ai.aif.msgframe.common.hook;

/**
 * Stand-in for the host message framework's consume hook; not part of the extension.
 */
public interface IConsumeMessageHook {

    void consumeMessageBefore(ConsumeMsgContext context);

    void consumeMessageAfter(ConsumeMsgContext context);
}
