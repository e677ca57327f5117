/*
 * Renders an HTML select of accounts for a JSP page. doStartTag opens the select through
 * ComboBoxTag, adds an optional all-accounts entry, then adds one option per account. The accounts
 * come either for the given user id or for everyone. doEndTag closes and writes the select, then a
 * script that sets its value.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * <p>This tag renders the accounts drop down based on the users accessibility.</p>
 *
 */
public class AccountListTag extends ComboBoxTag
{
	
	private String value;
	private String userId;
	/**
	 * The attribute value is copied into a field first so doEndTag can still read it. If the
	 * user-scoped lookup throws, accMap stays null; the outer catch then takes the entrySet
	 * failure, and the select keeps only the options added before it.
	 */
	public int doStartTag() throws JspException
    {
        value = this.getValue();
        userId = this.getUserId();
        startSelectTag();
        try{
        	Map accMap=null;
        	if(userId !=null){
        		try{
        			accMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(new Long(userId));
        		}catch(Exception ex){
        			ex.printStackTrace();
        		}
        	}else{
        		accMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly();        		
        	}
        
        	ResourceBundle bnd=ResourcesUtil.getInstance().getResourceBundle((HttpServletRequest)pageContext.getRequest());
        	if(showAllAccounts){
        	   // Key 0 stands for all accounts, and renderOptionElement marks it selected when the
        	   // stored value is also 0.
        	   renderOptionElement("0", bnd.getString("sdp.msp.common.allAccounts"));
        	}
            Set<Map.Entry> entries = accMap.entrySet();
            for(Map.Entry entry:entries){
            	  addOptionElement(String.valueOf(entry.getKey()), (String)entry.getValue(),false);
          }
        }catch(Exception e){
            e.printStackTrace();
        }
        return EVAL_BODY_INCLUDE;
    }
    public int doEndTag() throws JspException 
    {
        try{                        
            closeSelectTag();
            publishTag();
            // The element id is the one startSelectTag set from styleId. A null value also passes
            // this test, because equals on 0 is false, and it is written as a bare null.
            if( showAllAccounts || ! ("0").equals(value))
            {
	            pageContext.getOut().println("<script>document.getElementById('"+id+"').value = "+toScriptLiteral(value)+";</script>");
            }
            return EVAL_PAGE;
        }catch(Exception e){
            throw new JspException(e);
        }
    }
    public void setShowAllAccounts(boolean showAllAccounts){
        this.showAllAccounts = showAllAccounts;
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
    private boolean showAllAccounts = false;

}
