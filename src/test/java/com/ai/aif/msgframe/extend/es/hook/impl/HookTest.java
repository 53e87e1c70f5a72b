/*
 * Drives the send and consume hooks against the local node and reads the trace records back
 * through SearchUtils. Every message gets a fresh UUID msgId, so its record can be found by msgId
 * without clearing the index between tests. The hooks write asynchronously, so each check first
 * polls with waitForCount until the record appears. Records land in an index named from the
 * lower-cased topic plus the current yyyyMM, with producer and consumer records under separate
 * types.
 */
package com.ai.aif.msgframe.extend.es.hook.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.common.message.MsgFByteMessage;
import com.ai.aif.msgframe.common.message.MsgFMapMessage;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFObjectMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.EsNodeRule;
import com.ai.aif.msgframe.extend.es.exception.ElasticsearchException;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;
import com.ai.aif.msgframe.extend.es.utils.DateTools;
import com.ai.aif.msgframe.extend.es.utils.SearchUtils;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import org.junit.ClassRule;
import org.junit.Test;

public class HookTest {

    /**
     * The topic HookTopic in lower case plus the month, for example hooktopic202612 for a run in
     * December 2026.
     */
    private static final Set<String> INDEX = Collections.singleton("hooktopic" + DateTools.getSpacedMonth(new Date(), 0));

    /**
     * Producer records go under this type and consumer records under CONSUMER, so each test can
     * also check that the other type stays empty.
     */
    private static final Set<String> PRODUCER = Collections.singleton("prodcuer_type");

    private static final Set<String> CONSUMER = Collections.singleton("consumer_type");

    @ClassRule
    public static final EsNodeRule NODE = new EsNodeRule();

    /**
     * Sets the fields the hooks copy: the keys become searchkey, the topic header becomes
     * destination and the index name, and the phone header becomes phone.
     */
    private static MsgFMessage message(MsgFMessage message, String topic) {
        message.setMsgId(UUID.randomUUID().toString());
        message.setKeys("order-7");
        message.setHeaderAttribute("topic", topic);
        message.setHeaderAttribute("phone", "13800000000");
        return message;
    }

    private static void send(MsgFMessage message) {
        // Cluster name, broker URL and cost 12 end up as serverName, brokerUrl and costTime, as
        // the first test checks.
        new SendMessageHookESImpl().sendMessageAfter(new SendMsgContext(message, "cluster1", "broker1:9876", 12));
    }

    /** The hooks write asynchronously: polls the count of msgId in types for at most 20 seconds. */
    private static int waitForCount(Set<String> index, Set<String> types, MsgFMessage message) throws Exception {
        int count = 0;
        // Keeps polling while nothing is found and 20 seconds have not passed, sleeping 100 ms
        // between tries. On timeout it returns 0, which fails the caller's expectation of 1.
        for (long end = System.currentTimeMillis() + 20000; count == 0 && System.currentTimeMillis() < end; Thread.sleep(100)) {
            try {
                // Throws while the index does not exist yet; the catch leaves count at 0 so
                // polling goes on.
                count = SearchUtils.countByAttribute(index, types, "msgId", message.getMsgId());
            } catch (ElasticsearchException e) {
                // the index is not there until the first record lands
            }
        }
        return count;
    }

    private static EsProMessage produced(MsgFMessage message) throws Exception {
        // Exactly one record must exist, so a hook that wrote twice fails here as well.
        assertEquals(1, waitForCount(INDEX, PRODUCER, message));
        return SearchUtils.searchProByAttribute(INDEX, PRODUCER, "msgId", message.getMsgId()).get(0);
    }

    @Test
    public void sendHookRecordsProducerDocumentInTopicMonthIndex() throws Exception {
        MsgFMessage message = message(new MsgFTextMessage("hello hook"), "HookTopic");
        send(message);

        EsProMessage record = produced(message);
        assertEquals("HookTopic", record.getDestination());
        assertEquals("producer", record.getNode());
        assertEquals("hello hook", record.getContent());
        assertEquals("13800000000", record.getPhone());
        assertEquals("order-7", record.getSearchkey());
        assertEquals("cluster1", record.getServerName());
        assertEquals("broker1:9876", record.getBrokerUrl());
        assertEquals(12, record.getCostTime());
        assertNotNull(record.getCreateDate());
        // The send hook writes no consumer record for the same msgId.
        assertEquals(0, SearchUtils.countByAttribute(INDEX, CONSUMER, "msgId", message.getMsgId()));
    }

    @Test
    public void consumeHookRecordsConsumerDocumentInTopicMonthIndex() throws Exception {
        MsgFMessage message = message(new MsgFTextMessage("consumed text"), "HookTopic");
        // The consumer group "groupA" and cost 8 become cousumeGroup and costTime.
        new ConsumeMessageHookESImpl().consumeMessageAfter(new ConsumeMsgContext(message, "cluster1", "groupA", 8));

        assertEquals(1, waitForCount(INDEX, CONSUMER, message));
        EsConMessage record = SearchUtils.searchConByAttribute(INDEX, CONSUMER, "msgId", message.getMsgId()).get(0);
        assertEquals("consumer", record.getNode());
        assertEquals("consumed text", record.getContent());
        assertEquals("groupA", record.getCousumeGroup());
        assertEquals(8, record.getCostTime());
        assertNotNull(record.getConsumeTime());
        assertEquals(0, SearchUtils.countByAttribute(INDEX, PRODUCER, "msgId", message.getMsgId()));
    }

    @Test
    public void contentAndTypeFollowTheMessageKind() throws Exception {
        MsgFMessage[] messages = {message(new MsgFTextMessage("text"), "HookTopic"),
                message(new MsgFMapMessage(Collections.<String, Object>singletonMap("k", "v")), "HookTopic"),
                message(new MsgFObjectMessage(Collections.singletonList("x")), "HookTopic"),
                message(new MsgFByteMessage("bytes".getBytes()), "HookTopic")};
        // Expected content for each kind: the text as is, the map's toString, the object as JSON,
        // and the bytes decoded back to a string.
        String[] contents = {"text", "{k=v}", "[\"x\"]", "bytes"};
        for (int i = 0; i < messages.length; i++) {
            // Each message is sent and confirmed before the next, so a timeout points at the kind
            // that failed.
            send(messages[i]);
            EsProMessage record = produced(messages[i]);
            assertEquals(contents[i], record.getContent());
            // msgType holds the runtime class name of the sent message.
            assertEquals(messages[i].getClass().getName(), record.getMsgType());
        }
    }

    @Test
    public void messageWithoutTopicIsNotRecorded() throws Exception {
        // With no topic header, neither hook writes a record.
        MsgFMessage untitled = message(new MsgFTextMessage("no topic"), null);
        send(untitled);
        new ConsumeMessageHookESImpl().consumeMessageAfter(new ConsumeMsgContext(untitled, "cluster1", "groupA", 1));
        // A later message with a topic shows that the writes before it have had their turn.
        MsgFMessage titled = message(new MsgFTextMessage("with topic"), "HookTopic");
        send(titled);
        produced(titled);

        // Empty index and type sets do not restrict the count to any index or type, so a record
        // written anywhere would be counted.
        Set<String> all = Collections.emptySet();
        assertEquals(0, SearchUtils.countByAttribute(all, all, "msgId", untitled.getMsgId()));
    }
}
