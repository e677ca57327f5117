/*
 * Loads the ApplicationResources bundle for the request's locale through one shared instance.
 * ResourceBundle.getBundle falls back to less specific bundles when no exact match exists.
 */
package com.adventnet.servicedesk.utils;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>The help desk's texts, ApplicationResources.properties, in the request's locale.</p>
 */
public class ResourcesUtil
{
	private static final ResourcesUtil INSTANCE = new ResourcesUtil();

	public static ResourcesUtil getInstance()
	{
		return INSTANCE;
	}

	public ResourceBundle getResourceBundle(HttpServletRequest request)
	{
		return ResourceBundle.getBundle("ApplicationResources", request.getLocale());
	}
}
