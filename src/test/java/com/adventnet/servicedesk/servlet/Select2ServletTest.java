/*
 * Drives Select2Servlet through service with mock GET requests and compares the exact JSON bodies
 * and statuses. The expected ids and names are those of the data DBUtil reads.
 */
package com.adventnet.servicedesk.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class Select2ServletTest
{
	/**
	 * params alternate names and values. service dispatches the GET to doGet.
	 */
	private static MockHttpServletResponse get(String... params) throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/servlet/Select2Servlet");
		for(int i = 0; i < params.length; i += 2)
		{
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new Select2Servlet().service(request, response);
		return response;
	}

	@Test
	public void answersEachTypeNarrowedByParamValueAndUser() throws Exception
	{
		assertEquals("{\"results\":[{\"id\":\"2\",\"text\":\"Acme\"}],\"more\":false}", get("type", "account", "userId", "2").getContentAsString());
		assertEquals("{\"results\":[{\"id\":\"20\",\"text\":\"London\"},{\"id\":\"21\",\"text\":\"Paris\"}],\"more\":false}", get("type", "site", "paramValue", "2").getContentAsString());
		// An empty paramValue becomes account 0, every account, which userId narrows to user 2's
		// sites.
		assertEquals("{\"results\":[{\"id\":\"20\",\"text\":\"London\"}],\"more\":false}", get("type", "site", "paramValue", "", "userId", "2").getContentAsString());
		assertEquals("{\"results\":[{\"id\":\"202\",\"text\":\"Audit\"},{\"id\":\"200\",\"text\":\"Sales\"}],\"more\":false}", get("type", "department", "paramValue", "20").getContentAsString());
		assertEquals("{\"results\":[{\"id\":\"4\",\"text\":\"Bob\"}],\"more\":false}", get("type", "requester", "paramValue", "21").getContentAsString());
		assertEquals("{\"results\":[{\"id\":\"1\",\"text\":\"Ada\"},{\"id\":\"2\",\"text\":\"Tom\"}],\"more\":false}", get("type", "technician", "paramValue", "20").getContentAsString());
		// An unknown type is answered with status 400.
		assertEquals(400, get("type", "bogus").getStatus());
	}

	@Test
	public void filtersByTheTypedTermAndAnswersPageByPage() throws Exception
	{
		// "O" is lower-cased to "o", which matches Head office and London. With pageSize 1, page 1
		// holds the first match, and more is true since a second remains.
		assertEquals("{\"results\":[{\"id\":\"10\",\"text\":\"Head office\"}],\"more\":true}", get("type", "site", "q", "O", "page", "1", "pageSize", "1").getContentAsString());
		// Page 2 holds the last match, so more is false.
		assertEquals("{\"results\":[{\"id\":\"20\",\"text\":\"London\"}],\"more\":false}", get("type", "site", "q", "O", "page", "2", "pageSize", "1").getContentAsString());
	}
}
