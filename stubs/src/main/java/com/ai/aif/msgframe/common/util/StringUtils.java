package com.ai.aif.msgframe.common.util;

/**
 * Stand-in for the host message framework's string helper; not part of the extension.
 */
public class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
