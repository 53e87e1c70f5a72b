/*
 * Loads msgframe.properties once, at class initialization, into a static Properties object that
 * every instance and subclass shares, and reads Elasticsearch settings from it. The source is the
 * Amber remote configuration when the system property msgframe.config.type is "amber", and
 * otherwise the context class loader's classpath. The path-taking constructor and loadProperties
 * replace that shared object, so a change made through one instance is seen through all.
 */
package com.ai.aif.msgframe.extend.es.configure;

import com.ai.aif.amber.core.AmberListener;
import com.ai.aif.amber.core.GetFilesPathValue;
import com.ai.aif.msgframe.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Configuration {

    /**
     * ElasticSearch服务地址配置 msg.es.url=host1.example:9200,host2.example:9200
     */

    private static Properties msgProperties = new Properties();
    private static InputStream inputFile;

    static {
        String configType = System.getProperty("msgframe.config.type");
        if (null != configType && StringUtils.isNotBlank(configType)) {
            if (configType.equals("amber")) {
                AmberListener.getInstance().initRemote();
                inputFile = GetFilesPathValue.getInstance().getInputStreamConfig("msgframe.properties",
                        "UTF-8");
            } else {
                inputFile = Thread.currentThread().getContextClassLoader().getResourceAsStream("msgframe.properties");
            }
        } else {
            inputFile = Thread.currentThread().getContextClassLoader().getResourceAsStream("msgframe.properties");
        }
        try {
            // A missing resource yields null and leaves the properties empty without error. A read
            // failure becomes a RuntimeException, which fails class initialization.
            if (null != inputFile) {
                msgProperties.load(inputFile);
                inputFile.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("初始化解析msgframe.properties文件异常", e);
        }
    }

    public Configuration() {

    }

    /**
     * 从类路径加载指定的配置文件
     *
     * @param filePath 配置文件路径
     * @throws Exception
     */
    public Configuration(String filePath) throws Exception {
        // Starts from an empty set, so keys loaded earlier are dropped even when filePath is not
        // found.
        msgProperties = new Properties();
        inputFile = Configuration.class.getClassLoader().getResourceAsStream(filePath);
        try {
            if (null != inputFile) {
                msgProperties.load(inputFile);
                inputFile.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("初始化Configuration类异常", e);
        }
    }

    public String getValue(String key) {
        String value = null;
        if (msgProperties.containsKey(key)) {
            value = msgProperties.getProperty(key);
        }
        return value;
    }

    /**
     * Replaces rather than merges, so keys absent from props are no longer visible. A null
     * argument keeps the current set.
     */
    public void loadProperties(Properties props) throws IOException {

        if (props != null) {
            msgProperties = props;
        }
    }

    /**
     * 获取ES链接地址
     *
     * @return ES链接地址列表，未配置时为null
     */
    public List<String> getEsUrl() {

        List<String> list = new ArrayList<String>();
        String esUrl = msgProperties.getProperty("msg.es.url");
        if (esUrl == null) {
            return null;
        }

        String[] urlArray = esUrl.split(",");

        for (int i = 0; i < urlArray.length; i++) {
            list.add("http://" + urlArray[i]);
        }

        return list;
    }

    /**
     * Returns 0 when the key is absent, which init treats as keeping the default; getconnTimeOut
     * works the same way. A non-numeric value throws NumberFormatException.
     */
    public int getReadTimeOut() {

        if (!msgProperties.containsKey("msg.es.readTimeout")) {
            return 0;
        }
        return Integer.parseInt(msgProperties.getProperty("msg.es.readTimeout"));
    }

    public int getconnTimeOut() {

        if (!msgProperties.containsKey("msg.es.connTimeout")) {
            return 0;
        }
        return Integer.parseInt(msgProperties.getProperty("msg.es.connTimeout"));
    }
}
