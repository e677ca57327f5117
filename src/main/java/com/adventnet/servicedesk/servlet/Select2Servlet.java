/*
 * Serves one page of id-to-name matches as JSON for a select2 search box. doGet reads the request
 * parameters and picks the lookup by type from AccountUtil or ServiceDeskUtil. It keeps the
 * entries whose name contains the lower-cased term, sorts them by name and writes the slice for
 * the requested page. quote escapes each string before it is written.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Answers the select2 search box of Select2Combo: one page of the accounts, sites,
 * departments, requesters or technicians (parameter type) whose names hold the typed term q, as
 * JSON {"results":[{"id":..,"text":..}],"more":..}. paramValue is the account of the sites (none:
 * every account) and the site of the departments and users; userId keeps accounts and sites to
 * that user's.</p>
 */
public class Select2Servlet extends HttpServlet
{
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String type = request.getParameter("type");
		Long paramValue = toLong(request.getParameter("paramValue"));
		Long userId = toLong(request.getParameter("userId"));
		// The term is lower-cased here and each name is lower-cased before contains, so matching
		// ignores case. A missing q becomes the empty string, which every name contains.
		String term = request.getParameter("q") == null ? "" : request.getParameter("q").toLowerCase(Locale.ROOT);
		// page counts from 1, and missing page and pageSize default to 1 and 10. Non-numeric text
		// makes Integer.parseInt throw NumberFormatException.
		int page = request.getParameter("page") == null ? 1 : Integer.parseInt(request.getParameter("page"));
		int pageSize = request.getParameter("pageSize") == null ? 10 : Integer.parseInt(request.getParameter("pageSize"));
		Map items;
		try
		{
			if("account".equals(type))
			{
				items = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(userId);
			}
			else if("site".equals(type))
			{
				// A missing or empty paramValue becomes account 0, which getSitesForAccount takes
				// as every account.
				items = MSPFactory.getAccountUtil().getSitesForAccount(paramValue == null ? Long.valueOf(0) : paramValue, userId);
			}
			else if("department".equals(type))
			{
				items = ServiceDeskUtil.getInstance().getOrgDepartments(paramValue);
			}
			else if("requester".equals(type))
			{
				items = ServiceDeskUtil.getInstance().getRequestersForSites(new Object[] { paramValue });
			}
			else if("technician".equals(type))
			{
				items = ServiceDeskUtil.getInstance().getTechniciansForSite(paramValue);
			}
			else
			{
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown type " + type);
				return;
			}
		}
		catch(SQLException e)
		{
			throw new ServletException(e);
		}

		List<Map.Entry> matches = new ArrayList<Map.Entry>();
		for(Object entry : items.entrySet())
		{
			if(((String) ((Map.Entry) entry).getValue()).toLowerCase(Locale.ROOT).contains(term))
			{
				matches.add((Map.Entry) entry);
			}
		}
		// Names are ordered with String.compareTo, which compares char codes, so uppercase letters
		// sort before lowercase ones.
		Collections.sort(matches, new Comparator<Map.Entry>()
		{
			public int compare(Map.Entry e1, Map.Entry e2)
			{
				return ((String) e1.getValue()).compareTo((String) e2.getValue());
			}
		});

		// Example: with 3 matches, page 2 and pageSize 1, from is 1 and to is 2, and more is true
		// since 2 < 3. A page past the end gives from = to = size and an empty results list.
		int from = Math.min((page - 1) * pageSize, matches.size());
		int to = Math.min(from + pageSize, matches.size());
		StringBuilder json = new StringBuilder("{\"results\":[");
		for(int i = from; i < to; i++)
		{
			json.append(i > from ? "," : "");
			json.append("{\"id\":").append(quote(String.valueOf(matches.get(i).getKey())));
			json.append(",\"text\":").append(quote((String) matches.get(i).getValue())).append("}");
		}
		// more tells select2 whether a further page exists.
		json.append("],\"more\":").append(to < matches.size()).append("}");
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(json);
	}

	private static Long toLong(String value)
	{
		// Missing or empty text gives null. Any other non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		return value == null || value.isEmpty() ? null : Long.valueOf(value);
	}

	private static String quote(String s)
	{
		StringBuilder sb = new StringBuilder("\"");
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c < 0x20)
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.append("\"").toString();
	}
}
