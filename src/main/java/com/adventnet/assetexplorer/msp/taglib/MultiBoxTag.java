/*
 * Renders a two-list picker as one block of HTML plus inline JavaScript: a left and a right select
 * box, '>>' and '<<' buttons that move the selected options between them, a hidden field that
 * tracks the right box's values, and two optional checkboxes. The JSP container fills the fields
 * through the setters. doStartTag then builds the whole markup in the shared buffer through the
 * render helpers and writes it to the page in one println. Element ids, button names and generated
 * function names are all built from the two box names, so markup and script link up only when
 * those names match.
 */
package com.adventnet.assetexplorer.msp.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Each list arrives as two strings joined by SEPARATOR, one for values and one for display texts,
 * and piece i of each forms one option.
 */
public class MultiBoxTag extends TagSupport
{
	public int doStartTag()
	{
		// A fresh builder on each call means each rendering starts with empty output, even when
		// the container reuses this handler.
		buffer = new StringBuilder();
		
		buffer.append("<Table> ");
		
		// The global checkbox row comes first, and its script, written further down, hides or
		// shows the div opened below.
		if (showGC)
		{
			buffer.append("<tr> <td>");
			renderGlobalCheckbox();
			buffer.append("</td> </tr>");
		}
		
		if(showMoveAllAccCB){		
			buffer.append("<tr> <td>");
			showAllAccAssociateCB();
			buffer.append("</td> </tr>");
		}
		buffer.append("<tr>");
		// The div id '__multibox__render__<left>__<right>' is the one renderGCFunction looks up by
		// getElementById, so both places must build it the same way.
		buffer.append("<td> <div id='__multibox__render__" + bName[LEFT] + "__" + bName[RIGHT] + "'> <Table> <tr>");
		
		// A null title still emits an empty cell, so the three title cells stay aligned over the
		// left box, the button column and the right box.
		if (bTitle[LEFT] != null)
		{
			buffer.append("<td> " + bTitle[LEFT] + "</td>");
		}
		else {
			buffer.append("<td> &nbsp; </td>");
		}
		
		buffer.append("<td> &nbsp; </td>");
		
		if (bTitle[RIGHT] != null)
		{
			buffer.append("<td> " + bTitle[RIGHT] + "</td>");
		}
		else {
			buffer.append("<td> &nbsp; </td>");
		}
		
		buffer.append("</tr>");
		// Both selects span two rows, so the '>>' button sits bottom-aligned in the first row and
		// '<<' top-aligned in the second, meeting between the boxes.
		buffer.append("<tr> <td rowspan='2'>");

		renderSelectElement(LEFT);
		
		buffer.append("</td>");
		buffer.append("<td valign='bottom'>");
		
		// With the '__move' prefix that renderButton adds, the button name '__<left>_to_<right>'
		// becomes the name of the function renderJSFunction writes for the same direction.
		renderButton("__" + bName[LEFT] + "_to_" + bName[RIGHT], ">>");
		
		buffer.append("</td>");
		buffer.append("<td rowspan='2'>");
		
		renderSelectElement(RIGHT);
		
		buffer.append("</td>");
		buffer.append("</tr> <tr>");
		buffer.append("<td valign='top'>");

		renderButton("__" + bName[RIGHT] + "_to_" + bName[LEFT], "<<");
		
		buffer.append("</tr> </table> </td> </div>");
		buffer.append("</td> </tr>");
		buffer.append("</table>");
		
		// This runs after the right select has been rendered, because it may replace a null right
		// values string with an empty one.
		renderSelectedProperty();
		
		buffer.append("<script>");
		
		// The true flag makes the left-to-right function add moved values to the hidden field, and
		// the false flag makes the right-to-left function remove them.
		renderJSFunction(bName[LEFT], bName[RIGHT], true);
		renderJSFunction(bName[RIGHT], bName[LEFT], false);
		
		// The script comes after all the markup, so the immediate hide call in renderGCFunction
		// finds the div already in the page.
		if (showGC)
		{
			renderGCFunction();
		}
	 
		if(showMoveAllAccCB){			
			showAllAccAssociateCBFn();
		}
		
		buffer.append("</script>");
		
		// An IOException is only printed; the tag still returns normally and the body is
		// evaluated.
		try {
			this.pageContext.getOut().println(buffer.toString());
		}
		catch(IOException io)
		{
			io.printStackTrace();
		}
		
		return TagSupport.EVAL_BODY_INCLUDE;
	}
	
