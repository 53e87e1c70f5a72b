package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * Stand-in for the host message framework's consume context; not part of the extension. The host
 * fills it when a message has been consumed.
 */
public class ConsumeMsgContext {

    private final MsgFMessage message;

    private final String clusterName;

    private final String consumerGroup;

    private final long costTime;

    public ConsumeMsgContext(MsgFMessage message, String clusterName, String consumerGroup, long costTime) {
        this.message = message;
        this.clusterName = clusterName;
        this.consumerGroup = consumerGroup;
        this.costTime = costTime;
    }

    public MsgFMessage getMessage() {
        return message;
    }

    public String getClusterName() {
        return clusterName;
    }

    public String getConsumerGroup() {
        return consumerGroup;
    }

    public long getCostTime() {
        return costTime;
    }
}
