/*
 * Base state for an engine: the job it last started and the parameter properties, which
 * SetPropertyFileName replaces from a file and which subclasses read through m_paramProperties. A
 * load failure is only logged, through the logger given at construction.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.provider.JOB;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The base of an engine: the job it runs and the properties of its parameters file.
 */
public class GenericEngine
{
	/**
	 * The job that StartJob was last given.
	 */
	protected JOB _myJob = null;
	/**
	 * What the file named by SetPropertyFileName holds; empty until then.
	 */
	protected Properties m_paramProperties = new Properties();
	private LoggerInterface m_logger;

	public GenericEngine(LoggerInterface log)
	{
		m_logger = log;
	}

	/**
	 * Loads the properties file, relative to the current folder; a missing file leaves them empty.
	 */
	public void SetPropertyFileName(String name)
	{
		// A fresh set comes first, so the keys of an earlier file are dropped even when this file
		// cannot be read.
		m_paramProperties = new Properties();
		try (FileInputStream in = new FileInputStream(name))
		{
			m_paramProperties.load(in);
		}
		catch (IOException e)
		{
			m_logger.Log("no properties loaded: " + e, 2, "Engine", "SetPropertyFileName");
		}
	}
}