	/**
	 * Writes one select, taking each attribute from the box's own setting first and from the
	 * tag-wide setting only when the box's is unset.
	 */
	private void renderSelectElement(int pos)
	{
		buffer.append("<Select ");
		buffer.append("Name='" + bName[pos] + "' ");
		
		if (bId[pos] != null)
		{
			buffer.append(" Id='" + bId[pos] + "' ");
		}
		
		if (bMultiple[pos] != null)
		{
			buffer.append(" multiple");
		}
		
		if (bOnClick[pos] != null)
		{
			buffer.append(" onClick='" + bOnClick[pos] + "' ");
		}
		
		if (bOnChange[pos] != null)
		{
			buffer.append(" onChange='" + bOnChange[pos] + "' ");
		}
		
		if (bClass[pos] != null)
		{
			buffer.append(" Class='" + bClass[pos] + "' ");
		}
		
		if (bStyle[pos] != null)
		{
			buffer.append(" Style='" + bStyle[pos] + "' ");
		}
		
		if (bSize[pos] != null)
		{
			buffer.append(" Size='" + bSize[pos] + "' ");
		}
		
		if (bDisabled[pos])
		{
			buffer.append(" disabled ");
		}
		
		// Tag-wide class, style, size and disabled fill in only where the per-box value is absent,
		// so a box setting wins and no attribute is emitted twice.
		if (bClass[pos] == null && styleClass != null)
		{
			buffer.append(" Class='" + styleClass + "' ");
		}
		
		if (bStyle[pos] == null && style != null)
		{
			buffer.append(" Style='" + style + "' ");
		}
		
		if (bSize[pos] == null && size != null)
		{
			buffer.append(" Size='" + size + "' ");
		}
		
		if (bDisabled[pos] == false && disabled)
		{
			buffer.append(" disabled ");
		}
		
		buffer.append(" > ");
		
		try {
			// split takes a regular expression, but the separator holds no special characters, so
			// it matches literally. Trailing empty pieces are dropped, so 'a#----#b#----#' gives
			// two values. A null values or texts string throws NullPointerException here, and the
			// catch below turns that into a box with no options.
			String[] values = bValues[pos].split(SEPARATOR);
			String[] displayText = bDisplayTexts[pos].split(SEPARATOR);
			
			// Values and texts pair by position, so a count mismatch renders the select with no
			// options rather than mispairing them; for example, three values with two texts give
			// an empty box.
			if (values.length != displayText.length)
			{
				logger.log(Level.INFO, "Mismatch in length of DisplayText and Values");
			}
			else {
				// Sorting comes after the length check because sortByTree walks both arrays by the
				// same index.
				if (sort)
				{
					sortByTree(displayText, values);
				}
				
				for(int i = 0; i < values.length; i++)
				{
					renderOptionElement(values[i], displayText[i]);
				}
			}
		}
		catch(NullPointerException np)
		{
			logger.log(Level.INFO, "No option elements to render");
		}
		
		buffer.append("</select>");
	}
	
	/**
	 * Sorts both arrays in place by display text, in natural String order, so each value stays
	 * paired with its text. Options that share a text all stay, in their given order.
	 */
	private void sortByTree(String[] displayText, String[] values) {
		// For texts [b, a, b] and values [1, 2, 3], the map holds a->[2] and b->[1, 3], and the
		// loop below writes back texts [a, b, b] with values [2, 1, 3].
		TreeMap <String, List<String>> sort = new TreeMap<String, List<String>>();
		for(int k = 0; k < values.length; k++)
    	{
			sort.computeIfAbsent(displayText[k], text -> new ArrayList<String>()).add(values[k]);
    	}
    	Iterator<String> sortiter = sort.keySet().iterator();
    	// j advances through both arrays in step; the map holds every input pair, so j ends at
    	// values.length.
    	int j = 0;
    	while(sortiter.hasNext())
    	{
    		String text = sortiter.next();
    		for(String value : sort.get(text))
    		{
    			displayText[j] = text;
    			values[j] = value;
    			j++;
    		}
    	}
	}
	
