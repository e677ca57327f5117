package com.adventnet.servicedesk.utils;

/**
 * <p>Hands out the utils of the multi-account (MSP) help desk.</p>
 */
public class MSPFactory
{
	private static final AccountUtil ACCOUNT_UTIL = new AccountUtil();

	public static AccountUtil getAccountUtil()
	{
		return ACCOUNT_UTIL;
	}
}
