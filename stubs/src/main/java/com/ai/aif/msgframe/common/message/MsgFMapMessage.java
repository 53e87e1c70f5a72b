package com.ai.aif.msgframe.common.message;

import java.util.Map;

/**
 * Stand-in for the host message framework's map message; not part of the extension.
 */
public class MsgFMapMessage extends MsgFMessage {

    private final Map<String, Object> mapmessage;

    public MsgFMapMessage(Map<String, Object> mapmessage) {
        this.mapmessage = mapmessage;
    }

    public Map<String, Object> getMapmessage() {
        return mapmessage;
    }
}
