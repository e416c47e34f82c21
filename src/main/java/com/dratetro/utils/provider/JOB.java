/*
 * Pairs a job id with its parameter list; equals is not overridden, so Provider's vector finds and
 * removes jobs by identity.
 */
package com.dratetro.utils.provider;

import com.dratetro.dms.utils.JobParameterList;

/**
 * A job from the broker: its id and its parameters.
 */
public class JOB
{
	private String m_strJobID;
	private JobParameterList m_params;

	public JOB(String jobID, JobParameterList params)
	{
		m_strJobID = jobID;
		m_params = params;
	}

	public String GetJobID() { return m_strJobID; }
	public JobParameterList GetJobParams() { return m_params; }
}
