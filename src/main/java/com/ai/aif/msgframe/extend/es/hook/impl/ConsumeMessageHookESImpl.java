/*
 * Records each consumed message in Elasticsearch after consumption. consumeMessageAfter copies the
 * message id, topic, body, selected header attributes and timing from the message and its
 * ConsumeMsgContext into an EsConMessage. It adds the local host address and cluster name, then
 * indexes the record asynchronously through IndicesUtils. The index name is the lower-cased topic
 * followed by the DateTools.getSpacedMonth suffix for the current date, under type consumer_type.
 * consumeMessageBefore does nothing.
 */
package com.ai.aif.msgframe.extend.es.hook.impl;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.IConsumeMessageHook;
import com.ai.aif.msgframe.common.message.MsgFByteMessage;
import com.ai.aif.msgframe.common.message.MsgFMapMessage;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFObjectMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.utils.DateTools;
import com.ai.aif.msgframe.extend.es.utils.IndicesUtils;
import com.alibaba.fastjson.JSON;

import io.searchbox.client.JestResult;
import io.searchbox.client.JestResultHandler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumeMessageHookESImpl implements IConsumeMessageHook {

    private final static Logger LOG = LoggerFactory.getLogger(ConsumeMessageHookESImpl.class);

    @Override
    public void consumeMessageBefore(ConsumeMsgContext context) {

    }

    @Override
    public void consumeMessageAfter(ConsumeMsgContext context) {


        EsConMessage esConMessage = new EsConMessage();


        MsgFMessage messages = context.getMessage();


        // A missing topic is only logged. The method goes on building the record, and the null
        // destination makes the final check skip indexing.
        if (messages.getHeaderAttribute("topic") == null) {
            LOG.error("The message did not find the subject and could not send messages to normal elasticSearch");
        }


        esConMessage.setDestination(messages.getHeaderAttribute("topic"));
        esConMessage.setMsgId(messages.getMsgId());
        esConMessage.setNode("consumer");

        InetAddress address = null;
        try {
            address = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            //网络异常
        }
        // An unresolved local host leaves ip and hostName unset.
        if (address != null) {
            esConMessage.setIp(address.getHostAddress());
            esConMessage.setHostName(address.getHostName());
        }
        esConMessage.setServerName(context.getClusterName());

        // The body becomes a string according to the message kind: text as is, a map through
        // toString, an object as fastjson JSON, and bytes decoded with the platform default
        // charset. Any other kind leaves content unset.
        if (messages instanceof MsgFTextMessage) {
            esConMessage.setContent(((MsgFTextMessage) messages).getText());
        } else if (messages instanceof MsgFMapMessage) {
            esConMessage.setContent(((MsgFMapMessage) messages).getMapmessage().toString());

        } else if (messages instanceof MsgFObjectMessage) {
            esConMessage.setContent(JSON.toJSONString(((MsgFObjectMessage) messages).getMsg()));

        } else if (messages instanceof MsgFByteMessage) {
            esConMessage.setContent(new String(((MsgFByteMessage) messages).getBytearray()));

        }

        // Each optional header is copied only when the message carries it; absent ones stay unset
        // on the record.
        if (messages.getHeaderAttribute("userinfo") != null) {
            esConMessage.setUserInfo(messages.getHeaderAttribute("userinfo"));
        }

        if (messages.getHeaderAttribute("phone") != null) {
            esConMessage.setPhone(messages.getHeaderAttribute("phone"));
        }

        if (messages.getHeaderAttribute("operator") != null) {
            esConMessage.setOperator(messages.getHeaderAttribute("operator"));
        }

        if (messages.getHeaderAttribute("others") != null) {
            esConMessage.setOthers(messages.getHeaderAttribute("others"));
        }

        if (messages.getHeaderAttribute("common") != null) {
            esConMessage.setCommon(messages.getHeaderAttribute("common"));
        }

        if (messages.getKeys() != null) {
            esConMessage.setSearchkey(messages.getKeys()); 
        }

        // The full header map is also stored in its toString form, so headers that are not copied
        // individually are still recorded in that text.
        esConMessage.setMsgHead(messages.getHeaderMap().toString());
        esConMessage.setTag(messages.getFilterTag());
        esConMessage.setCostTime(context.getCostTime());
        // consumeTime and createDate each take their own new Date(), so they can differ slightly.
        esConMessage.setConsumeTime(new Date());
        esConMessage.setDestination(messages.getHeaderAttribute("topic"));
        esConMessage.setCreateDate(new Date());
        esConMessage.setCousumeGroup(context.getConsumerGroup());



        // Failures reported to this handler are only logged as warnings and never reach the
        // consumer; success is ignored.
        JestResultHandler<JestResult> jestResultHandler = new JestResultHandler<JestResult>() {
            @Override
            public void completed(JestResult o) {

            }

            @Override
            public void failed(Exception e) {
                LOG.warn("Send elacticSearch exception ", e);
            }
        };

        if (esConMessage.getDestination() != null ) {
            // For example, topic ORDER_TOPIC gives an index that starts with order_topic, followed
            // by the suffix DateTools returns for the current date.
            String index = esConMessage.getDestination().toLowerCase() + DateTools.getSpacedMonth(new Date(),0);
            IndicesUtils.sendDocAsync(index,"consumer_type",esConMessage,jestResultHandler);
        }
    }

}
