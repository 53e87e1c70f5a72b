package com.ai.aif.msgframe.extend.es;

import com.ai.aif.msgframe.example.LocalEsNode;

import org.elasticsearch.node.Node;
import org.junit.rules.ExternalResource;

/** Starts the local ElasticSearch node before a test class and closes it after. */
public class EsNodeRule extends ExternalResource {

    private Node node;

    @Override
    protected void before() throws Exception {
        node = LocalEsNode.start();
    }

    @Override
    protected void after() {
        node.close();
    }
}
