package com.ai.aif.msgframe.extend.es.configure;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Runs in a JVM of its own (surefire reuseForks=false): the settings load once per JVM. */
public class AmberConfigurationTest {

    @Test
    public void amberConfigTypeReadsTheFileFromTheAmberSource() throws Exception {
        File dir = Files.createTempDirectory("amber").toFile();
        FileWriter writer = new FileWriter(new File(dir, "msgframe.properties"));
        writer.write("msg.es.url=amberhost:9201\n");
        writer.close();
        System.setProperty("amber.config.dir", dir.getPath());
        // Both properties must be set before the first Configuration is built in this JVM, because
        // the settings load only once.
        System.setProperty("msgframe.config.type", "amber");

        assertEquals(Arrays.asList("http://amberhost:9201"), new Configuration().getEsUrl());
    }
}