	private void renderOptionElement(String value, String displayText)
	{
		// Pairs with a null or empty value or text are skipped, which also drops the empty first
		// piece that a leading separator gives in split.
		if (value != null && displayText != null && value.length() > 0 && displayText.length() > 0)
		{
			buffer.append("<option ");
			// Value and text pass through escapeHtml, so a quote in the data stays inside the
			// single-quoted attribute and '<' shows as text.
			buffer.append("value='" + escapeHtml(value) + "'");
			buffer.append(">");
			buffer.append(escapeHtml(displayText));
			buffer.append("</option>");
		}
	}
	
	/**
	 * Replaces the five characters that carry meaning in HTML text and attributes with entities;
	 * for example, a<b's becomes a&lt;b&#39;s. A null input is returned as null.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Buttons take only the tag-wide style, class and disabled settings; the per-box settings do
	 * not apply to them.
	 */
	private void renderButton(String name, String value)
	{
		buffer.append("<input type='button' ");
		buffer.append("name='" + name + "' ");
		
		buffer.append("value='" + value + "' ");
		
		if (buttonStyleClass != null)
		{
			buffer.append(" Class='" + buttonStyleClass + "' ");
		}
		
		if (buttonStyle != null)
		{
			buffer.append(" Style='" + buttonStyle + "' ");
		}
		
		if (disabled)
		{
			buffer.append(" disabled ");
		}
		
		// The handler name is '__move' plus the button name, for example '__move__L_to_R', which
		// matches the function name that renderJSFunction declares.
		buffer.append("onClick='" + "__move" + name + "(this.form)'");
		buffer.append(" />");
	}
	
	/**
	 * Writes a JavaScript function that moves every selected option from select 'from' to select
	 * 'to' in the form and keeps the hidden field selectedProperty in step: addToSelected true
	 * appends each moved value, and false removes it. Optional pre-move and post-move hook code is
	 * pasted verbatim at the start and end of the function body; which hook is used depends on
	 * whether 'to' is the right or the left box name.
	 */
	private void renderJSFunction(String from, String to, boolean addToSelected)
	{
		buffer.append("\r\n");
		buffer.append("function " + "__move" + "__" + from + "_to_" + to + "(form) {");
		
		//pre-move function
		if (to.equals(bName[RIGHT]) && preMoveRightFunction != null)
		{
			buffer.append(preMoveRightFunction);
		}
		else if (to.equals(bName[LEFT]) && preMoveLeftFunction != null)
		{
			buffer.append(preMoveLeftFunction);
		}
		
		buffer.append("var source = form." + from + ";");
		buffer.append("var target = form." + to + ";");
		buffer.append("var newOption;");
		
		// Prepending one separator puts a separator before every entry, so removal can match
		// separator+value+separator even for the first entry; the statement after the loop strips
		// it again. For example, moving 5 left with field '5#----#7#----#': the prepend gives
		// '#----#5#----#7#----#', the replace gives '#----#7#----#', and the final strip leaves
		// '7#----#'.
		buffer.append("form." + selectedProperty + ".value = '" + SEPARATOR + "'+" + "form." + selectedProperty + ".value;");
		
		// The loop runs from the last index down because source.remove(i) shifts the later
		// options, and going backwards keeps every unvisited index valid.
		buffer.append("for(var i=(source.length-1);i>=0;i--) {");
		buffer.append("if(source.options[i].selected) {");
		
		buffer.append("newOption = document.createElement('option');");
		buffer.append("newOption.text = source.options[i].text;");
		buffer.append("newOption.value = source.options[i].value;");
		
		if (addToSelected == true)
		{
			buffer.append("var selectedSites = form." + selectedProperty + ".value;");
			buffer.append("if(selectedSites == null) { selectedSites = \"\"; }");
			// Each added value is followed by a separator: field '5#----#' plus moved value 7
			// becomes '5#----#7#----#' once the leading separator is stripped.
			buffer.append("form." + selectedProperty + ".value = selectedSites + source.options[i].value + '" + SEPARATOR + "';");
		}
		else {
			buffer.append("var selectedSites = form." + selectedProperty + ".value;");
			// JavaScript replace with a string pattern changes only the first match, so one move
			// removes one occurrence of the value, and only where a separator follows it.
			buffer.append("form." + selectedProperty + ".value = selectedSites.replace('" + SEPARATOR + "'+" + " source.options[i].value + '" + SEPARATOR + "', '" + SEPARATOR + "');");
		}
		
		// add(option, null) appends the option at the end; the catch retries with the one-argument
		// form for browsers that reject the two-argument call.
		buffer.append("try { target.add(newOption, null);");
		buffer.append("} catch(ex) {");
		buffer.append("target.add(newOption); }");
		
		buffer.append("source.remove(i);");
		buffer.append("}");
		buffer.append("}");
		
		// Removes the first separator in the field, which is the one prepended at the start of
		// this function.
		buffer.append("form." + selectedProperty + ".value = (form." + selectedProperty + ".value).replace('" + SEPARATOR + "','');");
		
		//post-move function
		if (to.equals(bName[RIGHT]) && postMoveRightFunction != null)
		{
			buffer.append(postMoveRightFunction);
		}
		else if (to.equals(bName[LEFT]) && postMoveLeftFunction != null)
		{
			buffer.append(postMoveLeftFunction);
		}
		
		buffer.append("}");
	}
	
