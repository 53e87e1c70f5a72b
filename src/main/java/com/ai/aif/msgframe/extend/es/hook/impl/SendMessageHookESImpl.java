/*
 * Records each sent message in Elasticsearch after sending. sendMessageAfter copies the message
 * id, topic, body, message class name, selected header attributes, broker address and timing from
 * the message and its SendMsgContext into an EsProMessage. It adds the local host details and
 * cluster name, then indexes the record asynchronously through IndicesUtils. The index name is the
 * lower-cased topic plus the DateTools.getSpacedMonth suffix for the current date, under type
 * prodcuer_type. sendMessageBefore does nothing.
 */
package com.ai.aif.msgframe.extend.es.hook.impl;

import com.ai.aif.msgframe.common.hook.ISendMessageHook;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.common.message.MsgFByteMessage;
import com.ai.aif.msgframe.common.message.MsgFMapMessage;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFObjectMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;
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

public class SendMessageHookESImpl implements ISendMessageHook {

    private final static Logger LOG = LoggerFactory.getLogger(SendMessageHookESImpl.class);

    @Override
    public void sendMessageBefore(SendMsgContext context) {
    }

    @Override
    public void sendMessageAfter(SendMsgContext context) {

        EsProMessage esProMessage = new EsProMessage();

        MsgFMessage messages = context.getMsg();


        // A missing topic is only logged. Building continues, and the null destination later makes
        // the final check skip indexing.
        if (messages.getHeaderAttribute("topic") == null) {
            LOG.error("The message did not find the subject and could not send messages to normal elasticSearch");
        }


        esProMessage.setDestination(messages.getHeaderAttribute("topic"));
        esProMessage.setMsgId(messages.getMsgId());
        esProMessage.setNode("producer");

        InetAddress address = null;
        try {
            address = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            //网络异常
        }
        // An unresolved local host leaves ip and hostName unset.
        if (address != null) {
            esProMessage.setIp(address.getHostAddress());
            esProMessage.setHostName(address.getHostName());
        }
        esProMessage.setServerName(context.getClusterName());

        // Body and msgType are set together according to the message kind: text as is, a map via
        // toString, an object as fastjson JSON, and bytes decoded with the platform default
        // charset. msgType holds the fully qualified name of the matched class, and any other kind
        // leaves both unset.
        if (messages instanceof MsgFTextMessage) {
            esProMessage.setContent(((MsgFTextMessage) messages).getText());
            esProMessage.setMsgType(MsgFTextMessage.class.getName());
        } else if (messages instanceof MsgFMapMessage) {
            esProMessage.setContent(((MsgFMapMessage) messages).getMapmessage().toString());
            esProMessage.setMsgType(MsgFMapMessage.class.getName());

        } else if (messages instanceof MsgFObjectMessage) {
            esProMessage.setContent(JSON.toJSONString(((MsgFObjectMessage) messages).getMsg()));
            esProMessage.setMsgType(MsgFObjectMessage.class.getName());

        } else if (messages instanceof MsgFByteMessage) {
            esProMessage.setContent(new String(((MsgFByteMessage) messages).getBytearray()));
            esProMessage.setMsgType(MsgFByteMessage.class.getName());

        }

        // Each optional header is copied only when the message carries it; absent ones stay unset
        // on the record.
        if (messages.getHeaderAttribute("userinfo") != null) {
            esProMessage.setUserInfo(messages.getHeaderAttribute("userinfo"));
        }

        if (messages.getHeaderAttribute("phone") != null) {
            esProMessage.setPhone(messages.getHeaderAttribute("phone"));
        }

        if (messages.getHeaderAttribute("operator") != null) {
            esProMessage.setOperator(messages.getHeaderAttribute("operator"));
        }

        if (messages.getHeaderAttribute("others") != null) {
            esProMessage.setOthers(messages.getHeaderAttribute("others"));
        }

        if (messages.getHeaderAttribute("common") != null) {
            esProMessage.setCommon(messages.getHeaderAttribute("common"));
        }

        if (messages.getKeys() != null) {
            esProMessage.setSearchkey(messages.getKeys());
        }

        // The whole header map is kept as its toString text alongside the individual fields.
        // brokerUrl comes from the send context, not from the message.
        esProMessage.setMsgHead(messages.getHeaderMap().toString());
        esProMessage.setBrokerUrl(context.getBrokerAddr());
        esProMessage.setTag(messages.getFilterTag());
        esProMessage.setCostTime(context.getCostTime());
        esProMessage.setSendTime(new Date());
        esProMessage.setCreateDate(new Date());


        // Failures reported to this handler are only logged as warnings and never reach the
        // sender; success is ignored.
        JestResultHandler<JestResult> jestResultHandler = new JestResultHandler<JestResult>() {
            @Override
            public void completed(JestResult o) {

            }

            @Override
            public void failed(Exception e) {
                LOG.warn("Send elacticSearch exception ", e);
            }
        };

        if (esProMessage.getDestination() != null) {
            // For example, topic ORDER_TOPIC yields an index that begins with order_topic,
            // followed by the DateTools suffix for the current date. These documents are stored
            // under a type separate from the consumer's consumer_type.
            String index = esProMessage.getDestination().toLowerCase() + DateTools.getSpacedMonth(new Date(), 0);
            IndicesUtils.sendDocAsync(index, "prodcuer_type", esProMessage, jestResultHandler);
        }
    }
}
