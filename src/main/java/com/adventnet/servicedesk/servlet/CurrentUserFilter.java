package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>For each request, makes the signed-in user (looked up by login name in the user table) the
 * current user of ServiceDeskUtil for the request's thread, and remembers a chosen
 * persistentAccountId in the session, where AccountTag reads it back.</p>
 */
public class CurrentUserFilter implements Filter
{
	public void init(FilterConfig filterConfig)
	{
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest) req;
		String accountId = request.getParameter("persistentAccountId");
		if(accountId != null)
		{
			request.getSession().setAttribute("persistentAccountId", accountId);
		}
		try
		{
			ServiceDeskUtil.getInstance().setCurrentUser(request.getRemoteUser());
			chain.doFilter(req, res);
		}
		catch(SQLException e)
		{
			throw new ServletException(e);
		}
		finally
		{
			ServiceDeskUtil.getInstance().clearCurrentUser();
		}
	}

	public void destroy()
	{
	}
}
