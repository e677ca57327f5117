package com.adventnet.assetexplorer.msp.taglib;

import static com.adventnet.assetexplorer.msp.taglib.TagRendering.options;
import static com.adventnet.assetexplorer.msp.taglib.TagRendering.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Test;

public class WidgetTagsTest
{
	@After
	public void signOut()
	{
		ServiceDeskUtil.getInstance().clearCurrentUser();
	}

	@Test
	public void select2ComboRendersTheHiddenInputAndCallsSelect2FunctionForTheSignedInUser() throws Exception
	{
		ServiceDeskUtil.getInstance().setCurrentUser("tech");
		Select2Combo tag = new Select2Combo();
		tag.setId("box");
		tag.setName("accountSearch");
		tag.setType("account");
		tag.setPlaceHolder("Pick one");
		tag.setOnChange("changed");
		String html = render(tag);
		assertTrue(html.contains("<input id=\"box\" name=\"accountSearch\" type=\"hidden\" value=\"\" />"));
		assertTrue(html.contains("select2Function('box','account','Pick one','\\u002Fservlet\\u002FSelect2Servlet','10','0','150','100%','',true,'2');"));
		assertTrue(html.contains("jQuery(\"#box\").on(\"change\", changed)"));

		ServiceDeskUtil.getInstance().setCurrentUser("admin");
		assertTrue(render(tag).contains("true,'1');"));
	}

	@Test
	public void multiBoxRendersBothBoxesSortedAndTheHiddenFieldOfTheRightBox() throws Exception
	{
		MultiBoxTag tag = new MultiBoxTag();
		tag.setLeftName("available");
		tag.setRightName("chosen");
		tag.setSelectedProperty("chosenDays");
		tag.setLeftValues("2#----#1#----#4");
		tag.setLeftDisplayTexts("Tuesday#----#Monday#----#Monday");
		tag.setRightValues("3");
		tag.setRightDisplayTexts("Wednesday");
		tag.setShowGlobalCheckbox(true);
		tag.setGlobalCheckboxName("everyDay");
		tag.setGlobalCheckboxChecked(true);
		String html = render(tag);
		assertEquals("1:Monday|4:Monday|2:Tuesday|3:Wednesday", options(html));
		assertTrue(html.contains("<input type='hidden' name='chosenDays' value='3' />"));
		assertTrue(html.contains("onClick='__move__available_to_chosen(this.form)'"));
		assertTrue(html.contains("function __move__chosen_to_available(form) {"));
		assertTrue(html.contains("document.getElementById('__multibox__render__available__chosen').style.display = 'none';function __globalCX__everyDay(frm)"));
	}

	@Test
	public void comboBoxRendersItsAttributesZerothOptionAndEscapedValues() throws Exception
	{
		ComboBoxTag tag = new ComboBoxTag();
		tag.setProperty("pick");
		tag.setStyleId("pickId");
		tag.setMultiple("true");
		tag.setDisabled(true);
		tag.setOnchange("go()");
		tag.setSize("3");
		tag.setZerothOption("-- none --");
		tag.setValue("-1");
		tag.startSelectTag();
		tag.renderOptionElement("a'<b", "A <b>");
		tag.closeSelectTag();
		assertEquals("<Select name='pick'  disabled  multiple='multiple' onchange='go()'  Id='pickId'  size='3' >"
				+ "<Option value='-1'  selected >-- none --</Option><Option value='a&#39;&lt;b' >A &lt;b&gt;</Option></select>", tag.buffer.toString());
		assertEquals("pickId", tag.getId());
	}

	@Test
	public void comboBoxWithoutPropertyThrows() throws Exception
	{
		try
		{
			render(new OrgTag());
			fail("a select without property was rendered");
		}
		catch(JspException e)
		{
			assertEquals("The attribute 'Property' cannot be null", e.getMessage());
		}
	}
}
