package com.ai.aif.msgframe.common.message;

/**
 * Stand-in for the host message framework's object message; not part of the extension.
 */
public class MsgFObjectMessage extends MsgFMessage {

    private final Object msg;

    public MsgFObjectMessage(Object msg) {
        this.msg = msg;
    }

    public Object getMsg() {
        return msg;
    }
}
