/*
 * The checked error of engines and Provider; Provider sends its message to the broker after the
 * job id.
 */
package com.dratetro.utils.provider;

public class ProviderException extends Exception
{
	public ProviderException(String message)
	{
		super(message);
	}

	/**
	 * The reason follows the message, which ends with a space where one is wanted.
	 */
	public ProviderException(String message, String reason)
	{
		super(message + reason);
	}
}
