package com.ai.aif.msgframe.extend.es.utils;

import com.ai.aif.msgframe.extend.es.client.ESClient;
import com.ai.aif.msgframe.extend.es.message.EsMessage;

import io.searchbox.client.JestResult;
import io.searchbox.client.JestResultHandler;
import io.searchbox.core.Index;

import java.util.UUID;

public class IndicesUtils extends Utils {

	/**
	 * Indexes doc asynchronously, built as prepareIndexPojoRequest builds each of its actions, and
	 * hands the result to handler.
	 */
	public static void sendDocAsync(String index, String type, EsMessage doc,
			JestResultHandler<JestResult> handler) {
		Index action = new Index.Builder(doc).index(index).type(type).id(UUID.randomUUID().toString()).refresh(true).build();
		ESClient.getInstance().executeAsync(action, handler);
	}
}
