/*
 * Reads the departments of the given sites into a DataObject, one DepartmentDefinition row per
 * result holding site id, department id and name. Callers reach it through the single shared
 * instance.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtil;

import java.sql.SQLException;

/**
 * <p>Lookups of the asset module.</p>
 */
public class AssetUtil
{
	private static final AssetUtil INSTANCE = new AssetUtil();

	public static AssetUtil getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The DepartmentDefinition rows (SITEID, DEPTID, DEPTNAME) of these sites.
	 */
	public DataObject getSiteDeptList(Object[] siteIds) throws SQLException
	{
		DataObject dataObject = new DataObject();
		// When siteIds is null or empty, DBUtil.inList yields "(NULL)" with no parameters, so the
		// result holds no rows.
		for(Object[] values : DBUtil.query("SELECT SITEID, DEPTID, DEPTNAME FROM DepartmentDefinition WHERE SITEID IN " + DBUtil.inList(siteIds), siteIds == null ? new Object[0] : siteIds))
		{
			Row row = new Row("DepartmentDefinition");
			row.set("SITEID", values[0]);
			row.set("DEPTID", values[1]);
			row.set("DEPTNAME", values[2]);
			dataObject.addRow(row);
		}
		return dataObject;
	}
}
