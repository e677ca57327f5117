/*
 * Tests AccountTag and AccountListTag by rendering them with TagRendering and reading the options
 * back as "value:text" pairs, with "*" marking the selected one. Expected ids and names are those
 * of the data DBUtil reads. Some tests sign a user in through ServiceDeskUtil, and signOut clears
 * that thread-local user after each test so it cannot leak into the next.
 */
package com.adventnet.assetexplorer.msp.taglib;

import static com.adventnet.assetexplorer.msp.taglib.TagRendering.options;
import static com.adventnet.assetexplorer.msp.taglib.TagRendering.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class AccountTagsTest
{
	@After
	public void signOut()
	{
		ServiceDeskUtil.getInstance().clearCurrentUser();
	}

	@Test
	public void headerListsTheUsersAccountsAndPreselectsTheAccountOfTheSession() throws Exception
	{
		MockPageContext pageContext = new MockPageContext();
		// The session's persistentAccountId, which CurrentUserFilter stores, decides the account
		// that the script preselects.
		pageContext.getSession().setAttribute("persistentAccountId", "2");
		AccountTag tag = new AccountTag();
		tag.setUserId("2");
		tag.setStyleId("__persistentAccountId__select");
		tag.setShowSelectAccount(true);
		tag.setShowAllAccounts(true);
		String html = render(tag, pageContext);
		assertTrue(html.contains("Account:"));
		assertTrue(html.contains("<Select name='persistentAccountId'"));
		// User 2 sees only Acme. The select prompt (-1) and all accounts (0) come first.
		assertEquals("-1:-- Select account --|0:All accounts|2:Acme", options(html));
		assertTrue(html.contains("getElementById('__persistentAccountId__select').value = '2'; __add__accountChangeEvent();"));
	}

	@Test
	public void headerWithoutAccountInTheSessionTakesAllAccounts() throws Exception
	{
		MockPageContext pageContext = new MockPageContext();
		AccountTag tag = new AccountTag();
		String html = render(tag, pageContext);
		// With no account in the session, the tag stores "0" there and preselects it.
		assertEquals("0", pageContext.getSession().getAttribute("persistentAccountId"));
		assertTrue(html.contains(".value = '0';"));
		// Accounts are listed in name order, and "&" is written as &amp;.
		assertEquals("2:Acme|3:Globex &amp; Co|1:Help Desk", options(html));

		MockPageContext nextSession = new MockPageContext();
		nextSession.getSession().setAttribute("persistentAccountId", "3");
		// Rendering the same tag again with another session checks that the preselected account
		// follows that session.
		assertTrue(render(tag, nextSession).contains(".value = '3';"));
	}

	@Test
	public void headerIsHiddenFromRequestersAndWhenAsked() throws Exception
	{
		AccountTag hidden = new AccountTag();
		hidden.setHideAccountTag(true);
		// A hidden header writes nothing at all.
		assertEquals("", render(hidden));

		// guest is this test's requester case: a plain tag rendered while guest is signed in also
		// writes nothing.
		ServiceDeskUtil.getInstance().setCurrentUser("guest");
		assertEquals("", render(new AccountTag()));
	}

	@Test
	public void headerShowsOnlyOrExcludesTheInternalAccount() throws Exception
	{
		AccountTag only = new AccountTag();
		only.setInternalHelpdesk("ONLY");
		only.setValue("1");
		// ONLY keeps just the internal account, id 1, and value 1 marks it selected.
		assertEquals("1:Help Desk*", options(render(only)));

		AccountTag exclude = new AccountTag();
		exclude.setInternalHelpdesk("EXCLUDE");
		exclude.setUserId("1");
		exclude.setValue("3");
		// EXCLUDE drops the internal account 1 from user 1's accounts.
		assertEquals("2:Acme|3:Globex &amp; Co*", options(render(exclude)));
	}

	@Test
	public void accountListListsAllAccountsAndPreselectsTheValue() throws Exception
	{
		AccountListTag tag = new AccountListTag();
		tag.setProperty("accountId");
		tag.setStyleId("accountId");
		tag.setShowAllAccounts(true);
		tag.setValue("3");
		String html = render(tag);
		// The list puts all accounts (0) first with no select prompt, and a script sets the
		// element's value.
		assertEquals("0:All accounts|2:Acme|3:Globex &amp; Co|1:Help Desk", options(html));
		assertTrue(html.contains("<script>document.getElementById('accountId').value = '3';</script>"));
	}

	@Test
	public void accountListKeepsToTheAccountsOfTheUser() throws Exception
	{
		AccountListTag tag = new AccountListTag();
		tag.setProperty("accountId");
		tag.setUserId("2");
		// A user id limits the list to that user's accounts.
		assertEquals("2:Acme", options(render(tag)));
	}
}
