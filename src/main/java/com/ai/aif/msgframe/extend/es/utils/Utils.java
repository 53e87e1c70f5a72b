/*
 * Shared Elasticsearch plumbing for the search helpers. execute sends a Jest action through the
 * ESClient singleton, either blocking or with a callback, and turns failures into
 * ElasticsearchException. Other helpers derive mapping entries from the EsMessage fields by
 * reflection, render such entries into a PutMapping JSON body, and wrap maps or message objects in
 * a refreshing bulk index request. The last two helpers read search hits back as typed message
 * lists.
 */
package com.ai.aif.msgframe.extend.es.utils;

import com.ai.aif.msgframe.extend.es.client.ESClient;
import com.ai.aif.msgframe.extend.es.configure.MappingAttribute;
import com.ai.aif.msgframe.extend.es.exception.ElasticsearchException;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

import io.searchbox.action.Action;
import io.searchbox.client.JestResult;
import io.searchbox.client.JestResultHandler;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.SearchResult;
import io.searchbox.indices.mapping.PutMapping;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {
	/**
	 * Fully qualified class loaded by getMsgMapping; the fields it declares define the mapping.
	 */
	private static final String msgClassPath = "com.ai.aif.msgframe.extend.es.message.EsMessage";

	/**
	 * With a handler, the action runs asynchronously and null is returned at once, while the
	 * handler receives the outcome. Without one, the call blocks, and an unsuccessful result
	 * throws only when errorMessage is non-null; otherwise the failed result is returned for the
	 * caller to inspect.
	 */
	public static <T extends JestResult> T execute(final Action<T> request,final JestResultHandler<T> resultHandler,String errorMessage){
		T result = null;
		try {
			if (resultHandler != null) {
				ESClient.getInstance().executeAsync(request, resultHandler);
			} else {
				result = ESClient.getInstance().execute(request);
				if (!result.isSucceeded()) {
					if(errorMessage!=null){
						throw new ElasticsearchException(errorMessage+":"+result.getErrorMessage());
					}
				}
			}
		} catch (IOException e) {
			// I/O failures in either mode are wrapped, with errorMessage kept as the message.
			throw new ElasticsearchException(errorMessage, e);
		}
		return result;
	}
	
	/**
	 * Only fields declared directly on the class are read, not inherited ones. The type is the
	 * Java simple name, so a String field gives type "String", and every entry is marked as
	 * stored.
	 */
	public static List<MappingAttribute> getMsgMapping() throws Exception{
		Class<?> c = Class.forName(msgClassPath);
		Field[] fields = c.getDeclaredFields();
		List<MappingAttribute> mappingAttributeList = new ArrayList<MappingAttribute>();
		for(Field field:fields){
			if(!field.getName().equals("serialVersionUID")){
				MappingAttribute mappingAttribute = new MappingAttribute(field.getName(),field.getType().getSimpleName());
				mappingAttribute.setStore("yes");
				mappingAttributeList.add(mappingAttribute);
			}
		}
		return mappingAttributeList;
	}
	
	/**
	 * Produces a body such as {"t":{"properties": { "a" : { "type" : "string", "store" : "yes"},
	 * }}} and then removes the trailing comma. A null list, or an entry without attribute or type,
	 * throws.
	 */
	protected static PutMapping prepareMapping(List<MappingAttribute> mapping,String index,String type) throws Exception{
    	   if(mapping==null){
    		   throw new Exception("ES的Mapping集合为空,无法添加");
    	   }
    	   StringBuilder  str =new StringBuilder();
    	   str.append("{\""+type+"\":{\"properties\": { ");
    	   for(MappingAttribute mapTemp:mapping){
    		   if(mapTemp.getAttribute()!=null&&mapTemp.getType()!=null){
    			   str.append("\""+mapTemp.getAttribute()+"\" : ");
    			   str.append("{ \"type\" : \""+mapTemp.getType()+"\"");
    			   if(mapTemp.getStore()!=null){
    				   str.append(", \"store\" : \""+mapTemp.getStore()+"\"");
    			   }
    			   if(mapTemp.getIndex()!=null){
    				   str.append(", \"index\" : \""+mapTemp.getIndex()+"\"");
    			   }
    			   if(mapTemp.getFormat()!=null){
    				   str.append(", \"format\" : \""+mapTemp.getFormat()+"\"");
    			   }
    			   str.append("},");
    		   }else{
    			   throw new Exception("attribute和type属性不能为空");
    		   }
    	   }
    	   str.append(" }}}");
    	   // The last comma is the one after the final entry, because the closing braces add none.
    	   // Cutting it out makes the properties object valid JSON.
    	   int lastComma= str.lastIndexOf(",");
    	   PutMapping putMapping = new PutMapping.Builder(index,type, str.substring(0, lastComma)+str.substring(lastComma+1, str.length())).build();
		return putMapping;
	}

	
	public static  Bulk prepareIndexMapRequest(String index,String type,List<Map<String, Object>> source){
		Bulk.Builder bulk = new Bulk.Builder();
		for(Map<String, Object> temp :source){
			// A random UUID id means indexing the same map again creates a second document.
			// The bulk's refresh(true) makes it searchable at once; a bulk drops the refresh of its actions.
			Index doc = new Index.Builder(temp).index(index).type(type).id(UUID.randomUUID().toString()).refresh(true).build();
			bulk.addAction(doc);
		}
		return bulk.refresh(true).build();
	}
	
	/**
	 * Every element must be an EsProMessage or an EsConMessage; any other EsMessage subtype fails
	 * the cast in the else branch. Each document gets a fresh random UUID id, as in the map
	 * variant.
	 */
	public static  Bulk prepareIndexPojoRequest(String index,String type, List<EsMessage> source){
		Bulk.Builder bulk = new Bulk.Builder();
		for(EsMessage message:source){
			Index doc=null;
			if(message instanceof EsProMessage){
				EsProMessage msg= (EsProMessage) message;
				doc= new Index.Builder(msg).index(index).type(type).id(UUID.randomUUID().toString()).refresh(true).build();
			}else{
				EsConMessage msg= (EsConMessage) message;
				doc= new Index.Builder(msg).index(index).type(type).id(UUID.randomUUID().toString()).refresh(true).build();
			}
			bulk.addAction(doc);
		}
		return bulk.refresh(true).build();
	}
	
	/**
	 * Emptiness is checked by reading the hits as EsMessage, and then the hits are read again as
	 * EsProMessage. With no hits, the method returns null, not an empty list.
	 */
	public static List<EsProMessage> converResult2EsProMessage(SearchResult searchResult){
		int total = searchResult.getHits(EsMessage.class).size();
		if(total>0){
			List<EsProMessage> esMessageList = new ArrayList<EsProMessage>();
			for(SearchResult.Hit<EsProMessage,Void> resource:searchResult.getHits(EsProMessage.class)){
	        	esMessageList.add(resource.source);
	        }
			return esMessageList;
		}
		return null;
	}
	
	/**
	 * Works like converResult2EsProMessage, but collects the hit sources as EsConMessage, and also
	 * returns null when there are no hits.
	 */
	public static List<EsConMessage> converResult2EsConMessage(SearchResult searchResult){
		int total = searchResult.getHits(EsMessage.class).size();
		if(total>0){
			List<EsConMessage> esMessageList = new ArrayList<EsConMessage>();
			for(SearchResult.Hit<EsConMessage,Void> resource:searchResult.getHits(EsConMessage.class)){
	        	esMessageList.add(resource.source);
	        }
			return esMessageList;
		}
		return null;
	}
}
