package com.ai.aif.msgframe.example;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;

/**
 * Not part of the extension: starts a local ElasticSearch 2.4.6 node serving HTTP on
 * localhost:9200, the address in msgframe.properties, with its data in a new folder under target/.
 */
public class LocalEsNode {

    public static Node start() throws Exception {
        Settings settings = Settings.settingsBuilder()
                .put("path.home", Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "es-home").toString())
                .put("network.host", "localhost")
                .put("http.port", 9200)
                .build();
        return NodeBuilder.nodeBuilder().local(true).settings(settings).node();
    }

    public static void main(String[] args) throws Exception {
        final Node node = start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                node.close();
            }
        });
        System.out.println("ElasticSearch is up on http://localhost:9200; stop it with Ctrl+C");
        Thread.currentThread().join();
    }
}
