package com.adventnet.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the persistence layer's Row: the column values of one row of a table.
 * Only the members that this project calls are here.
 */
public class Row
{
	private final String tableName;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public Row(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void set(String columnName, Object value)
	{
		values.put(columnName, value);
	}

	public Object get(String columnName)
	{
		return values.get(columnName);
	}
}
