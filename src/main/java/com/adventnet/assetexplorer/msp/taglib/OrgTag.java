/*
 * Renders a select listing the sites of one account in site-name order, with the option whose id
 * equals the current value preselected. doStartTag opens the select through the inherited
 * ComboBoxTag helpers and adds one option per site. doEndTag closes the select and publishes the
 * markup, so the two calls must run in that order.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.MSPFactory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class OrgTag extends ComboBoxTag  {
	
	private String value;
	private String userId = null;
	private String accountId = null;

	public int doStartTag() throws JspException
	{
		value = getValue(); // Needed for settling initial value
		userId = getUserId();
		accountId = getAccountId();
		Long userIdl = null;
		// A missing account id, or the literal text 'null', falls back to account id 0.
		if(accountId == null || "null".equals(accountId)){
			accountId = "0";
		}
		// Without a user id, the site lookup is passed null for the user.
		if(userId != null){
			userIdl = new Long(userId);
		}

		this.startSelectTag();
		try {
			HashMap sites = MSPFactory.getAccountUtil().getSitesForAccount(new Long(accountId),userIdl,appendAccountName);
			// Orders the site ids by name, then by id, so sites are listed in name order. Sites
			// sharing a name each keep their option.
			TreeMap sortedSites = new TreeMap(Comparator.comparing((Long id) -> (String) sites.get(id)).thenComparing(Comparator.naturalOrder()));
			Set set = sites.keySet();
			Iterator iterator = set.iterator();
			while(iterator.hasNext())
			{
				Long key = (Long)iterator.next();
				String val = (String)sites.get(key);
				sortedSites.put(key, val);
			}
			iterator = sortedSites.keySet().iterator();
			while(iterator.hasNext())
		    {
				Long siteId = (Long)iterator.next();
				String siteName = (String)sortedSites.get(siteId);
				// Ids are compared as decimal strings, so value '12' preselects site 12.
				if(value.equals(siteId + ""))
				{
					// Preselect the already selected value
					this.addOptionElement(siteId + "",siteName,true);
				}
				else{
					this.addOptionElement(siteId + "",siteName,false);
				}
		    }
		}catch(Exception e){
			// A failed lookup is only printed; the select stays open with the options added so
			// far, and doEndTag still closes it.
			e.printStackTrace();
		}
		return TagSupport.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			this.closeSelectTag();
			publishTag();
			return Tag.EVAL_PAGE;
		}
		catch (Exception e)
		{
        	throw new JspException(e);
		}
	}

	/**
     * @param appendAccountName The appendAccountName to set.
     */
    public void setAppendAccountName(boolean appendAccountName) {
        this.appendAccountName = appendAccountName;
    }

    /**
     * Passed to the site lookup; it is false unless the page sets it.
     */
    private boolean appendAccountName = false;

}
