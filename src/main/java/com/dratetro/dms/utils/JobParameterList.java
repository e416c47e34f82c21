/*
 * A Vector of Parameter that keeps order and duplicates; GetParameter matches names exactly and
 * case-sensitively.
 */
package com.dratetro.dms.utils;

import java.util.Vector;

/**
 * A job's parameters, in the order the job gave them.
 */
public class JobParameterList extends Vector<Parameter>
{
	/**
	 * The first parameter of that name, or null.
	 */
	public Parameter GetParameter(String name)
	{
		for (Parameter p : this)
		{
			if (p.getName().equals(name))
				return p;
		}
		return null;
	}
}
