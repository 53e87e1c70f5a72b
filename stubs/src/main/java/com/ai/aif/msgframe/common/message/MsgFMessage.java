/*
 * Holds a message's id, keys, filter tag and string headers; getHeaderMap returns the live header
 * map, not a copy.
 */
package com.ai.aif.msgframe.common.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host message framework's message; not part of the extension.
 */
public class MsgFMessage {

    private final Map<String, String> headerMap = new HashMap<String, String>();

    private String msgId;

    private String keys;

    private String filterTag;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getFilterTag() {
        return filterTag;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    public String getHeaderAttribute(String name) {
        return headerMap.get(name);
    }

    public void setHeaderAttribute(String name, String value) {
        headerMap.put(name, value);
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
