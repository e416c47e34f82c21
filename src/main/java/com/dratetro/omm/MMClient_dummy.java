/*
 * Keeps the host passed to its constructor in a private field.
 */
package com.dratetro.omm;

/**
 * A client of the media manager at a host that does no calls: it only holds the host.
 */
public class MMClient_dummy
{
	private String m_strHost;

	public MMClient_dummy(String host)
	{
		m_strHost = host;
	}
}
