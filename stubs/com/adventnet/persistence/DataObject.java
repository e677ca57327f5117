package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the persistence layer's DataObject: a small container of rows grouped by table.
 * Only the members that this project calls are here.
 */
public class DataObject
{
	private final List<Row> rows = new ArrayList<Row>();

	public void addRow(Row row)
	{
		rows.add(row);
	}

	public boolean isEmpty()
	{
		return rows.isEmpty();
	}

	public Iterator getRows(String tableName)
	{
		List<Row> tableRows = new ArrayList<Row>();
		for(Row row : rows)
		{
			if(row.getTableName().equals(tableName))
			{
				tableRows.add(row);
			}
		}
		return tableRows.iterator();
	}
}
