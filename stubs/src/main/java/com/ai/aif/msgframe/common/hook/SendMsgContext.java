package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

/**
 * Stand-in for the host message framework's send context; not part of the extension. The host
 * fills it when a message has been sent.
 */
public class SendMsgContext {

    private final MsgFMessage msg;

    private final String clusterName;

    private final String brokerAddr;

    private final long costTime;

    public SendMsgContext(MsgFMessage msg, String clusterName, String brokerAddr, long costTime) {
        this.msg = msg;
        this.clusterName = clusterName;
        this.brokerAddr = brokerAddr;
        this.costTime = costTime;
    }

    public MsgFMessage getMsg() {
        return msg;
    }

    public String getClusterName() {
        return clusterName;
    }

    public String getBrokerAddr() {
        return brokerAddr;
    }

    public long getCostTime() {
        return costTime;
    }
}
