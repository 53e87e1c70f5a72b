/*
 * Builds and holds one process-wide Jest HTTP client for Elasticsearch from the msg.es.* settings
 * that Configuration keeps in shared static state. The singleton's constructor runs init, which
 * reads the URL list and timeouts and builds the client. updateConfig installs new properties,
 * closes the current client and builds a replacement. getInstance reads the static field on each
 * call, so it returns the new client afterwards.
 */
package com.ai.aif.msgframe.extend.es.client;

import com.ai.aif.msgframe.extend.es.configure.Configuration;
import com.google.gson.GsonBuilder;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.config.HttpClientConfig;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: ElasticSearch客户端连接工厂类，可获取ES的客户端连接，从而实现对ES的操作<br>
 */
public class ESClient extends Configuration {

    private static Logger logger = LoggerFactory.getLogger(ESClient.class);

    private static JestClient client;

    /**
     * Defaults in milliseconds. init overrides each one only with a configured value above 0, so a
     * value set by an earlier init is kept when a reload drops the key.
     */
    private Integer connTimeout = 3000;

    private Integer readTimeout = 3000;


    /**
     * Errors from init are logged, not thrown, so the singleton still exists. With no msg.es.url
     * the client stays null and getInstance returns null.
     */
    private ESClient() {
        try {
            init();
        } catch (Exception e) {
            logger.error("初始化连接异常", e);
        }
    }

    private void init() throws Exception {

        JestClientFactory factory = new JestClientFactory();

        if (getEsUrl() == null) {
            throw new Exception("ES地址为空，请检查地址后重新启动");
        }

        if(getconnTimeOut() > 0)
            connTimeout = getconnTimeOut();

        if(getReadTimeOut() > 0)
            readTimeout = getReadTimeOut();

        factory.setHttpClientConfig(new HttpClientConfig
                .Builder(getEsUrl())
                .gson(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create())
                .multiThreaded(true)
                .readTimeout(readTimeout)
                .connTimeout(connTimeout)
                .build());


        client = factory.getObject();
    }

    // 单例
    private static class LazyHolder {
        /**
         * The JVM initializes LazyHolder once, on first access, so the instance is built exactly
         * once without explicit locking.
         */
        private static final ESClient INSTANCE = new ESClient();
    }

    /**
     * 获取ES客户端连接
     *
     * @return ES客户端连接
     */
    public static final JestClient getInstance() {
        return LazyHolder.INSTANCE.getClient();
    }

    public static final ESClient getESClient() {
        return LazyHolder.INSTANCE;
    }

    private JestClient getClient() {
        return client;
    }


    /**
     * Always reports true; a failure in shutdownClient propagates to the caller instead. A missing
     * client is skipped, and the closed one is dropped, so a failed init leaves no client.
     */
    private boolean shutdown() {
        if (client != null) {
            client.shutdownClient();
            client = null;
        }
        return true;
    }

    public static void updateConfig(InputStream inputStream) {
        Properties properties = new Properties();
        try {
            if (null != inputStream) {
                properties.load(inputStream);
                // The new properties are installed before init reads them, and the old client is
                // shut down and cleared first. If init then throws, the exception is logged and
                // the client stays null.
                getESClient().loadProperties(properties);
                getESClient().shutdown();
                getESClient().init();

            }
        } catch (Exception e) {
            logger.error("初始化解析msgframe.properties文件异常", e);
        }
    }

}
