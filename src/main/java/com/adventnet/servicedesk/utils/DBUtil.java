package com.adventnet.servicedesk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>The one JDBC helper of the help desk's utils. The settings (db.driver, db.url, db.user,
 * db.password, and db.init, the SQL run once on the first connection) come from db.properties on
 * the class path; values are always passed as parameters.</p>
 */
public class DBUtil
{
	private static Properties settings = null;

	private static synchronized Properties getSettings() throws SQLException
	{
		if(settings == null)
		{
			Properties props = new Properties();
			try(InputStream in = DBUtil.class.getClassLoader().getResourceAsStream("db.properties"))
			{
				props.load(in);
				Class.forName(props.getProperty("db.driver"));
			}
			catch(IOException | ClassNotFoundException | NullPointerException e)
			{
				throw new SQLException("Cannot read the database settings db.properties", e);
			}
			try(Connection con = open(props); Statement st = con.createStatement())
			{
				st.execute(props.getProperty("db.init"));
			}
			settings = props;
		}
		return settings;
	}

	public static Connection getConnection() throws SQLException
	{
		return open(getSettings());
	}

	private static Connection open(Properties props) throws SQLException
	{
		return DriverManager.getConnection(props.getProperty("db.url"), props.getProperty("db.user"), props.getProperty("db.password"));
	}

	/**
	 * Runs a query and gives its rows, each as an array of its column values.
	 */
	public static List<Object[]> query(String sql, Object... params) throws SQLException
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		try(Connection con = getConnection(); PreparedStatement ps = con.prepareStatement(sql))
		{
			for(int i = 0; i < params.length; i++)
			{
				ps.setObject(i + 1, params[i]);
			}
			try(ResultSet rs = ps.executeQuery())
			{
				int columns = rs.getMetaData().getColumnCount();
				while(rs.next())
				{
					Object[] row = new Object[columns];
					for(int i = 0; i < columns; i++)
					{
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/**
	 * Puts the first column of each row as key and the second as value into the given map.
	 */
	public static <M extends Map> M fill(M map, String sql, Object... params) throws SQLException
	{
		for(Object[] row : query(sql, params))
		{
			map.put(row[0], row[1]);
		}
		return map;
	}

	/**
	 * The parameter list "(?, ?, ...)" for an IN clause of these values; "(NULL)", which matches
	 * nothing, when there are none.
	 */
	public static String inList(Object[] values)
	{
		if(values == null || values.length == 0)
		{
			return "(NULL)";
		}
		StringBuilder sb = new StringBuilder("(?");
		for(int i = 1; i < values.length; i++)
		{
			sb.append(", ?");
		}
		return sb.append(")").toString();
	}
}
