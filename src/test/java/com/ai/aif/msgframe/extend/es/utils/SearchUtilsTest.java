/*
 * Seeds one index with three producer records and one consumer record, then checks SearchUtils
 * queries: a single attribute, several attributes, paging, counting, null when nothing matches,
 * and refusal of an empty map. Seeding runs once before all tests through synchronous
 * Utils.execute calls, so the records are searchable when the tests start. Producer and consumer
 * records sit under separate types, so each query sees only its own kind.
 */
package com.ai.aif.msgframe.extend.es.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ai.aif.msgframe.extend.es.EsNodeRule;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class SearchUtilsTest {

    private static final Set<String> INDEX = Collections.singleton("searchtopic");

    private static final Set<String> PRODUCER = Collections.singleton("prodcuer_type");

    private static final Set<String> CONSUMER = Collections.singleton("consumer_type");

    @ClassRule
    public static final EsNodeRule NODE = new EsNodeRule();

    @BeforeClass
    public static void seed() throws Exception {
        // Seconds apart, so that the createDate order C, B, A is not the order of indexing.
        long start = System.currentTimeMillis();
        // A is the newest and C the oldest. A and C share the content "alpha beta" and B and C
        // share the phone 222, so each combined query has a single expected hit.
        List<EsMessage> producers = Arrays.<EsMessage>asList(producer("A", "alpha beta", "111", start + 2000),
                producer("B", "alpha gamma", "222", start + 1000), producer("C", "alpha beta", "222", start));
        // One bulk request indexes all three producers. The consumer goes under its own type
        // below, so producer searches never see D.
        Utils.execute(Utils.prepareIndexPojoRequest("searchtopic", "prodcuer_type", producers), null, "seed");
        EsConMessage consumer = new EsConMessage();
        consumer.setMsgId("D");
        consumer.setContent("alpha beta");
        consumer.setCousumeGroup("g1");
        consumer.setCreateDate(new Date(start));
        Utils.execute(Utils.prepareIndexPojoRequest("searchtopic", "consumer_type", Arrays.<EsMessage>asList(consumer)), null, "seed");
    }

    private static EsProMessage producer(String msgId, String content, String phone, long createDate) {
        EsProMessage message = new EsProMessage();
        message.setMsgId(msgId);
        message.setContent(content);
        message.setPhone(phone);
        message.setCreateDate(new Date(createDate));
        return message;
    }

    private static List<String> ids(List<? extends EsMessage> messages) {
        List<String> ids = new ArrayList<String>();
        for (EsMessage message : messages) {
            ids.add(message.getMsgId());
        }
        return ids;
    }

    @Test
    public void searchByOneAttributeNeedsEveryTermAndSortsByCreateDate() {
        // "alpha beta" matches only where both terms occur, so B, with "alpha gamma", drops out. C
        // before A shows the ascending createDate order.
        assertEquals(Arrays.asList("C", "A"), ids(SearchUtils.searchProByAttribute(INDEX, PRODUCER, "content", "alpha beta")));
        assertEquals(Arrays.asList("D"), ids(SearchUtils.searchConByAttribute(INDEX, CONSUMER, "content", "alpha beta")));
    }

    @Test
    public void offsetAndSizePageTheResults() {
        // Offset 1 and size 1 skip C in the C, B, A order and return B.
        assertEquals(Arrays.asList("B"), ids(SearchUtils.searchProByAttribute(INDEX, PRODUCER, "content", "alpha", 1, 1)));
        // Size 0 returns every hit from the start, whatever the offset is.
        assertEquals(Arrays.asList("C", "B", "A"), ids(SearchUtils.searchProByAttribute(INDEX, PRODUCER, "content", "alpha", 1, 0)));
    }

    @Test
    public void noHitsGiveNull() throws Exception {
        // No match gives null rather than an empty list, so callers must check for null.
        assertNull(SearchUtils.searchProByAttribute(INDEX, PRODUCER, "content", "zeta"));
        assertNull(SearchUtils.searchConByAttributes(INDEX, CONSUMER, Collections.<String, Object>singletonMap("content", "zeta")));
    }

    @Test
    public void severalAttributesMustAllMatch() throws Exception {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("content", "alpha beta");
        attributes.put("phone", "222");
        // Attributes combine with AND: "alpha beta" plus phone 222 leaves only C.
        assertEquals(Arrays.asList("C"), ids(SearchUtils.searchProByAttributes(INDEX, PRODUCER, attributes)));
        attributes.put("phone", "111");
        // Offset 0 and size 10 cover all hits, so paging leaves the single result A.
        assertEquals(Arrays.asList("A"), ids(SearchUtils.searchProByAttributes(INDEX, PRODUCER, attributes, 0, 10)));
        attributes.remove("phone");
        attributes.put("cousumeGroup", "g1");
        // The consumer-only field cousumeGroup also works as a search attribute.
        assertEquals(Arrays.asList("D"), ids(SearchUtils.searchConByAttributes(INDEX, CONSUMER, attributes)));
    }

    @Test
    public void emptyAttributeMapIsRefused() {
        // Search and count both refuse an empty map, with the same message.
        Map<String, Object> empty = Collections.emptyMap();
        try {
            SearchUtils.searchProByAttributes(INDEX, PRODUCER, empty);
            fail();
        } catch (Exception e) {
            assertEquals("多字段组合查询,条件不能为空!", e.getMessage());
        }
        try {
            SearchUtils.countByAttribute(INDEX, PRODUCER, empty);
            fail();
        } catch (Exception e) {
            assertEquals("多字段组合查询,条件不能为空!", e.getMessage());
        }
    }

    @Test
    public void countsByOneOrSeveralAttributes() throws Exception {
        // "alpha" alone matches A, B and C.
        assertEquals(3, SearchUtils.countByAttribute(INDEX, PRODUCER, "content", "alpha"));
        // Phone 222 matches B and C.
        assertEquals(2, SearchUtils.countByAttribute(INDEX, PRODUCER, Collections.<String, Object>singletonMap("phone", "222")));
    }
}
