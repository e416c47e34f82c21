/*
 * A lazily made singleton: getInstance is synchronized, so concurrent first calls still share one
 * instance, and the private constructor allows no other.
 */
package com.dratetro.workgroup.setup;

/**
 * The process-wide workgroup setup, made once, before anything else of the process.
 */
public class WorkgroupProcessSetup
{
	private static WorkgroupProcessSetup m_instance = null;

	private WorkgroupProcessSetup()
	{
	}

	public static synchronized WorkgroupProcessSetup getInstance()
	{
		if (m_instance == null)
			m_instance = new WorkgroupProcessSetup();
		return m_instance;
	}
}
