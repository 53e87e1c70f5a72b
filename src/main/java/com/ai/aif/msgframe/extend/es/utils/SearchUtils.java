/*
 * Builds Elasticsearch match queries on one attribute or on a map of attributes and runs them
 * synchronously through the inherited execute. The hits come back as EsProMessage or EsConMessage
 * lists, or as a total count. Every query requires all terms of each value to match, is ordered by
 * createDate and runs only on the given indices and types. The short overloads ask for the first
 * 100 hits, and the count methods read the hit total instead of the documents. A failed search
 * surfaces as an ElasticsearchException from execute, and a search with no hits yields null from
 * the converters.
 */
package com.ai.aif.msgframe.extend.es.utils;

import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;

import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.sort.Sort;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;

public class SearchUtils extends Utils {
	/**
	 * Paging used by the overloads that take no offset and size: hits start at the first one and
	 * stop at 100.
	 */
	private final static int defaultFrom = 0;
	private final static int defaultSize = 100;

	/**
	 * Returns the EsProMessage hits whose attribute matches value. Offset is the zero-based start
	 * hit, so offset 20 with size 10 returns hits 21 to 30 in createDate order.
	 */
	public static List<EsProMessage> searchProByAttribute(Set<String> indexs,
			Set<String> type, String attribute, Object value, int offset,
			int size) {
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		// Operator AND makes every analyzed term of value required, so a value of "a b" matches
		// only documents whose attribute holds both a and b.
		searchSourceBuilder.query(QueryBuilders.matchQuery(attribute, value)
				.operator(MatchQueryBuilder.Operator.AND));
		// With a size of zero or less, neither from nor size is sent, so offset is ignored and
		// Elasticsearch applies its own default page length.
		if (size > 0) {
			searchSourceBuilder.from(offset).size(size);
		}
		Search search = new Search.Builder(searchSourceBuilder.toString())
				.addSort(new Sort("createDate")).addIndex(indexs).addType(type)
				.build();
		// A null handler makes execute block, and because an error message is passed, an
		// unsuccessful response throws ElasticsearchException inside execute.
		SearchResult searchResult = execute(search, null, "通过字符串查询失败");
		if (searchResult.isSucceeded()) {
			// The converter returns null rather than an empty list when nothing matched.
			return converResult2EsProMessage(searchResult);
		}
		return null;
	}

	/**
	 * Uses the same query, paging and sorting as searchProByAttribute, but reads the hits as
	 * EsConMessage.
	 */
	public static List<EsConMessage> searchConByAttribute(Set<String> indexs,
			Set<String> type, String attribute, Object value, int offset,
			int size) {
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		searchSourceBuilder.query(QueryBuilders.matchQuery(attribute, value)
				.operator(MatchQueryBuilder.Operator.AND));
		if (size > 0) {
			searchSourceBuilder.from(offset).size(size);
		}
		Search search = new Search.Builder(searchSourceBuilder.toString())
				.addSort(new Sort("createDate")).addIndex(indexs).addType(type)
				.build();

		SearchResult searchResult = execute(search, null, "通过字符串查询失败");
		if (searchResult.isSucceeded()) {
			return converResult2EsConMessage(searchResult);
		}
		return null;
	}
	
	
	/**
	 * Counts matches for the same query: no paging is set, and getTotal gives the full hit total,
	 * not the length of the returned page.
	 */
	public static int countByAttribute(Set<String> indexs,
			Set<String> type, String attribute, Object value) {
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		searchSourceBuilder.query(QueryBuilders.matchQuery(attribute, value)
				.operator(MatchQueryBuilder.Operator.AND));
		Search search = new Search.Builder(searchSourceBuilder.toString())
				.addSort(new Sort("createDate")).addIndex(indexs).addType(type)
				.build();
		SearchResult searchResult = execute(search, null, "通过字符串查询失败");
		if (searchResult.isSucceeded()) {
			return searchResult.getTotal();
		}
		return 0;
	}

	/**
	 * Delegates with offset 0 and size 100, so at most the first 100 matches come back.
	 */
	public static List<EsProMessage> searchProByAttribute(Set<String> indexs,
			Set<String> type, String attribute, Object value) {
		return searchProByAttribute(indexs, type, attribute, value,
				defaultFrom, defaultSize);
	}

