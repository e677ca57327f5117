/*
 * Renders the header account selector: a bold label and a select named persistentAccountId,
 * followed by a script that wires it into the page. doStartTag settles which account is current
 * and fills the options. doEndTag closes the select and calls publishTag, which writes the select,
 * closes the label div and emits the script. The current account falls back to, and is stored in,
 * the session attribute persistentAccountId. The internalHelpdesk mode decides whether the
 * managing organization is the only entry, is left out, or appears among cached options.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * <p>This tag renders the accounts drop down based on the users accessibility.</p>
 *
 */
public class AccountTag extends ComboBoxTag
{
	
	private String value;
	/**
	 * Requesters and hidden tags get no output at all. A failure while reading the user type is
	 * also treated as a skip.
	 */
	public int doStartTag() throws JspException
    {
        try{
            if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())){
                return SKIP_BODY;
            }
        }catch(Exception ex){
            return SKIP_BODY;
        }
        if(hideAccountTag){
            return SKIP_BODY;
        }
        
        	// The property name is fixed, so the form field, the label div id and the session key
        	// all use persistentAccountId.
        	setProperty("persistentAccountId");
            value= getValue();
            String givenValue = value;
    		// The text null counts as absent, and userId then stays null for the account lookup
    		// and the cache key. A non-numeric id makes new Long throw NumberFormatException,
    		// which doStartTag does not catch.
    		if(this.getUserId()!=null && !"null".equals(this.getUserId())){
    			this.userId=new Long(this.getUserId());
    		}
            // A blank, null, the text null or NaN (the ComboBoxTag default) all mean no value was
            // given. Then the session account is used, or 0 if there is none. For example, a value
            // of NaN with no session entry resolves to 0, and 0 is saved back to the session.
            // setValue updates the value that renderOptionElement compares against.
            if(value == null || "null".equals(value) || "NaN".equals(value) || value.trim().equals("")){
                value = (String) pageContext.getSession().getAttribute("persistentAccountId");
                if(value == null){
                    value = "0";
                }
                pageContext.getSession().setAttribute("persistentAccountId",value);
                setValue(value);
            }
        

         try{ 
         	// Label rendered along with the dropdown
         	pageContext.getOut().println("<div id='__"+this.getProperty() +"__renderer' class='fontBlackBold'>");
         	// This opens a div that publishTag closes after the select. Label failures are only
         	// printed, so the select is still rendered.
         	ResourceBundle bnd=ResourcesUtil.getInstance().getResourceBundle((HttpServletRequest)pageContext.getRequest());
         	pageContext.getOut().println("&nbsp;&nbsp;"+bnd.getString("sdp.msp.common.account") +":");
         }catch(Exception e){
            e.printStackTrace();
         }

        startSelectTag();
        try{
        	ResourceBundle bnd=ResourcesUtil.getInstance().getResourceBundle((HttpServletRequest)pageContext.getRequest());
        	// Option -1 is a select-account prompt and option 0 is all accounts. Each is marked
        	// selected only when the resolved value equals its key.
        	if(showSelectAccount){
        	   renderOptionElement("-1","-- "+bnd.getString("sdp.msp.selectAccount")+" --");
        	}
        	if(showAllAccounts){
        	   renderOptionElement("0",bnd.getString("sdp.msp.common.allAccounts"));
        	}
        	// The mode is compared ignoring case, so only works like ONLY. Any other text,
        	// including the default INCLUDE, takes the cached branch below.
        	if(internalHelpdesk.equalsIgnoreCase(ONLY) || internalHelpdesk.equalsIgnoreCase(EXCLUDE)){
        		Long mspOrgId = ServiceDeskUtil.getInstance().getAvailableOrganization();
        		if(internalHelpdesk.equalsIgnoreCase(ONLY)){
        			// In ONLY mode the managing organization is the single real option. It is
        			// selected when the resolved value equals its id.
        			if ( value.equals(mspOrgId.toString())){
        				addOptionElement(mspOrgId.toString(), MSPFactory.getAccountUtil().getAccountName(mspOrgId),true);
        			} else{
        				addOptionElement(mspOrgId.toString(), MSPFactory.getAccountUtil().getAccountName(mspOrgId),false);
        			}
        		}else{
        			Map accountsMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(userId);
	        		Set set = accountsMap.keySet();
	        		Iterator iterator = set.iterator();
					while(iterator.hasNext()){
						Long accountId = (Long)iterator.next();
						String accountName = (String)accountsMap.get(accountId);
						// In EXCLUDE mode every account except the managing organization is
						// listed. Objects.equals also handles a null id.
						if(!Objects.equals(accountId, mspOrgId) && value.equals(accountId.toString())){
							addOptionElement(accountId.toString(), accountName,true);
						}else if(!Objects.equals(accountId, mspOrgId)){
							addOptionElement(accountId.toString(), accountName,false);
						}
					}
        			
        			
        		}
        		
        	}else{
    			// Option HTML is cached per user id against the AccountDefinition and
    			// UserSiteMapping tables. The cached text carries no selected marks, so it can be
    			// shared by any value. Selection is done afterwards by the script from publishTag.
    			// Account names are escaped, but keys are written as they are.
    			String coreOptions =(String) CacheUtil.getFromCache("HEADER_ACCOUNT_CORE_OPTIONS", userId, ACCOUNTDEF_TABLE, false);
    			if(coreOptions == null){
    				Map accountsMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(userId);
    	    		StringBuilder coreOptionsBuf = new StringBuilder();
    	    		Set<Map.Entry> entrySet = accountsMap.entrySet();
    	    		for(Map.Entry entry : entrySet) {
    	    			coreOptionsBuf.append("<option");
    	    			coreOptionsBuf.append(" value='"+entry.getKey()+"' ");
    	    			coreOptionsBuf.append(">");
    	    			coreOptionsBuf.append(escapeAttribute((String) entry.getValue()));
    	    			coreOptionsBuf.append("</option>");
    	    		}
    	    		coreOptions = coreOptionsBuf.toString();
    	    		CacheUtil.addToCache("HEADER_ACCOUNT_CORE_OPTIONS", userId, coreOptions, ACCOUNTDEF_TABLE);
    			}
    			// The cached text is appended straight to the buffer opened by startSelectTag,
    			// bypassing addOptionElement.
    			super.buffer.append(coreOptions);
        	}

        }catch(Exception e){
            e.printStackTrace();
        }
        // The session's account stands in for this use only, so a reused handler looks it up again.
        setValue(givenValue);
        return EVAL_BODY_INCLUDE;
    }

    /**
     * These are the same skip checks as in doStartTag, so a tag that wrote nothing at the start
     * also writes nothing here.
     */
    public int doEndTag() throws JspException 
    {
        try{
            if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())){
                return EVAL_PAGE;
            }
        }catch(Exception e){
            return EVAL_PAGE;
        }
        if(hideAccountTag){
            return EVAL_PAGE;
        }
        try{                        
            closeSelectTag();
            this.publishTag();
            return EVAL_PAGE;
        }catch(Exception e){
            throw new JspException(e);
        }
    }
    /**
     * After the select it closes the label div, then emits a script. The script sets the select to
     * the resolved value kept in this class's own field, which is not reset by
     * setValue(givenValue), and then calls __add__accountChangeEvent.
     */
    protected void publishTag() throws JspException, IOException 
    {
        super.publishTag();
        StringBuilder buffer=new StringBuilder();
        buffer.append("</div>");
    	buffer.append("<script>");
    	buffer.append("\n");
    	buffer.append("document.getElementById('__persistentAccountId__select').value = "+toScriptLiteral(value)+";");
    	buffer.append(" __add__accountChangeEvent();");
    	buffer.append("\n");        
    	buffer.append(" function getPropertyElement() {");
    	// The form name and property are written as they are into a JavaScript path to the form
    	// field.
    	buffer.append("return document.").append(this.formName).append(".").append(this.getProperty()).append(";");
    	buffer.append(" }");
    	buffer.append("\n");
    	// getpageFormElement is defined only when a page form name is set and is not the text
    	// null.
    	if ( pageFormName != null && !pageFormName.equals("null") ) {
    	buffer.append(" function getpageFormElement() {");
    	buffer.append("return document.").append(pageFormName).append(";");
    	buffer.append(" }");
    	buffer.append("\n");
    	}
    	buffer.append("\t").append("function getDependentTag() {");
    	// The dependent tag and validate function attributes are written unquoted, so they are
    	// read as JavaScript expressions. An unset one becomes the JavaScript null.
    	buffer.append("return ").append(this.dependentTag).append(";");
     	buffer.append("\t}");
    	buffer.append("\n");
    	
    	buffer.append("\t").append("function getValidateFunction() {");
    	buffer.append("return ").append(this.validateFunction).append(";");
    	buffer.append("\t}");
    	buffer.append("\n");
    	
    	buffer.append("var submitOnChange = ").append(this.submitOnChange).append(";");
    	 	
    	// These values are written inside single quotes without escaping. userId is written bare,
    	// so an absent id becomes null in the script.
    	buffer.append("var updateHiddenField = '").append(this.updateHiddenField).append("';");
    	buffer.append("var preSubmitFunction  = '").append(this.preSubmitFunction).append("';");
    	buffer.append("\t").append("var propertyEle = '").append(this.getProperty()).append("';");
    	buffer.append("\t").append("var dependentFunctionCall = '").append(this.dependentFunctionCall).append("';");
    	buffer.append("\t").append("var dependentDefaultSettings = '").append(this.dependentDefaultSettings).append("';");
    	buffer.append("\t").append("var dependentAllSites = '").append(this.dependentAllSites).append("';");
    	buffer.append("\t").append("var dependentValue = '").append(this.dependentValue).append("';");
    	buffer.append("\t").append("var dependentParameters = '").append(this.dependentParameters).append("';");
    	buffer.append("\t").append("var userId = ").append(this.userId).append(";");
    	buffer.append("\t").append("var postAjaxFunction  = '").append(this.postAjaxFunction).append("';");
    	buffer.append("</script>");
    	buffer.append("\n");
    	//render the tag
    	pageContext.getOut().println(buffer.toString());
    }

    private static String toScriptLiteral(String s){
        if(s == null){
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for(int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '.' || c == ' '){
                sb.append(c);
            }else{
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    public void setShowAllAccounts(boolean showAllAccounts){
        this.showAllAccounts = showAllAccounts;
    }
    public void setShowSelectAccount(boolean showSelectAccount){
        this.showSelectAccount = showSelectAccount;
    }
    
    public void setHideAccountTag(boolean hideAccountTag){
    	this.hideAccountTag=hideAccountTag;
    }
    public void setSubmitOnChange(boolean submitOnChange){
    	this.submitOnChange=submitOnChange;
    }

    public void setValidateFunction(String validateFunction){
    	this.validateFunction=validateFunction;
    }
    public void setPreSubmitFunction(String preSubmitFunction){
    	this.preSubmitFunction=preSubmitFunction;
    }
    
    public void setPostAjaxFunction(String postAjaxFunction){
    	this.postAjaxFunction=postAjaxFunction;
    }
    public void setFormName(String formName){
    	this.formName=formName;
    }
    public void setDependentElement(String dependentTag){
    	this.dependentTag=dependentTag;
    }
    public void setDependentFunctionCall(String dependentFunctionCall){
    	this.dependentFunctionCall=dependentFunctionCall;
    }
    public void setDependentParameters(String dependentParameters){
    	this.dependentParameters=dependentParameters;
    }
    public void setDependentDefaultSettings(String dependentDefaultSettings){
    	this.dependentDefaultSettings=dependentDefaultSettings;
    }
    public void setDependentAllSites(String dependentAllSites){
    	this.dependentAllSites=dependentAllSites;
    }
    public void setDependentValue(String dependentValue){
    	this.dependentValue=dependentValue;
    }
    public void setUpdateHiddenField(boolean updateHiddenField){
    	this.updateHiddenField=updateHiddenField;
    }
    
    public void setPageFormName(String pageFormName){
    	this.pageFormName=pageFormName;
    }
    
    public void setInternalHelpdesk(String internalHelpdesk){
    	this.internalHelpdesk=internalHelpdesk;
    }
    
    
    private boolean showAllAccounts = false;
    private boolean showSelectAccount = false;
    private boolean hideAccountTag = false;
    private boolean submitOnChange = false;
    /**
     * These are kept as the strings true or false because they are written into quoted script
     * variables.
     */
    private String dependentDefaultSettings = "false";
    private String dependentAllSites = "false";
    private String validateFunction;
	private String preSubmitFunction;
	private String postAjaxFunction;
    private String formName ;
    private String dependentTag;
    private String dependentFunctionCall;
    private String dependentParameters = "";
    private String dependentValue = "";
    private Long userId = null;
    private boolean updateHiddenField = true;
    private String pageFormName = null;
    /**
     * The internal-helpdesk mode defaults to INCLUDE, which selects the cached all-accounts branch
     * in doStartTag.
     */
    private String internalHelpdesk = INCLUDE;
    private static final String INCLUDE = "INCLUDE";
    private static final String EXCLUDE = "EXCLUDE";
    private static final String ONLY = "ONLY";
    
    //CACHE RELATED
    private static final List<String> ACCOUNTDEF_TABLE = new ArrayList<String>();
    
    static {
    	// These table names are handed to CacheUtil along with each cached options string.
    	ACCOUNTDEF_TABLE.add("AccountDefinition");
    	ACCOUNTDEF_TABLE.add("UserSiteMapping");
    }

}
