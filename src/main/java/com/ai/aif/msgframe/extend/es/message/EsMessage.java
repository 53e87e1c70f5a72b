/*
 * Holds the fields shared by producer and consumer trace records. The hooks fill one record per
 * sent or consumed message, and it is indexed as a JSON document whose property names are these
 * field names, so attribute queries such as "msgId", "content" or "phone" address these fields.
 * UtilsTest expects Utils.getMsgMapping to have one entry for each field declared here apart from
 * serialVersionUID, so adding a field here also adds a mapping entry.
 */
package com.ai.aif.msgframe.extend.es.message;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: 消息轨迹记录，生产者和消费者文档共有的字段<br>
 */
public class EsMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The send hook fills this with the message's "topic" header, which also names the index.
     */
    private String destination;

    /**
     * Tests and hooks look records up by this value, so each message needs its own id.
     */
    private String msgId;

    /**
     * "producer" or "consumer", depending on which hook wrote the record.
     */
    private String node;

    private String ip;

    private String hostName;

    /**
     * Comes from the cluster name in the send or consume context.
     */
    private String serverName;

    private String content;

    private String userInfo;

    /**
     * Copied from the message's "phone" header attribute.
     */
    private String phone;

    private String operator;

    private String others;

    private String common;

    /**
     * Holds the message keys, so a business key such as "order-7" can be searched.
     */
    private String searchkey;

    private String msgHead;

    private String tag;

    /**
     * The cost passed in the hook context, such as 12 in HookTest's send context.
     */
    private long costTime;

    /**
     * Search results are sorted by this value in ascending order, so the oldest record comes
     * first.
     */
    private Date createDate;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public String getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(String msgHead) {
        this.msgHead = msgHead;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
