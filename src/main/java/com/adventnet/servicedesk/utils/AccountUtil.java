package com.adventnet.servicedesk.utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Accounts and their sites, as id to name maps.</p>
 */
public class AccountUtil
{
	/**
	 * Every account, id to name, in name order; the map cannot be changed.
	 */
	public Map getAllAccounts_ReadOnly() throws SQLException
	{
		return getAllAccounts_ReadOnly(null);
	}

	/**
	 * The accounts that have a site mapped to the user, id to name, in name order; every account
	 * when userId is null. The map cannot be changed.
	 */
	public Map getAllAccounts_ReadOnly(Long userId) throws SQLException
	{
		Map accounts = new LinkedHashMap();
		if(userId == null)
		{
			DBUtil.fill(accounts, "SELECT ACCOUNTID, ACCOUNTNAME FROM AccountDefinition ORDER BY ACCOUNTNAME");
		}
		else
		{
			DBUtil.fill(accounts, "SELECT ACCOUNTID, ACCOUNTNAME FROM AccountDefinition WHERE ACCOUNTID IN "
					+ "(SELECT s.ACCOUNTID FROM SiteDefinition s JOIN UserSiteMapping m ON m.SITEID = s.SITEID WHERE m.USERID = ?) "
					+ "ORDER BY ACCOUNTNAME", userId);
		}
		return Collections.unmodifiableMap(accounts);
	}

	public Map getSitesForAccount(Long accountId, Long userId) throws SQLException
	{
		return getSitesForAccount(accountId, userId, false);
	}

	/**
	 * The sites of the account, id to name; account 0 means every account. With a user given,
	 * only the sites mapped to that user. With appendAccountName, each name reads
	 * "account name, site name".
	 */
	public HashMap getSitesForAccount(Long accountId, Long userId, boolean appendAccountName) throws SQLException
	{
		StringBuilder sql = new StringBuilder("SELECT s.SITEID, ");
		sql.append(appendAccountName ? "a.ACCOUNTNAME || ', ' || s.SITENAME" : "s.SITENAME");
		sql.append(" FROM SiteDefinition s JOIN AccountDefinition a ON a.ACCOUNTID = s.ACCOUNTID WHERE 1 = 1");
		List<Object> params = new ArrayList<Object>();
		if(accountId.longValue() != 0)
		{
			sql.append(" AND s.ACCOUNTID = ?");
			params.add(accountId);
		}
		if(userId != null)
		{
			sql.append(" AND s.SITEID IN (SELECT SITEID FROM UserSiteMapping WHERE USERID = ?)");
			params.add(userId);
		}
		return DBUtil.fill(new HashMap(), sql.toString(), params.toArray());
	}

	public String getAccountName(Long accountId) throws SQLException
	{
		List<Object[]> rows = DBUtil.query("SELECT ACCOUNTNAME FROM AccountDefinition WHERE ACCOUNTID = ?", accountId);
		return rows.isEmpty() ? null : (String) rows.get(0)[0];
	}
}
