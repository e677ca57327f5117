/*
 * JSP tag that writes a hidden input element and a script block which, once the document is ready,
 * calls a JavaScript function (by default select2Function) with one single-quoted argument list
 * built from the tag's attributes. Setters store the attributes, and most optional ones turn null
 * into "" through valueof. doStartTag builds the markup in one pass: the input, then the user id,
 * then setParams, then renderJs, and finally prints the buffer. setParams must run before
 * renderJs, because renderJs reads params.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Tag for integrating the select2 plugin.</p>
 * Renders a hidden input and a script that calls the configured JS function
 * with the tag's parameters once the document is ready.
 */
public class Select2Combo extends TagSupport
{
    private static Logger logger = Logger.getLogger(Select2Combo.class.getName());
    /**
     * Recreated on each doStartTag call, so output from an earlier use of the handler is never
     * repeated.
     */
    private StringBuffer buffer = null;
    private String id;
    private String name;
    private String type;
    private String placeHolder;
    private String onChange;
    /**
     * These defaults are sent when the page leaves the attribute unset.
     */
    private String jsFunction = "select2Function";
    private String url = "/servlet/Select2Servlet";
    private String pageSize = "10";
    private String minimumInputLength = "0";
    private String quietMillis = "150";
    private String width = "100%";
    private String paramValue = "";
    private String allowClear = "true";
    private String userId;
    
    /**
     * Argument list without its outermost quotes; renderJs wraps it in '...'.
     */
    private String params;
    
    @Override
    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setPlaceHolder(String placeHolder)
    {
        this.placeHolder = placeHolder;
    }

    public void setOnChange(String onChange)
    {
        // Written into the script as a raw expression, not a quoted string, so it is expected to
        // be a function name or function expression.
        this.onChange = valueof(onChange);
    }

    public void setParamValue(String paramValue)
    {
        this.paramValue = valueof(paramValue);
    }

    public void setJsFunction(String jsFunction)
    {
        this.jsFunction = valueof(jsFunction);
    }

    public void setUrl(String url)
    {
        this.url = valueof(url);
    }

    public void setPageSize(String pageSize)
    {
        this.pageSize = valueof(pageSize);
    }

    public void setMinimumInputLength(String minimumInputLength)
    {
        this.minimumInputLength = valueof(minimumInputLength);
    }

    public void setQuietMillis(String quietMillis)
    {
        this.quietMillis = valueof(quietMillis);
    }

    public void setWidth(String width)
    {
        this.width = valueof(width);
    }

    public void setAllowClear(String allowClear)
    {
        this.allowClear = valueof(allowClear);
    }

    /**
     * A null or "" id triggers a lookup of the logged-in user's id, and a failed lookup stores "".
     */
    public void setUserId(String userId)
    {
        if(empty(userId))
        {
            try 
            {
                userId = ServiceDeskUtil.getInstance().getUserId().toString();
            } catch (Exception e) {
                userId = "";
                logger.log(Level.INFO, "Unable to get logged in user's id");
            }    
        }
        this.userId = userId;
    }
    
    /**
     * Values are joined with ',' and the opening quote of the first and closing quote of the last
     * come from renderJs. For example, id "c1", type "t" and so on give c1','t',...,'p',true,'5.
     * allowClear goes in unquoted, so the JavaScript side receives a boolean literal. Null fields
     * such as an unset placeHolder become the text null through String.valueOf.
     */
    private void setParams()
    {
        this.params = jsEscape(this.id) + "','";
        this.params += jsEscape(this.type) + "','";
        this.params += jsEscape(this.placeHolder) + "','";
        this.params += jsEscape(this.url) + "','";
        this.params += jsEscape(this.pageSize) + "','";
        this.params += jsEscape(this.minimumInputLength) + "','";
        this.params += jsEscape(this.quietMillis) + "','";
        this.params += jsEscape(this.width) + "','";
        this.params += jsEscape(this.paramValue) + "',";
        this.params += this.allowClear + ",'";
        this.params += jsEscape(this.userId);
    }

    @Override
    public int doStartTag()
    {
        this.buffer = new StringBuffer();
        this.buffer.append("<input ");
        this.buffer.append("id=\""+htmlEscape(this.id)+"\" ");
        this.buffer.append("name=\""+htmlEscape(this.name)+"\" ");
        this.buffer.append("type=\"hidden\" ");
        this.buffer.append("value=\"\" ");
        this.buffer.append("/>");        
        
        // With no userId given, the logged-in user's id is looked up here. If that lookup fails,
        // the value passed on is "". The looked-up id serves this use only, so a reused handler
        // looks it up again for the next user.
        String givenUserId = this.userId;
        if(this.userId == null)
        {
            setUserId(null);
        }
        
        setParams();
        this.userId = givenUserId;
        renderJs();

        logger.log(Level.FINE, this.buffer.toString());
        try 
        {
            // A write failure is only printed, and the tag still returns EVAL_BODY_INCLUDE.
            pageContext.getOut().println(this.buffer.toString());
        }
        catch (IOException io)
        {
            io.printStackTrace();
        }

        return EVAL_BODY_INCLUDE;
    }

    
    private void renderJs()
    {
        this.buffer.append("<script>");
        this.buffer.append("jQuery(document).ready(function()");
        this.buffer.append("{");
        this.buffer.append(jsFunction + "('" + this.params + "');");
        if(!empty(this.onChange))
        {
            // The id is JS-escaped because it sits inside a double-quoted selector string.
            this.buffer.append("jQuery(\"#"+jsEscape(this.id)+"\").on(\"change\", " + this.onChange + ")");
        }
        this.buffer.append("});");
        this.buffer.append("</script>");
    }


    private boolean empty(String val)
    {
        return (val == null || val.equals(""));
    }


    private String valueof(String val)
    {
        return (val == null ? "" : val);
    }


    private String jsEscape(String val)
    {
        String s = String.valueOf(val);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '/'
                    || c < 0x20 || c == 0x2028 || c == 0x2029)
            {
                sb.append(String.format("\\u%04X", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Null becomes the text "null"; only the five listed characters are replaced.
     */
    private String htmlEscape(String val)
    {
        String s = String.valueOf(val);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '&' || c == '<' || c == '>' || c == '"' || c == '\'')
            {
                // Numeric character reference, so '"' becomes &#34; and cannot end the attribute
                // value.
                sb.append("&#").append((int) c).append(';');
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
}