	/**
	 * The hidden field starts with the right box's values string as given, so on submit it holds
	 * the right box's contents even if nothing was moved.
	 */
	private void renderSelectedProperty()
	{
		// A null right list is stored back as an empty string, so the field renders value=''
		// rather than the text null that concatenating escapeHtml(null) would give.
		if (bValues[RIGHT] == null)
		{
			bValues[RIGHT] = "";
		}
		
		buffer.append("<input type='hidden' name='" + selectedProperty + "' value='" + escapeHtml(bValues[RIGHT]) + "' />");
	}
	
	/**
	 * Clicking this checkbox calls the '__globalCX__' function named after gcName that
	 * renderGCFunction writes; gcText follows the input as its label.
	 */
	private void renderGlobalCheckbox()
	{
		buffer.append("<input type='checkbox' name='" + gcName + "' value='" + gcValue + "'");
		buffer.append("onClick='" + "__globalCX__" + gcName + "(this.form)'");
		
		if (gcChecked)
		{
			buffer.append(" checked ");
		}
		
		if (gcStyle != null)
		{
			buffer.append(" style='" + gcStyle + "' ");
		}
		
		if (gcStyleClass != null)
		{
			buffer.append(" class='" + gcStyleClass + "' ");
		}
		
		if (gcId != null)
		{
			buffer.append(" id='" + gcId + "' ");
		}
		
		if (gcDisabled)
		{
			buffer.append(" disabled ");
		}
			
		buffer.append(" />");
		buffer.append(gcText);
	}
	
	/**
	 * Rendering and loading of move all element to right and left function 
	*/
	private void showAllAccAssociateCB(){
		// This checkbox has no checked setting, so it always renders unchecked; its click handler
		// is the function that showAllAccAssociateCBFn writes.
		buffer.append("<input type='checkbox' name='").append(moveAllAccCBName).append("' value='").append(moveAllAccCBValue).append("'");
		buffer.append(" onClick='__allAccAssociateCB__").append(moveAllAccCBName).append("(this.form)'");
		
		if (moveAllAccCBStyle != null)
		{
			buffer.append(" style='").append(moveAllAccCBStyle).append("' ");
		}
		
		if (moveAllAccCBStyleClass != null)
		{
			buffer.append(" class='").append(moveAllAccCBStyleClass).append("' ");
		}
		
		if (moveAllAccCBId != null)
		{
			buffer.append(" id='").append(moveAllAccCBId).append("' ");
		}
		
		if (moveAllAccCBDisabled)
		{
			buffer.append(" disabled ");
		}
			
		buffer.append(" />");
		buffer.append(moveAllAccCBText);
	}
	
