/*
 * Base for selects that must refresh when another select changes. It stores the form, the watched
 * select's name and a site id for subclasses. renderAjaxDependency writes a script that loads
 * /scripts/asset.js, sets the current form and binds a named AssetUtil handler to the change event
 * of the watched element.
 */
package com.adventnet.assetexplorer.msp.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * <p>This tag can be used to render any combo box tag dependent of the previous one.
 * If the previous combo box tag's value changes, then the present tag is updated via 
 * Ajax</p>
 */
public class DependentTag extends ComboBoxTag
{
    private String syncFormName = null;
    private String syncAccountTagName = null;
    private String siteId = null;
    
    /**
     * The form name is written unquoted as a JavaScript expression. The handler is bound to the
     * first element carrying the watched name. When isJSStatic is true, the handler is AssetUtil's
     * own function; otherwise it belongs to a new instance.
     */
    protected void renderAjaxDependency(String jsMethodName, boolean isJSStatic) throws JspException, IOException 
    {
        StringBuilder buffer=new StringBuilder(); 
        buffer.append("<script language=\"javascript\" src=\"/scripts/asset.js\" type=\"text/javascript\"></script>");
        buffer.append("<script language=\"javascript\" type=\"text/javascript\">");
        buffer.append("AssetUtil.setCurrentForm("+syncFormName+");");
        if(isJSStatic) {
        	buffer.append("Event.observe(document.getElementsByName('"+syncAccountTagName+"')[0], 'change', AssetUtil."+jsMethodName+", false);");
        }else {
            buffer.append("AssetUtil util = new AssetUtil();");
            buffer.append("Event.observe(document.getElementsByName('"+syncAccountTagName+"')[0], 'change', util."+jsMethodName+", false);");        	
        }

        buffer.append("</script>");
        //render the tag
        pageContext.getOut().println(buffer.toString());
    }
    
    /**
     * This clears the dependency fields after ComboBoxTag clears its own.
     */
    public void release() {
        super.release();
        this.syncFormName = null;
        this.syncAccountTagName = null;
        this.siteId = null;
    }
    
    public void setSyncFormName(String syncFormName){
    	this.syncFormName = syncFormName;
    }
    
    public String getSyncFormName(){
    	return this.syncFormName;
    }
    
    public void setSyncAccountTagName(String syncAccountTagName){
    	this.syncAccountTagName = syncAccountTagName;
    }
    
    public String getSyncAccountTagName(){
    	return this.syncAccountTagName;
    }
    
    public void setSiteId(String siteId){
    	this.siteId = siteId;
    }
    
    public String getSiteId(){
    	return this.siteId;
    }

}