	public static List<EsConMessage> searchConByAttribute(Set<String> indexs,
			Set<String> type, String attribute, Object value) {
		return searchConByAttribute(indexs, type, attribute, value,
				defaultFrom, defaultSize);
	}

	/**
	 * Each map entry becomes a must clause, so a document has to match every entry. For example,
	 * {status: "ok", topic: "t1"} finds only documents that match both.
	 */
	public static List<EsProMessage> searchProByAttributes(Set<String> indexs,
			Set<String> type, Map<String, Object> attriParms, int offset,
			int size) throws Exception {
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		// An empty map is rejected before any request is sent, because a bool query with no
		// clauses would match every document.
		if (attriParms.isEmpty()) {
			throw new Exception("多字段组合查询,条件不能为空!");
		}
		for (Map.Entry<String, Object> entry : attriParms.entrySet()) {
			boolQueryBuilder.must(QueryBuilders
					.matchQuery(entry.getKey(), entry.getValue()).operator(
							MatchQueryBuilder.Operator.AND));
		}
		searchSourceBuilder.query(boolQueryBuilder);
		if (size > 0) {
			searchSourceBuilder.from(offset).size(size);
		}
		Search search = new Search.Builder(searchSourceBuilder.toString())
				.addSort(new Sort("createDate")).addIndex(indexs).addType(type)
				.build();
		SearchResult searchResult = execute(search, null, "通过字符串查询失败");
		if (searchResult.isSucceeded()) {
			return converResult2EsProMessage(searchResult);
		}
		return null;
	}

	/**
	 * Mirrors searchProByAttributes, but reads the hits as EsConMessage.
	 */
	public static List<EsConMessage> searchConByAttributes(Set<String> indexs,
			Set<String> type, Map<String, Object> attriParms, int offset,
			int size) throws Exception {
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		if (attriParms.isEmpty()) {
			throw new Exception("多字段组合查询,条件不能为空!");
		}
		for (Map.Entry<String, Object> entry : attriParms.entrySet()) {
			boolQueryBuilder.must(QueryBuilders
					.matchQuery(entry.getKey(), entry.getValue()).operator(
							MatchQueryBuilder.Operator.AND));
		}

		searchSourceBuilder.query(boolQueryBuilder);
		if (size > 0) {
			searchSourceBuilder.from(offset).size(size);
		}
		Search search = new Search.Builder(searchSourceBuilder.toString())
				.addSort(new Sort("createDate")).addIndex(indexs).addType(type)
				.build();
		SearchResult searchResult = execute(search, null, "通过字符串查询失败");
		if (searchResult.isSucceeded()) {
			return converResult2EsConMessage(searchResult);
		}
		return null;
	}
	
	/**
	 * Total hit count for the multi-attribute query. Like the search variants, it throws on an
	 * empty map before contacting the cluster.
	 */
	public static int countByAttribute(Set<String> indexs,
			Set<String> type, Map<String, Object> attriParms) throws Exception {
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		if (attriParms.isEmpty()) {
			throw new Exception("多字段组合查询,条件不能为空!");
		}
		for (Map.Entry<String, Object> entry : attriParms.entrySet()) {
			boolQueryBuilder.must(QueryBuilders
					.matchQuery(entry.getKey(), entry.getValue()).operator(
							MatchQueryBuilder.Operator.AND));
		}
		searchSourceBuilder.query(boolQueryBuilder);
		Search search = new Search.Builder(searchSourceBuilder.toString())
				.addSort(new Sort("createDate")).addIndex(indexs).addType(type)
				.build();
		SearchResult searchResult = execute(search, null, "通过字符串查询失败");
		if (searchResult.isSucceeded()) {
			return searchResult.getTotal();
		}
		return 0;
	}
	

	/**
	 * Delegates with offset 0 and size 100.
	 */
	public static List<EsProMessage> searchProByAttributes(Set<String> indexs,
			Set<String> type, Map<String, Object> attriParms) throws Exception {
		return searchProByAttributes(indexs, type, attriParms, defaultFrom,
				defaultSize);
	}

	public static List<EsConMessage> searchConByAttributes(Set<String> indexs,
			Set<String> type, Map<String, Object> attriParms) throws Exception {
		return searchConByAttributes(indexs, type, attriParms, defaultFrom,
				defaultSize);
	}

}
