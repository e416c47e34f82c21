/*
 * Splits a credentials string at its last '@' into host and user part, then splits the user part
 * at its first ':'.
 */
package com.dratetro.dms.utils;

/**
 * Credentials of a media manager written "user:password@host". User and password are null where
 * absent ("host", "user@host").
 */
public class MMCredentials
{
	private String m_strHost;
	private String m_strUser = null;
	private String m_strPassword = null;

	public MMCredentials(String credentials)
	{
		// The last '@' and the first ':' let a password hold either: "u:p@ss@h" gives user u,
		// password p@ss, host h; "@h" gives an empty user, not null.
		int at = credentials.lastIndexOf('@');
		m_strHost = credentials.substring(at + 1);
		if (at < 0)
			return;
		String user = credentials.substring(0, at);
		int colon = user.indexOf(':');
		m_strUser = colon < 0 ? user : user.substring(0, colon);
		if (colon >= 0)
			m_strPassword = user.substring(colon + 1);
	}

	public String getMMHost() { return m_strHost; }
	public String getMMUser() { return m_strUser; }
	public String getMMPassword() { return m_strPassword; }
}
