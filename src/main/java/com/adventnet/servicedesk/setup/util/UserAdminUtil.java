package com.adventnet.servicedesk.setup.util;

import com.adventnet.servicedesk.utils.DBUtil;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * <p>Lookups of the user administration.</p>
 */
public class UserAdminUtil
{
	private static final UserAdminUtil INSTANCE = new UserAdminUtil();

	public static UserAdminUtil getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The departments of the user's sites, id to "site name, department name".
	 */
	public Hashtable populateDepartmentForUser(Long userId) throws SQLException
	{
		return DBUtil.fill(new Hashtable(), "SELECT d.DEPTID, s.SITENAME || ', ' || d.DEPTNAME FROM DepartmentDefinition d"
				+ " JOIN SiteDefinition s ON s.SITEID = d.SITEID JOIN UserSiteMapping m ON m.SITEID = d.SITEID WHERE m.USERID = ?", userId);
	}
}
