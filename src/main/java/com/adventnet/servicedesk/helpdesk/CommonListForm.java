package com.adventnet.servicedesk.helpdesk;

/**
 * <p>One entry of a list: its id and the name shown.</p>
 */
public class CommonListForm
{
	private String id;
	private String name;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
