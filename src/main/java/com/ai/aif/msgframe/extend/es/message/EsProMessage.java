/*
 * Producer-side trace record: adds the runtime class name of the sent message as msgType, the
 * broker URL and a send time to the shared fields. HookTest checks that the send hook fills
 * msgType and brokerUrl.
 */
package com.ai.aif.msgframe.extend.es.message;

import java.util.Date;

/**
 * Description: 生产者消息轨迹记录<br>
 */
public class EsProMessage extends EsMessage {

    private static final long serialVersionUID = 1L;

    private String msgType;

    private String brokerUrl;

    private Date sendTime;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getBrokerUrl() {
        return brokerUrl;
    }

    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
}
