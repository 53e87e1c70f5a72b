package com.ai.aif.amber.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the amber remote config source; not part of the extension. Opens the named file in
 * the folder that AmberListener.initRemote took up, or gives null when there is none.
 */
public class GetFilesPathValue {

    private static final GetFilesPathValue INSTANCE = new GetFilesPathValue();

    public static GetFilesPathValue getInstance() {
        return INSTANCE;
    }

    /**
     * The encoding is the one the file is kept in; the stream hands on its bytes unchanged.
     */
    public InputStream getInputStreamConfig(String name, String encoding) {
        File dir = AmberListener.getInstance().getConfigDir();
        try {
            return dir == null ? null : new FileInputStream(new File(dir, name));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
