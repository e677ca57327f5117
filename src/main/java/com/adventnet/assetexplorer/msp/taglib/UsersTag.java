/*
 * JSP tag, built on ComboBoxTag, that fills a select element with users, sorted by name, and marks
 * the one whose id equals getValue() as selected. doStartTag opens the select and adds options;
 * doEndTag closes it and publishes the markup. Technician mode with siteId -1 lists technicians
 * from every site of the user. Technician mode with another siteId lists that site's technicians.
 * Otherwise an accountId with no siteId lists requesters of the account's sites, and any other
 * case lists requesters of siteId.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;

public class UsersTag extends ComboBoxTag {
    
    /**
     * Parsed as a Long only in technician mode, where a null value throws NumberFormatException,
     * which is caught below, so no options are added.
     */
    private String siteId = null;
    private String value = null;
    private Long userId = null;
    private boolean isTechnician = false;
    private String accountId = null;
    private boolean showMSPTech = false;
    private static Logger logger = Logger.getLogger(UsersTag.class.getName());
    
    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }
    
    @Override
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }
    
    public void setmsp(boolean msp)
    {
        this.showMSPTech = msp;
    }
    
    /**
     * Only "true" or "false" in any case changes the flag; any other value keeps the current
     * setting (false by default, meaning requesters) and is logged.
     */
    public void setIsTechnician(String isTech)
    {
        if(isTech.equalsIgnoreCase("true") || isTech.equalsIgnoreCase("false"))
        	{
           this.isTechnician = Boolean.parseBoolean(isTech);
        	}
        else
        logger.info("Getting the Requesters list (isTechnician should be set to either true or false)");
    }

    public int doStartTag() throws JspException {
        value = getValue();
        startSelectTag();
        try
        {
            Map userHash = null;
            if (isTechnician)
            {
            	Long siteIDL = new Long(this.siteId);
            	if (siteIDL.longValue() != -1) {
                userHash = ServiceDeskUtil.getInstance().getTechniciansForSite(siteIDL);
            }else {
                    // An id from the parent tag's getUserId takes precedence over the logged-in
                    // user.
                    if (this.getUserId() != null) {
                        this.userId = new Long(this.getUserId());
                    }
                    else {
                        this.userId = ServiceDeskUtil.getInstance().getUserId();
                    }
                    final Collection siteIds = ServiceDeskUtil.getInstance().getSites(this.userId);
                    userHash = ServiceDeskUtil.getInstance().getTechniciansForSites(siteIds, false);
                }
            }
            else if (this.accountId != null && this.siteId == null) {
                // This local shadows the field; only the account's site lookup uses it.
                final Long userId = ServiceDeskUtil.getInstance().getUserId();
                if (this.showMSPTech) {
                    // The extra true argument is passed only when the msp attribute is set.
                    userHash = ServiceDeskUtil.getInstance().getRequestersForSites(MSPFactory.getAccountUtil().getSitesForAccount(new Long(this.accountId), userId).keySet().toArray(), true);
                }
                else {
                    userHash = ServiceDeskUtil.getInstance().getRequestersForSites(MSPFactory.getAccountUtil().getSitesForAccount(new Long(this.accountId), userId).keySet().toArray());
                }
            }
            else {
                // Reached also when siteId is null and accountId is unset, so the site array may
                // hold null.
                userHash = ServiceDeskUtil.getInstance().getRequestersForSites(new Object[] { this.siteId });
            }
            // The map is read as Long id keys with String name values; other types fail the casts
            // and end in the catch below.
            final ArrayList list = new ArrayList();
            if (userHash != null && userHash.size() != 0)
            {
                final Set set = userHash.keySet();
                final Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    final Long key = (Long) iterator.next();
                    final String val = (String) userHash.get(key);
                    final CommonListForm clf = new CommonListForm();
                    clf.setId(key+"");
                    clf.setName(val);
                    list.add(clf);
                }
                // Sorting uses String.compareTo, so it is case-sensitive and uppercase names come
                // before lowercase ones.
                Collections.sort(list,new Comparator(){
                    public int compare(Object o1,Object o2)
                    {
                        CommonListForm clf1=(CommonListForm)o1;
                        CommonListForm clf2=(CommonListForm)o2;
                        return clf1.getName().compareTo(clf2.getName());
                    }
                    public boolean equals(Object obj)
                    {
                        return false;
                    }
                        public int hashCode()
                    {
                    return super.hashCode();
                    }
                });
            final Iterator iter = list.iterator();
            while(iter.hasNext())
            {
                CommonListForm clf= (CommonListForm)iter.next();
                final String key = clf.getId();
                final String val = clf.getName();
                // The selected value is compared to the id's decimal text, e.g. value "42" selects
                // the user with id 42L.
                if (value.equals(key)) {
                    addOptionElement(key, val, true);
                }
                else {
                    addOptionElement(key, val, false);
                }
            }
            }
        }
        catch (Exception e) {
            // Failures are only printed; the already opened select is still closed in doEndTag,
            // leaving it with the options added so far.
            e.printStackTrace();
        }
        return EVAL_BODY_INCLUDE;
    }
    
    /**
     * Closes the select opened in doStartTag, then writes the result; any failure is rethrown as a
     * JspException.
     */
    public int doEndTag() throws JspException {
        try {
            closeSelectTag();
            publishTag();
            return EVAL_PAGE;
        }
        catch (Exception e) {
            throw new JspException(e);
        }
    }
}