	/**
	 * When the box is checked, the generated handler selects every left option and calls the
	 * left-to-right move function; when unchecked, it selects every right option and moves them
	 * back, so the same code the buttons use updates the hidden field.
	 */
	private void showAllAccAssociateCBFn(){
		buffer.append("\nfunction __allAccAssociateCB__").append(moveAllAccCBName).append("(frm) {");
		buffer.append("if(frm.").append(moveAllAccCBName).append(".checked) {");
		buffer.append("for(var i=0;i<frm.").append(bName[LEFT]).append(".options.length;i++) {");
		buffer.append("frm.").append(bName[LEFT]).append(".options[i].selected = true;");
		buffer.append("}");
		buffer.append("__move__").append(bName[LEFT]).append("_to_").append(bName[RIGHT]).append("(frm);");
		buffer.append("} else {");
		buffer.append("for(var i=0;i<frm.").append(bName[RIGHT]).append(".options.length;i++) {");
		buffer.append("frm.").append(bName[RIGHT]).append(".options[i].selected = true;");
		buffer.append("}");
		buffer.append("__move__").append(bName[RIGHT]).append("_to_").append(bName[LEFT]).append("(frm);");
		buffer.append("}");
		buffer.append("}");
	}
	
	
	/**
	 * Called inside the script block, so this first statement runs as the page loads and hides the
	 * box area when the checkbox starts checked.
	 */
	private void renderGCFunction()
	{
		if (gcChecked)
		{
			buffer.append("document.getElementById('" + "__multibox__render__" + bName[LEFT] + "__" + bName[RIGHT] + "').style.display = 'none';");
		}
		
		// The gcOnClick code runs before the toggle; checked hides the two boxes, and unchecked
		// shows them again with display inline.
		buffer.append("function " + "__globalCX__" + gcName + "(frm) {");
		
		if (gcOnClick != null)
		{
			buffer.append(gcOnClick + ";");
		}
		
		buffer.append("if(frm." + gcName + ".checked) {");
		buffer.append("document.getElementById('" + "__multibox__render__" + bName[LEFT] + "__" + bName[RIGHT] + "').style.display = 'none'");
		buffer.append("} else {");
		buffer.append("document.getElementById('" + "__multibox__render__" + bName[LEFT] + "__" + bName[RIGHT] + "').style.display = 'inline'");
		buffer.append("}");
		buffer.append("}");
	}
	
	/**
	 * Clears the buffer, the tag-wide strings and the per-box arrays except the titles; the
	 * boolean flags, hook code and checkbox settings keep their values.
	 */
	public void release()
	{
		buffer = null;
		
		styleClass = null;
		style = null;
		size = null;
		
		buttonStyle = null;
		buttonStyleClass = null;
		
		selectedProperty = null;
		
		bName = null;
		bId = null;
		bClass = null;
		bStyle = null;
		bSize = null;
		
		bValues = null;
		bDisplayTexts = null;
		
		bMultiple = null;
		bOnChange = null;
		bOnClick = null;
		
		bDisabled = null;
	}
	
	public void setStyleClass(String styleClass)
	{
		this.styleClass = styleClass;
	}
	
	public void setStyle(String style)
	{
		this.style = style;
	}
	
	public void setSize(String size)
	{
		this.size = size;
	}
	
	public void setButtonStyle(String buttonStyle)
	{
		this.buttonStyle = buttonStyle;
	}
	
