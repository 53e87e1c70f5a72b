/*
 * Unchecked exception for a failed ElasticSearch request. The two-argument form keeps the
 * underlying cause, such as the IOException from an unreachable node that ESClientTest expects.
 */
package com.ai.aif.msgframe.extend.es.exception;

/**
 * Description: ElasticSearch请求失败时抛出的异常<br>
 */
public class ElasticsearchException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ElasticsearchException(String message) {
        super(message);
    }

    public ElasticsearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
