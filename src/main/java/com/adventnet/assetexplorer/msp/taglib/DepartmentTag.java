/*
 * Renders a select of departments drawn from one of three sources. If a site id is given, that
 * site's departments are used. Otherwise, if an account id is given, departments of every site of
 * that account are used, labelled with the site name. Otherwise the departments of the given user,
 * or of the current user, are used. The entries are sorted by name, and the one whose id equals
 * the tag value is selected. When a sync form name is set, doEndTag also links the select to the
 * account selector through DependentTag.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * <p>This tag renders the departments of a site, an account or a user as a combobox.
 */
public class DepartmentTag extends DependentTag
{
	/**
	 * This field shadows the one in ComboBoxTag. The override below stores only here, so
	 * ComboBoxTag's getAccountId stays null for this tag.
	 */
	private String accountId = null;
	@Override
	public void setAccountId(String accountId){
		this.accountId = accountId;
	}
    public int doStartTag() throws JspException
    {
        String value    = this.getValue();
        String userId   = this.getUserId();
        String siteId = this.getSiteId();
        startSelectTag();
        try{
            Hashtable deptHash = null;
            // The text null counts as absent for both ids. When both are given, the site id takes
            // priority.
            if((siteId != null  && !"null".equals(siteId)) 
            		|| ( accountId != null  && !"null".equals(accountId)))
            {
            	if(siteId != null && !"null".equals(siteId)){
            		deptHash = ServiceDeskUtil.getInstance().getOrgDepartments(new Long(siteId));
            	}else if(accountId != null){
            		deptHash = new Hashtable<Long,String>();
            		// The sites map is keyed by site id, which lets each department row look up
            		// its site name below.
            		Map sites =  MSPFactory.getAccountUtil().getSitesForAccount(new Long(accountId), ServiceDeskUtil.getInstance().getUserId());
            		DataObject dObj = AssetUtil.getInstance().getSiteDeptList(sites.keySet().toArray());
                    if(dObj != null && !dObj.isEmpty())
                    {
                    	Iterator iter = dObj.getRows("DepartmentDefinition");
						Row deptRow = null;
						String deptName = null;
						Long deptId = null;
						Long lSiteId = null;
						String siteName = null;
                        while(iter.hasNext()) 
                        {
                            deptRow = (Row) iter.next();
                            lSiteId = (Long) deptRow.get("SITEID");
                            deptId = (Long) deptRow.get("DEPTID");
                            deptName = (String) deptRow.get("DEPTNAME");
                            siteName = (String)sites.get(lSiteId);
                            // Labels combine site and department, so site Main with department IT
                            // becomes Main, IT.
                            deptHash.put(deptId, siteName + ", "+deptName);
                        }
                    }
            	}
            }
            else
            {
                Long userL=null;
                // A given user id is parsed as a Long. Without one, the logged-in user's
                // departments are used.
                if(userId != null){
                    userL=new Long(userId);
                }else{
                    userL = ServiceDeskUtil.getInstance().getUserId();
                }
                deptHash = UserAdminUtil.getInstance().populateDepartmentForUser(userL);
            }
            ArrayList list = new ArrayList();
            // An empty or null result leaves the select with only the zeroth option, if one is
            // set.
            if(deptHash != null && deptHash.size() != 0)
            {
            	Set set = deptHash.keySet();
				Iterator iterator = set.iterator();
				while(iterator.hasNext()){
					Long key = (Long)iterator.next();
					String val = (String)deptHash.get(key);
                    CommonListForm clf = new CommonListForm();
                    clf.setId(key+"");
                    clf.setName(val);
                    list.add(clf);
	          }
				Collections.sort(list,new Comparator(){
				    //sort the list using the name (not id);
				    public int compare(Object o1, Object o2) {
				        CommonListForm clf1 = (CommonListForm)o1;
				        CommonListForm clf2 = (CommonListForm)o2;
				        // Sorting is by display name, not by id, so ids come out in label order.
				        return clf1.getName().compareTo(clf2.getName());
				    }

				    public boolean equals(Object obj) {
				        return false;
				    }

				    public int hashCode() {
				        return super.hashCode();
				    }
				}); 
				
				Iterator iter=list.iterator();
	            while(iter.hasNext()){
	               CommonListForm clf = (CommonListForm)iter.next();
	               String key = clf.getId();
	               String val = clf.getName();
	               // Ids are compared as strings with the tag value. With the default NaN, no
	               // department is selected.
	               if(value.equals(key)){
	                   addOptionElement(key, val,true);
	               }else{
	                   addOptionElement(key, val,false);
	               }
	            } 
            }
        }catch(Exception e){
            e.printStackTrace();
            System.out.println(e);
          }
        return EVAL_BODY_INCLUDE;
    }
 
    public int doEndTag() throws JspException 
    {
        try{                        
            closeSelectTag();
            publishTag();
            // The Ajax hook is added only when a sync form name is set. It uses the static
            // verifyAndUpdateDepartment handler.
            if(this.getSyncFormName() != null) {
            	this.renderAjaxDependency("verifyAndUpdateDepartment", true);
            }
            return EVAL_PAGE;
        }
        catch(Exception e){
            throw new JspException(e);
        }
    }
       
}