	public void setButtonStyleClass(String buttonStyleClass)
	{
		this.buttonStyleClass = buttonStyleClass;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public void setSelectedProperty(String selectedProperty)
	{
		this.selectedProperty = selectedProperty;
	}
	
	public void setPreMoveRightFunction(String preMoveRightFunction)
	{
		this.preMoveRightFunction = preMoveRightFunction;
	}
	
	public void setPostMoveRightFunction(String postMoveRightFunction)
	{
		this.postMoveRightFunction = postMoveRightFunction;
	}
	
	public void setPreMoveLeftFunction(String preMoveLeftFunction)
	{
		this.preMoveLeftFunction = preMoveLeftFunction;
	}
	
	public void setPostMoveLeftFunction(String postMoveLeftFunction)
	{
		this.postMoveLeftFunction = postMoveLeftFunction;
	}
	
	public void setLeftName(String leftName)
	{
		bName[LEFT] = leftName;
	}
	
	protected String getLeftName()
	{
		return bName[LEFT];
	}
	
	public void setLeftId(String leftId)
	{
		bId[LEFT] = leftId;
	}
	
	public void setLeftClass(String leftClass)
	{
		bClass[LEFT] = leftClass;
	}
	
	public void setLeftStyle(String leftStyle)
	{
		bStyle[LEFT] = leftStyle;
	}
	
	public void setLeftSize(String leftSize)
	{
		bSize[LEFT] = leftSize;
	}
	
	public void setLeftValues(String leftValues)
	{
		bValues[LEFT] = leftValues;
	}
	
	protected String getLeftValues()
	{
		return bValues[LEFT];
	}
	
	public void setLeftDisplayTexts(String leftDisplayTexts)
	{
		bDisplayTexts[LEFT] = leftDisplayTexts;
	}
	
	public void setLeftMultiple(String leftMultiple)
	{
		bMultiple[LEFT] = leftMultiple;
	}
	
	public void setLeftOnChange(String leftOnChange)
	{
		bOnChange[LEFT] = leftOnChange;
	}
	
	public void setLeftOnClick(String leftOnClick)
	{
		bOnClick[LEFT] = leftOnClick;
	}
	
	public void setLeftDisabled(boolean leftDisabled)
	{
		bDisabled[LEFT] = leftDisabled;
	}
	
	public void setLeftTitle(String leftTitle)
	{
		bTitle[LEFT] = leftTitle;
	}
	
	public void setRightName(String rightName)
	{
		bName[RIGHT] = rightName;
	}
	
	protected String getRightName()
	{
		return bName[RIGHT];
	}
	
	public void setRightId(String rightId)
	{
		bId[RIGHT] = rightId;
	}
	
	public void setRightClass(String rightClass)
	{
		bClass[RIGHT] = rightClass;
	}
	
	public void setRightStyle(String rightStyle)
	{
		bStyle[RIGHT] = rightStyle;
	}
	
	public void setRightSize(String rightSize)
	{
		bSize[RIGHT] = rightSize;
	}
	
	public void setRightValues(String rightValues)
	{
		bValues[RIGHT] = rightValues;
	}
	
	protected String getRightValues()
	{
		return bValues[RIGHT];
	}
	
	public void setRightDisplayTexts(String rightDisplayTexts)
	{
		bDisplayTexts[RIGHT] = rightDisplayTexts;
	}
	
	public void setRightMultiple(String rightMultiple)
	{
		bMultiple[RIGHT] = rightMultiple;
	}
	
	public void setRightOnChange(String rightOnChange)
	{
		bOnChange[RIGHT] = rightOnChange;
	}
	
	public void setRightOnClick(String rightOnClick)
	{
		bOnClick[RIGHT] = rightOnClick;
	}
	
	public void setRightDisabled(boolean rightDisabled)
	{
		bDisabled[RIGHT] = rightDisabled;
	}
	
	public void setRightTitle(String rightTitle)
	{
		bTitle[RIGHT] = rightTitle;
	}
	
	public void setSortList(boolean sortList)
	{
		this.sort = sortList;
	}
	
	public void setShowGlobalCheckbox(boolean showGC)
	{
		this.showGC = showGC;
	}
	
	public void setGlobalCheckboxChecked(boolean gcChecked)
	{
		this.gcChecked = gcChecked;
	}
	
	protected boolean getGlobalCheckboxChecked()
	{
		return gcChecked;
	}
	
	public void setGlobalCheckboxName(String gcName)
	{
		this.gcName = gcName;
	}
	
	public void setGlobalCheckboxValue(String gcValue)
	{
		this.gcValue = gcValue;
	}
	
	public void setGlobalCheckboxText(String gcText)
	{
		this.gcText = gcText;
	}
	
	public void setGlobalCheckboxStyle(String gcStyle)
	{
		this.gcStyle = gcStyle;
	}
	
	public void setGlobalCheckboxStyleClass(String gcStyleClass)
	{
		this.gcStyleClass = gcStyleClass;
	}
	
	public void setGlobalCheckboxId(String gcId)
	{
		this.gcId = gcId;
	}
	
	public void setGlobalCheckboxOnClick(String gcOnClick)
	{
		this.gcOnClick = gcOnClick;
	}
	
	public void setGlobalCheckboxDisabled(boolean gcDisabled)
	{
		this.gcDisabled = gcDisabled;
	}
	
	/**
	* Checkbox to move all the associate to right and left
	*/

	public void setShowMoveAllAccCB(boolean showMoveAllAccCB)
	{
		this.showMoveAllAccCB = showMoveAllAccCB;
	}
	
	public void setMoveAllAccCBValue(String moveAllAccCBValue)
	{
		this.moveAllAccCBValue = moveAllAccCBValue;
	}
	
	public void setMoveAllAccCBName(String moveAllAccCBName)
	{
		this.moveAllAccCBName = moveAllAccCBName;
	}
	
	public void setMoveAllAccCBText(String moveAllAccCBText)
	{
		this.moveAllAccCBText = moveAllAccCBText;
	}
	
	public void setMoveAllAccCBStyle(String moveAllAccCBStyle)
	{
		this.moveAllAccCBStyle = moveAllAccCBStyle;
	}
	
	public void setMoveAllAccCBStyleClass(String moveAllAccCBStyleClass)
	{
		this.moveAllAccCBStyleClass = moveAllAccCBStyleClass;
	}
	
	public void setMoveAllAccCBId(String moveAllAccCBId)
	{
		this.moveAllAccCBId = moveAllAccCBId;
	}
	
	public void setMoveAllAccCBDisabled(boolean moveAllAccCBDisabled)
	{
		this.moveAllAccCBDisabled = moveAllAccCBDisabled;
	}
	
	private StringBuilder buffer = null;
	
	private String styleClass;
	private String style;
	/**
	 * Default row count for both selects, overridden per box by leftSize or rightSize, or for both
	 * boxes by setSize.
	 */
	private String size = "5";
	private boolean disabled;
	
	private String buttonStyle;
	private String buttonStyleClass;
	
	private String selectedProperty;
	
	/**
	 * Each two-slot array is indexed by LEFT (0) or RIGHT (1).
	 */
	private String[] bName = new String[2];
	private String[] bId = new String[2];
	private String[] bClass = new String[2];
	private String[] bStyle = new String[2];
	private String[] bSize = new String[2];
	/**
	 * bValues and bDisplayTexts hold SEPARATOR-joined lists whose pieces pair by position.
	 */
	private String[] bValues = new String[2];
	private String[] bDisplayTexts = new String[2];
	private String[] bMultiple = new String[2];
	private String[] bOnChange = new String[2];
	private String[] bOnClick = new String[2];
	private String[] bTitle = new String[2];
	/**
	 * A box's own disabled flag; the tag-wide disabled flag applies only when this is false.
	 */
	private boolean[] bDisabled = new boolean[2];
	
	/**
	 * On by default, so options are reordered by display text unless sortList is set to false.
	 */
	private boolean sort = true;
	
	private String preMoveRightFunction;
	private String postMoveRightFunction;
	
	private String preMoveLeftFunction;
	private String postMoveLeftFunction;
	
	private boolean showGC = false;
	private boolean gcChecked;
	private String gcName;
	private String gcValue;
	private String gcText;
	private String gcStyle;
	private String gcStyleClass;
	private String gcId;
	private String gcOnClick;
	private boolean gcDisabled;
	
	private boolean showMoveAllAccCB = false;
	
	private String moveAllAccCBName;
	private String moveAllAccCBValue;
	private String moveAllAccCBText;
	private String moveAllAccCBStyle;
	private String moveAllAccCBStyleClass;
	private String moveAllAccCBId;
	private boolean moveAllAccCBDisabled;
	
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	
	/**
	 * Joins the entries in the values and display-text attributes and in the hidden field that the
	 * script maintains.
	 */
	protected static final String SEPARATOR = "#----#";
	
	private static Logger logger = Logger.getLogger(MultiBoxTag.class.getName());
}
