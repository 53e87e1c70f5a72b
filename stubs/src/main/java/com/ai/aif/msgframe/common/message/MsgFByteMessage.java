package com.ai.aif.msgframe.common.message;

/**
 * Stand-in for the host message framework's byte message; not part of the extension.
 */
public class MsgFByteMessage extends MsgFMessage {

    private final byte[] bytearray;

    public MsgFByteMessage(byte[] bytearray) {
        this.bytearray = bytearray;
    }

    public byte[] getBytearray() {
        return bytearray;
    }
}
