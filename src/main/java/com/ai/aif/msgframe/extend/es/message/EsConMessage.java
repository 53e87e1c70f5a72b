/*
 * Consumer-side trace record: adds the consume time and the consumer group to the shared fields,
 * and HookTest reads the group back from the consume context.
 */
package com.ai.aif.msgframe.extend.es.message;

import java.util.Date;

/**
 * Description: 消费者消息轨迹记录<br>
 */
public class EsConMessage extends EsMessage {

    private static final long serialVersionUID = 1L;

    private Date consumeTime;

    /**
     * Searches name this field exactly as spelled, as in the "cousumeGroup" attribute query in
     * SearchUtilsTest.
     */
    private String cousumeGroup;

    public Date getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(Date consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getCousumeGroup() {
        return cousumeGroup;
    }

    public void setCousumeGroup(String cousumeGroup) {
        this.cousumeGroup = cousumeGroup;
    }
}
