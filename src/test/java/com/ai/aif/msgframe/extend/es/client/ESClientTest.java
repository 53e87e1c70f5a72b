/*
 * Checks the shared Jest client against the local node that the class rule starts. getInstance
 * hands out one instance, and updateConfig with a properties stream rebuilds the client, keeps it
 * when given null, and leaves none when no msg.es.url is given. All tests share the static client,
 * so the last step restores a reachable URL.
 */
package com.ai.aif.msgframe.extend.es.client;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.aif.msgframe.extend.es.EsNodeRule;
import com.ai.aif.msgframe.extend.es.exception.ElasticsearchException;
import com.ai.aif.msgframe.extend.es.utils.Utils;

import io.searchbox.client.JestClient;
import io.searchbox.core.Search;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.ClassRule;
import org.junit.Test;

public class ESClientTest {

    @ClassRule
    public static final EsNodeRule NODE = new EsNodeRule();

    /**
     * Because a description is given, a failed request throws ElasticsearchException instead of
     * returning an unsuccessful result.
     */
    private static boolean searchSucceeds() {
        return Utils.execute(new Search.Builder("{}").build(), null, "search").isSucceeded();
    }

    @Test
    public void sharedClientReachesTheConfiguredNode() {
        assertSame(ESClient.getInstance(), ESClient.getInstance());
        assertTrue(searchSucceeds());
    }

    @Test
    public void updateConfigRebuildsTheClientNullChangesNothingAndNoUrlLeavesNoClient() {
        JestClient before = ESClient.getInstance();
        // Port 1 has no server listening, so the rebuilt client fails with an IOException as the
        // cause.
        ESClient.updateConfig(new ByteArrayInputStream("msg.es.url=localhost:1".getBytes()));
        JestClient unreachable = ESClient.getInstance();
        assertNotSame(before, unreachable);
        try {
            searchSucceeds();
            fail();
        } catch (ElasticsearchException e) {
            assertTrue(e.getCause() instanceof IOException);
        }

        // Null keeps the current client, so the identity check that follows still holds.
        ESClient.updateConfig(null);
        assertSame(unreachable, ESClient.getInstance());

        // The old client is shut down, init fails and nothing is left; the next reload rebuilds.
        ESClient.updateConfig(new ByteArrayInputStream("msg.es.connTimeout=500".getBytes()));
        assertNull(ESClient.getInstance());

        // Points back at the node for the other tests that use the same static client.
        ESClient.updateConfig(new ByteArrayInputStream("msg.es.url=localhost:9200".getBytes()));
        assertTrue(searchSucceeds());
    }
}
