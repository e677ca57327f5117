/*
 * Tests OrgTag, DepartmentTag and UsersTag by rendering them and comparing their options, in
 * "value:text" form with "*" for the selected one, against the sites, departments and users of the
 * data DBUtil reads. Some tests sign in admin through ServiceDeskUtil, and signOut clears that
 * thread-local user after each test.
 */
package com.adventnet.assetexplorer.msp.taglib;

import static com.adventnet.assetexplorer.msp.taglib.TagRendering.options;
import static com.adventnet.assetexplorer.msp.taglib.TagRendering.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.junit.After;
import org.junit.Test;

public class SiteDepartmentUserTagsTest
{
	@After
	public void signOut()
	{
		ServiceDeskUtil.getInstance().clearCurrentUser();
	}

	/**
	 * Builds a site list for an account and user, either of which may be null.
	 */
	private static OrgTag sites(String accountId, String userId)
	{
		OrgTag tag = new OrgTag();
		tag.setProperty("siteId");
		tag.setAccountId(accountId);
		tag.setUserId(userId);
		return tag;
	}

	@Test
	public void orgListsTheSitesOfTheAccountByName() throws Exception
	{
		OrgTag tag = sites("2", null);
		tag.setValue("21");
		assertEquals("20:London|21:Paris*", options(render(tag)));
	}

	@Test
	public void orgTakesAccountZeroAsEveryAccountAndKeepsToTheUsersSites() throws Exception
	{
		// A null account acts as account 0, every account. The two Paris sites differ only by id.
		assertEquals("30:Berlin|10:Head office|20:London|21:Paris|31:Paris", options(render(sites(null, null))));
		// User 2 is mapped only to London, so account 0 with that user gives a single site.
		assertEquals("20:London", options(render(sites("0", "2"))));
		OrgTag named = sites("2", null);
		named.setAppendAccountName(true);
		// appendAccountName prefixes each site with its account's name.
		assertEquals("20:Acme, London|21:Acme, Paris", options(render(named)));
	}

	@Test
	public void departmentListsTheDepartmentsOfTheSiteAndFollowsTheAccountSelect() throws Exception
	{
		DepartmentTag tag = new DepartmentTag();
		tag.setProperty("deptId");
		tag.setSiteId("20");
		tag.setValue("200");
		tag.setSyncFormName("mainForm");
		tag.setSyncAccountTagName("accountId");
		String html = render(tag);
		// Departments of site 20 are sorted by name, and value 200 marks Sales.
		assertEquals("202:Audit|200:Sales*", options(html));
		assertTrue(html.contains("src=\"/scripts/asset.js\""));
		// The sync settings add a script that refreshes the departments when the form's account
		// select changes.
		assertTrue(html.contains("AssetUtil.setCurrentForm(mainForm);Event.observe(document.getElementsByName('accountId')[0], 'change', AssetUtil.verifyAndUpdateDepartment, false);"));
	}

	@Test
	public void departmentOfAnAccountOrOfTheUserNamesTheSite() throws Exception
	{
		ServiceDeskUtil.getInstance().setCurrentUser("admin");
		DepartmentTag account = new DepartmentTag();
		account.setProperty("deptId");
		account.setAccountId("2");
		assertEquals("202:London, Audit|200:London, Sales|201:Paris, Finance", options(render(account)));
		account.setSiteId("null");
		// The string "null" as siteId behaves like an unset site.
		assertEquals("202:London, Audit|200:London, Sales|201:Paris, Finance", options(render(account)));

		DepartmentTag user = new DepartmentTag();
		user.setProperty("deptId");
		user.setUserId("2");
		// A user id limits the departments to that user's sites, each named after its site.
		assertEquals("202:London, Audit|200:London, Sales", options(render(user)));
	}

	private static UsersTag users(String siteId, String accountId)
	{
		UsersTag tag = new UsersTag();
		tag.setProperty("userId");
		tag.setSiteId(siteId);
		tag.setAccountId(accountId);
		return tag;
	}

	@Test
	public void usersListsTheTechniciansOfTheUsersSites() throws Exception
	{
		// Site "-1" with user 2 and isTechnician lists the technicians of user 2's sites.
		UsersTag tag = users("-1", null);
		tag.setIsTechnician("true");
		tag.setUserId("2");
		tag.setValue("2");
		assertEquals("1:Ada|2:Tom*", options(render(tag)));
	}

	@Test
	public void usersListsRequestersOfTheAccountOrSiteAndTechniciansWithMsp() throws Exception
	{
		ServiceDeskUtil.getInstance().setCurrentUser("admin");
		// Without msp, an account gives only its requesters.
		assertEquals("4:Bob|3:Rita", options(render(users(null, "2"))));
		UsersTag msp = users(null, "2");
		msp.setmsp(true);
		// msp adds the technicians of the account's sites.
		assertEquals("1:Ada|4:Bob|3:Rita|2:Tom", options(render(msp)));
		assertEquals("4:Bob", options(render(users("21", null))));
		UsersTag technicians = users("30", null);
		technicians.setIsTechnician("true");
		// Site 30 has only the technician Ada.
		assertEquals("1:Ada", options(render(technicians)));
	}
}
