/*
 * Builds an HTML select element in a StringBuilder for JSP tags. Subclasses must call
 * startSelectTag first, which starts a new buffer and writes the attributes. Next they add options
 * through renderOptionElement or addOptionElement. Last they call closeSelectTag and publishTag,
 * which prints the buffer to the page. Option values and texts are HTML-escaped; the select's own
 * attributes are not.
 */
package com.adventnet.assetexplorer.msp.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>This tag renders a combobox.</p>
 *
 */
public class ComboBoxTag extends TagSupport {
	private boolean disabled = false;
	private String name = null;
	private String onchange = null;
	private String onclick = null;
	private String style = null;
	private String styleClass = null;
	private String styleId = null;
	private String size = null;
        /**
         * The default NaN matches no option key, so nothing is pre-selected unless a value is set.
         * AccountTag also treats NaN as no value.
         */
        private String value = "NaN";
        private String zerothOption = null;
        private String userId = null;
        private String multiple = null;
        private String accountId = null;
	/**
	 * This holds the select markup between startSelectTag and publishTag. Subclasses may append
	 * raw HTML to it directly.
	 */
	protected StringBuilder buffer = null;

	protected String renderSelectStartElement() throws JspException   
        {
		return startSelectTag();
	}

	/**
	 * Each call starts a new buffer, so markup from an earlier use is dropped. A missing property
	 * name is rejected before anything else is written. The text null counts as absent for every
	 * optional attribute, and a size of -1 is also left out.
	 */
	protected String startSelectTag() throws JspException
        {

		buffer = new StringBuilder("<Select");
		if (name == null) 
                {
			throw new JspException("The attribute 'Property' cannot be null");
		}
        buffer.append(" name='" + name + "' ");

		if (disabled) 
                {
			buffer.append(" disabled ");
		}

                if(multiple != null && (multiple.equalsIgnoreCase("true") || "multiple".equalsIgnoreCase(multiple)))
                {
                        buffer.append(" multiple='multiple'");
                }

		if (onchange != null && !("null").equals(onchange))
                {
			buffer.append(" onchange='" + onchange + "' ");
		}

		if (onclick != null  && !("null").equals(onclick))
                {
			buffer.append(" onclick='" + onclick + "' ");
		}

		if (style != null && !("null").equals(style))
                {
			buffer.append(" style='" + style + "' ");
		}

		if (styleClass != null  && !("null").equals(styleClass))
                {
            		buffer.append(" class='" + styleClass + "' ");
		}

		if (styleId != null && !("null").equals(styleId)) 
                {
			buffer.append(" Id='" + styleId + "' ");
			// This sets the tag's id to the styleId, which AccountListTag uses to find the select
			// in its script.
			this.setId(styleId);
		}

		if (size != null && !("null").equals(size) && !("-1").equals(size)) 
                {
			buffer.append(" size='" + size + "' ");
		}

		buffer.append(">");
		
		// The zeroth option always has key -1 and is selected when the current value is -1.
		if(zerothOption != null) {
			if(value.equals("-1")){
				addOptionElement("-1", zerothOption, true);
			}else{
				addOptionElement("-1", zerothOption, false);
			}
		}
		return buffer.toString();
	}

	/**
	 * The new option is selected when its key equals the current value. For example, with value 0,
	 * key 0 is selected and key 5 is not.
	 */
	protected void renderOptionElement(String key, String text) throws JspException
	{
		if(value.equals(key)){
			addOptionElement(key, text, true);
		}else{
			addOptionElement(key, text, false);
		}
		
	}
	
	/**
	 * The parameter value shadows the field; it is the option's key, not the selected value. The
	 * return value is the whole buffer so far, not just this option.
	 */
	protected String addOptionElement(String value, String content, boolean selected) throws JspException 
	{

		if (buffer == null) 
                {
			throw new JspException("Select has to be opened first using startSelectTag()");
		}
		buffer = buffer.append("<Option");
		buffer.append(" value='" + escapeAttribute(value) + "' ");
		if (selected) 
                {
			buffer.append(" selected ");
		}

		buffer.append(">");
		buffer.append(escapeAttribute(content));
		buffer.append("</Option>");
		return buffer.toString();
	}
	
	/**
	 * Escapes the five HTML-special chars, so Tom & Jerry's becomes Tom &amp; Jerry&#39;s. Null is
	 * returned as null.
	 */
	protected static String escapeAttribute(String s)
	{
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	protected void closeSelectTag() throws JspException
	{

		if (buffer == null) {
            throw new JspException("Select has to be opened first using startSelectTag()");
        }
        buffer = buffer.append("</select>");

	}
	
	protected void publishTag() throws JspException, IOException 
	{
	    if (buffer == null)
            {
            	throw new JspException("Cant Publish a null Tag");
            }
	    pageContext.getOut().println(buffer.toString());
	 
	}

	/**
	 * This clears the attributes listed here, and value becomes null rather than NaN. userId,
	 * multiple, accountId and buffer keep their values.
	 */
	public void release() 
	{
        this.disabled = false;
        this.name = null;
        this.onchange = null;
        this.onclick = null;
        this.style = null;
        this.styleClass = null;
        this.styleId = null;
        this.size = null;
        this.value = null;
        this.zerothOption = null;
	}

	public void setDisabled(boolean disabled) 
	{
        this.disabled = disabled;
	}

	protected boolean isDisabled() 
        {
        return disabled;
	}

	public void setProperty(String name) 
	{
        this.name = name;
	}

	public String getProperty() 
	{
        return this.name;
	}

	public void setOnchange(String onchange) 
	{
        this.onchange = onchange;
	}

	public void setOnclick(String onclick) 
	{
        this.onclick = onclick;
  	}

	public void setStyle(String style) 
	{
        this.style = style;
  	}

	public void setStyleClass(String styleClass) 
	{
        this.styleClass = styleClass;
	}

	public void setStyleId(String styleId) 
	{
        this.styleId = styleId;
	}

	public void setSize(String size) 
	{
        this.size = size;
	}

	public void setValue(String value) 
	{
        this.value = value;
  	}

	protected String getValue() 
	{
        return this.value;
	}

	public void setZerothOption(String zerothOption) 
	{
		this.zerothOption = zerothOption;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	protected String getUserId()
	{
		return this.userId;
	}

	protected String getZerothOption() 
	{
		return zerothOption;
	}


        public void setMultiple(String multiple)
        {
                this.multiple = multiple;
        }

        protected String getMultiple()
        {
                return multiple;
        }
        
        public void setAccountId(String accountId){
        	this.accountId = accountId;
        }
        
        protected String getAccountId(){
        	return accountId;
        }
	
}
