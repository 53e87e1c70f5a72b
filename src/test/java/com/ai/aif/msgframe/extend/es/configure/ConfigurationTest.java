/*
 * Checks Configuration against shared settings. The default constructor reads the class-path
 * msgframe file, a named file brings its own values, and loadProperties replaces the settings for
 * every holder. Methods run in name order because the empty properties loaded in b would break the
 * defaults that a expects.
 */
package com.ai.aif.msgframe.extend.es.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.aif.msgframe.extend.es.client.ESClient;

import java.util.Arrays;
import java.util.Properties;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The settings are shared and load once per JVM: the class-path default is read first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationTest {

    @Test
    public void a_readsClassPathFileThenANamedFileReplacesIt() throws Exception {
        assertEquals(Arrays.asList("http://localhost:9200"), new Configuration().getEsUrl());
        assertEquals(10000, new Configuration().getReadTimeOut());

        Configuration named = new Configuration("other-msgframe.properties");
        assertEquals("otherhost:9300", named.getValue("msg.es.url"));
        assertEquals(0, named.getReadTimeOut());
    }

    @Test
    public void b_esUrlListsHttpUrlsAndUnsetValuesReadNullOrZero() throws Exception {
        Configuration configuration = new Configuration();
        Properties properties = new Properties();
        properties.setProperty("msg.es.url", "host1:9200,host2:9201");
        properties.setProperty("msg.es.connTimeout", "500");
        configuration.loadProperties(properties);
        assertEquals(Arrays.asList("http://host1:9200", "http://host2:9201"), configuration.getEsUrl());
        assertEquals(500, configuration.getconnTimeOut());

        // An empty set leaves every key unset: the URL list and getValue give null and the
        // timeouts give 0.
        configuration.loadProperties(new Properties());
        assertNull(configuration.getEsUrl());
        assertNull(configuration.getValue("msg.es.url"));
        assertEquals(0, configuration.getconnTimeOut());
        assertEquals(0, configuration.getReadTimeOut());
        // Without a URL the shared client is not built.
        assertNull(ESClient.getInstance());
    }
}
