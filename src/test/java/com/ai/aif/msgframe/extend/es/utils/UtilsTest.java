/*
 * Exercises Utils against the local node: bulk indexing of maps and POJOs, execute in its
 * throwing, silent and asynchronous forms, the generated trace mapping, and prepareMapping with
 * good and bad input. Each test uses its own index name, so no test sees another's documents.
 */
package com.ai.aif.msgframe.extend.es.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.aif.msgframe.extend.es.EsNodeRule;
import com.ai.aif.msgframe.extend.es.configure.MappingAttribute;
import com.ai.aif.msgframe.extend.es.exception.ElasticsearchException;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

import io.searchbox.client.JestResultHandler;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.indices.CreateIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;

public class UtilsTest {

    @ClassRule
    public static final EsNodeRule NODE = new EsNodeRule();

    @Test
    public void bulkIndexedDocumentsAreSearchableAtOnce() throws Exception {
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("content", "bulk map " + i);
            // Gives ISO date-time strings ending in 10:00:00 and 10:00:01.
            map.put("createDate", "2026-12-17T10:00:0" + i);
            maps.add(map);
        }
        EsProMessage producer = new EsProMessage();
        producer.setContent("bulk pojo");
        producer.setCreateDate(new Date());
        EsConMessage consumer = new EsConMessage();
        consumer.setContent("bulk pojo");
        consumer.setCreateDate(new Date());

        // Maps and POJOs go under separate types of one index, and each count below checks its own
        // type.
        assertTrue(Utils.execute(Utils.prepareIndexMapRequest("bulktopic", "maps", maps), null, "bulk").isSucceeded());
        assertTrue(Utils.execute(Utils.prepareIndexPojoRequest("bulktopic", "pojos",
                Arrays.<EsMessage>asList(producer, consumer)), null, "bulk").isSucceeded());

        // The counts run straight after the bulk calls with no polling, so they fail if the
        // documents are not visible yet. "bulk" matches both map contents and both POJO contents.
        assertEquals(2, SearchUtils.countByAttribute(Collections.singleton("bulktopic"), Collections.singleton("maps"), "content", "bulk"));
        assertEquals(2, SearchUtils.countByAttribute(Collections.singleton("bulktopic"), Collections.singleton("pojos"), "content", "bulk"));
    }

    @Test
    public void failedRequestRaisesOnlyWithAMessage() {
        // A search on an index that does not exist fails.
        Search search = new Search.Builder("{}").addIndex("nosuchindex").build();
        try {
            // With a description, a failure throws, and the message starts with the description
            // and a colon.
            Utils.execute(search, null, "search failed");
            fail();
        } catch (ElasticsearchException e) {
            assertTrue(e.getMessage().startsWith("search failed:"));
        }
        // With a null description, the failed result is returned instead of thrown.
        assertFalse(Utils.execute(search, null, null).isSucceeded());
    }

    @Test
    public void handlerGetsTheResultAsynchronously() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array, so the anonymous handler can store the result.
        final SearchResult[] result = new SearchResult[1];
        // With a handler, execute returns null at once and passes the result to the handler later.
        assertNull(Utils.execute(new Search.Builder("{}").build(), new JestResultHandler<SearchResult>() {
            @Override
            public void completed(SearchResult searchResult) {
                result[0] = searchResult;
                done.countDown();
            }

            @Override
            public void failed(Exception e) {
                // Counts down on failure too, so the wait ends. result[0] then stays null and the
                // last check fails.
                done.countDown();
            }
        }, null));
        // Waits at most 20 seconds; false means neither callback ran.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(result[0].isSucceeded());
    }

    @Test
    public void msgMappingHasOneStoredEntryPerRecordField() throws Exception {
        List<MappingAttribute> mapping = Utils.getMsgMapping();
        // getDeclaredFields covers EsMessage alone, so the fields added by EsProMessage and
        // EsConMessage are not counted, and serialVersionUID is subtracted.
        assertEquals(EsMessage.class.getDeclaredFields().length - 1, mapping.size());
        for (MappingAttribute attribute : mapping) {
            assertFalse("serialVersionUID".equals(attribute.getAttribute()));
            assertEquals("yes", attribute.getStore());
        }
    }

    @Test
    public void preparedMappingIsAcceptedByElasticSearch() throws Exception {
        MappingAttribute content = new MappingAttribute("content", "string");
        MappingAttribute createDate = new MappingAttribute("createDate", "date");
        // content keeps store null while createDate sets it, so the request must accept both
        // forms.
        createDate.setStore("yes");
        // The index must exist before a mapping can be put on it.
        assertTrue(Utils.execute(new CreateIndex.Builder("mappingtopic").build(), null, "create").isSucceeded());
        assertTrue(Utils.execute(Utils.prepareMapping(Arrays.asList(content, createDate), "mappingtopic", "prodcuer_type"),
                null, "mapping").isSucceeded());
    }

    @Test
    public void prepareMappingRefusesNullListAndIncompleteEntry() {
        // A null list and an entry with a null type must each throw with a message containing
        // "为空".
        for (List<MappingAttribute> mapping : Arrays.asList(null, Arrays.asList(new MappingAttribute("content", null)))) {
            try {
                Utils.prepareMapping(mapping, "mappingtopic", "prodcuer_type");
                fail();
            } catch (Exception e) {
                assertTrue(e.getMessage().contains("为空"));
            }
        }
    }
}
