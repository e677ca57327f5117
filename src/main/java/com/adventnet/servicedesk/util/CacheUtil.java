package com.adventnet.servicedesk.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>An in-memory cache of values per key and user, kept while the application runs. The tables
 * that a value was read from are named by the callers; nothing here watches them.</p>
 */
public class CacheUtil
{
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

	public static Object getFromCache(String key, Long userId, List tables, boolean cloneValue)
	{
		return CACHE.get(key + "#" + userId);
	}

	public static void addToCache(String key, Long userId, Object value, List tables)
	{
		CACHE.put(key + "#" + userId, value);
	}
}
