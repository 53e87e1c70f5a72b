/*
 * Describes one field of an ElasticSearch mapping. The field name and type are fixed by the
 * constructor, store can be set later, and index and format can only be read.
 */
package com.ai.aif.msgframe.extend.es.configure;

/**
 * Description: ES Mapping中一个字段的定义<br>
 */
public class MappingAttribute {

    private String attribute;

    private String type;

    /**
     * Every entry that Utils.getMsgMapping builds has this set to "yes", as UtilsTest checks.
     */
    private String store;

    private String index;

    private String format;

    public MappingAttribute(String attribute, String type) {
        this.attribute = attribute;
        this.type = type;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getType() {
        return type;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getIndex() {
        return index;
    }

    public String getFormat() {
        return format;
    }
}
