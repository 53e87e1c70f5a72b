package com.ai.aif.msgframe.common.message;

/**
 * Stand-in for the host message framework's text message; not part of the extension.
 */
public class MsgFTextMessage extends MsgFMessage {

    private final String text;

    public MsgFTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
