/*
 * Runs CurrentUserFilter once with a request signed in as tech and a chain that records
 * ServiceDeskUtil's current user while the request passes through it. It then checks that the user
 * is cleared afterwards and that the chosen account is kept in the session.
 */
package com.adventnet.servicedesk.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CurrentUserFilterTest
{
	@Test
	public void signedInUserIsCurrentDuringTheRequestAndTheChosenAccountIsRemembered() throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteUser("tech");
		request.addParameter("persistentAccountId", "3");
		// A one-element array lets the anonymous chain hand the value out, since captured locals
		// must be effectively final.
		final Long[] during = new Long[1];
		new CurrentUserFilter().doFilter(request, new MockHttpServletResponse(), new MockFilterChain()
		{
			public void doFilter(ServletRequest req, ServletResponse res)
			{
				during[0] = ServiceDeskUtil.getInstance().getUserId();
			}
		});
		assertEquals(Long.valueOf(2), during[0]);
		assertNull(ServiceDeskUtil.getInstance().getUserId());
		assertEquals("3", request.getSession().getAttribute("persistentAccountId"));
	}
}
