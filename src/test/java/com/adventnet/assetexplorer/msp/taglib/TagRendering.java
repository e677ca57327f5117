package com.adventnet.assetexplorer.msp.taglib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * Runs a tag handler as a JSP page does and reads what it wrote.
 */
class TagRendering
{
	private static final Pattern OPTION = Pattern.compile("<option value='([^']*)'([^>]*)>([^<]*)</option>", Pattern.CASE_INSENSITIVE);

	static String render(Tag tag) throws Exception
	{
		return render(tag, new MockPageContext());
	}

	static String render(Tag tag, MockPageContext pageContext) throws Exception
	{
		tag.setPageContext(pageContext);
		tag.doStartTag();
		tag.doEndTag();
		pageContext.getOut().flush();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}

	/**
	 * The options as "value:text" joined by "|", a "*" after a selected one.
	 */
	static String options(String html)
	{
		StringBuilder sb = new StringBuilder();
		Matcher m = OPTION.matcher(html);
		while(m.find())
		{
			sb.append(sb.length() > 0 ? "|" : "").append(m.group(1)).append(':').append(m.group(3));
			sb.append(m.group(2).contains("selected") ? "*" : "");
		}
		return sb.toString();
	}
}
