package com.adventnet.servicedesk.utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>The signed-in user of the request's thread, the internal account, and the departments and
 * users of sites.</p>
 */
public class ServiceDeskUtil
{
	public static final String TECHNICIAN = "Technician";
	public static final String REQUESTER = "Requester";

	private static final ServiceDeskUtil INSTANCE = new ServiceDeskUtil();
	private static final ThreadLocal<Long> CURRENT_USER = new ThreadLocal<Long>();

	public static ServiceDeskUtil getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Makes the user with this login name the current user of this thread; none when the name is
	 * null or unknown.
	 */
	public void setCurrentUser(String loginName) throws SQLException
	{
		List<Object[]> rows = DBUtil.query("SELECT USERID FROM SDUser WHERE LOGINNAME = ?", loginName);
		CURRENT_USER.set(rows.isEmpty() ? null : (Long) rows.get(0)[0]);
	}

	public void clearCurrentUser()
	{
		CURRENT_USER.remove();
	}

	/**
	 * The signed-in user's id, null when nobody is signed in.
	 */
	public Long getUserId()
	{
		return CURRENT_USER.get();
	}

	/**
	 * "Technician" or "Requester" for the signed-in user, null when nobody is signed in.
	 */
	public String getUserType() throws SQLException
	{
		List<Object[]> rows = DBUtil.query("SELECT USERTYPE FROM SDUser WHERE USERID = ?", getUserId());
		return rows.isEmpty() ? null : (String) rows.get(0)[0];
	}

	/**
	 * The id of the internal account, the help desk's own organization.
	 */
	public Long getAvailableOrganization() throws SQLException
	{
		List<Object[]> rows = DBUtil.query("SELECT ACCOUNTID FROM AccountDefinition WHERE ISINTERNAL = TRUE ORDER BY ACCOUNTID");
		return rows.isEmpty() ? null : (Long) rows.get(0)[0];
	}

	public Hashtable getOrgDepartments(Long siteId) throws SQLException
	{
		return DBUtil.fill(new Hashtable(), "SELECT DEPTID, DEPTNAME FROM DepartmentDefinition WHERE SITEID = ?", siteId);
	}

	/**
	 * The ids of the sites mapped to the user.
	 */
	public Collection getSites(Long userId) throws SQLException
	{
		Collection siteIds = new ArrayList();
		for(Object[] row : DBUtil.query("SELECT SITEID FROM UserSiteMapping WHERE USERID = ? ORDER BY SITEID", userId))
		{
			siteIds.add(row[0]);
		}
		return siteIds;
	}

	public Map getTechniciansForSite(Long siteId) throws SQLException
	{
		return getUsersForSites(new Object[] { siteId }, TECHNICIAN, false);
	}

	public Map getTechniciansForSites(Collection siteIds, boolean withRequesters) throws SQLException
	{
		return getUsersForSites(siteIds.toArray(), TECHNICIAN, withRequesters);
	}

	public Map getRequestersForSites(Object[] siteIds) throws SQLException
	{
		return getRequestersForSites(siteIds, false);
	}

	public Map getRequestersForSites(Object[] siteIds, boolean withTechnicians) throws SQLException
	{
		return getUsersForSites(siteIds, REQUESTER, withTechnicians);
	}

	/**
	 * The users of the type mapped to any of the sites (ids as Long or String; null matches
	 * nothing), id to name; with bothTypes, the users of the other type mapped to them too.
	 */
	private Map getUsersForSites(Object[] siteIds, String userType, boolean bothTypes) throws SQLException
	{
		String sql = "SELECT DISTINCT u.USERID, u.NAME FROM SDUser u JOIN UserSiteMapping m ON m.USERID = u.USERID"
				+ " WHERE m.SITEID IN " + DBUtil.inList(siteIds);
		List<Object> params = new ArrayList<Object>();
		if(siteIds != null)
		{
			for(Object siteId : siteIds)
			{
				params.add(siteId);
			}
		}
		if(!bothTypes)
		{
			sql += " AND u.USERTYPE = ?";
			params.add(userType);
		}
		return DBUtil.fill(new HashMap(), sql, params.toArray());
	}
}
