package com.ai.aif.amber.core;

import java.io.File;

/**
 * Stand-in for the amber remote config source; not part of the extension. The folder named by the
 * system property amber.config.dir stands for the remote source.
 */
public class AmberListener {

    private static final AmberListener INSTANCE = new AmberListener();

    private File configDir;

    public static AmberListener getInstance() {
        return INSTANCE;
    }

    public void initRemote() {
        configDir = new File(System.getProperty("amber.config.dir", "."));
    }

    File getConfigDir() {
        return configDir;
    }
}
