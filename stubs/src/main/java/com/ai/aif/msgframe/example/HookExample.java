/*
 * Drives the send and consume hooks by hand, needing a topic and at least one text because
 * texts.get(0) is read at the end: each text becomes four message kinds sharing headers and a key,
 * each passed to sendMessageAfter and then consumeMessageAfter. It then polls this month's index
 * for the topic, prints the producer and consumer records, and prints counts, including the
 * producer records matched by destination and key.
 */
package com.ai.aif.msgframe.example;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.common.message.MsgFByteMessage;
import com.ai.aif.msgframe.common.message.MsgFMapMessage;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFObjectMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.client.ESClient;
import com.ai.aif.msgframe.extend.es.hook.impl.ConsumeMessageHookESImpl;
import com.ai.aif.msgframe.extend.es.hook.impl.SendMessageHookESImpl;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;
import com.ai.aif.msgframe.extend.es.utils.DateTools;
import com.ai.aif.msgframe.extend.es.utils.SearchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Not part of the extension: does the host's part for a try. Usage: HookExample TOPIC TEXT...
 * Each text goes out as a text, map, object and byte message with a topic header, some optional
 * headers and a key; the send and consume hooks record each one, and the records are read back.
 */
public class HookExample {

    public static void main(String[] args) throws Exception {
        String topic = args[0];
        List<String> texts = Arrays.asList(args).subList(1, args.length);
        SendMessageHookESImpl sendHook = new SendMessageHookESImpl();
        ConsumeMessageHookESImpl consumeHook = new ConsumeMessageHookESImpl();
        for (String text : texts) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", text);
            for (MsgFMessage message : Arrays.asList(new MsgFTextMessage(text), new MsgFMapMessage(map),
                    new MsgFObjectMessage(Collections.singletonList(text)), new MsgFByteMessage(text.getBytes()))) {
                message.setMsgId(UUID.randomUUID().toString());
                message.setKeys("key-" + text);
                message.setFilterTag("example");
                message.setHeaderAttribute("topic", topic);
                message.setHeaderAttribute("userinfo", "example user");
                message.setHeaderAttribute("phone", "13800000000");
                message.setHeaderAttribute("operator", "example operator");
                message.setHeaderAttribute("others", "others");
                message.setHeaderAttribute("common", "common");
                sendHook.sendMessageAfter(new SendMsgContext(message, "exampleCluster", "localhost:9876", 5));
                consumeHook.consumeMessageAfter(new ConsumeMsgContext(message, "exampleCluster", "exampleGroup", 7));
            }
        }

        // The hooks write asynchronously: wait until every record is there, 30 seconds at most.
        Set<String> index = Collections.singleton(topic.toLowerCase() + DateTools.getSpacedMonth(new Date(), 0));
        Set<String> producer = Collections.singleton("prodcuer_type");
        Set<String> consumer = Collections.singleton("consumer_type");
        Set<String> types = new HashSet<String>(Arrays.asList("prodcuer_type", "consumer_type"));
        // Four messages per text times two hooks gives 8 per text, so two texts wait for 16.
        int expected = 8 * texts.size();
        int count = 0;
        for (long end = System.currentTimeMillis() + 30000; count < expected && System.currentTimeMillis() < end; Thread.sleep(200)) {
            try {
                count = SearchUtils.countByAttribute(index, types, "destination", topic);
            } catch (RuntimeException e) {
                // The index is not there until the first record lands.
            }
        }

        List<EsProMessage> produced = SearchUtils.searchProByAttribute(index, producer, "destination", topic);
        for (EsProMessage record : produced == null ? new ArrayList<EsProMessage>() : produced) {
            System.out.println("producer " + record.getMsgId() + " " + record.getMsgType() + " content=" + record.getContent()
                    + " searchkey=" + record.getSearchkey() + " brokerUrl=" + record.getBrokerUrl() + " costTime=" + record.getCostTime());
        }
        List<EsConMessage> consumed = SearchUtils.searchConByAttribute(index, consumer, "destination", topic);
        for (EsConMessage record : consumed == null ? new ArrayList<EsConMessage>() : consumed) {
            System.out.println("consumer " + record.getMsgId() + " content=" + record.getContent() + " group=" + record.getCousumeGroup()
                    + " costTime=" + record.getCostTime());
        }

        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("destination", topic);
        attributes.put("searchkey", "key-" + texts.get(0));
        List<EsProMessage> byKey = SearchUtils.searchProByAttributes(index, producer, attributes);
        System.out.println("index " + index + ": " + count + " records; producer records: "
                + SearchUtils.countByAttribute(index, producer, "destination", topic)
                + "; consumer records: " + SearchUtils.countByAttribute(index, consumer, "destination", topic)
                + "; producer records with key " + attributes.get("searchkey") + ": " + (byKey == null ? 0 : byKey.size())
                + " (counted: " + SearchUtils.countByAttribute(index, producer, attributes) + ")");
        ESClient.getInstance().shutdownClient();
    }
}
