/*
 * An immutable name and value; Provider gives an empty value for a word without '='.
 */
package com.dratetro.dms.utils;

/**
 * One job parameter: a name and its value.
 */
public class Parameter
{
	private String m_strName;
	private String m_strValue;

	public Parameter(String name, String value)
	{
		m_strName = name;
		m_strValue = value;
	}

	public String getName() { return m_strName; }
	public String getValue() { return m_strValue; }
}
