/*
 * A plain holder an engine fills for GetStatus; Provider reads the status, the percent done and
 * the error, and the tests check the job id.
 */
package com.dratetro.utils.provider;

/**
 * What an engine reports on its job: status ("Processing", "Error" or "Complete"), percent done,
 * native state and error text.
 */
public class ProviderJOBresults
{
	private int m_nJobIndex;
	private String m_strJobID;
	private int m_nPerCentDone;
	/**
	 * Null until set; Provider then treats the job as finished, since it tests only for Processing
	 * and Error.
	 */
	private String m_strStatus;
	private int m_nRemainingTime;
	private int m_nState;
	/**
	 * Empty by default, so an Error status without text still sends an ERROR line with the id.
	 */
	private String m_strError = "";

	public void SetJobIndex(int index) { m_nJobIndex = index; }
	public void SetJobID(String id) { m_strJobID = id; }
	public void SetPerCentDone(int percent) { m_nPerCentDone = percent; }
	public void SetStatus(String status) { m_strStatus = status; }
	public void SetRemainingTime(int seconds) { m_nRemainingTime = seconds; }
	public void SetState(int state) { m_nState = state; }
	public void SetError(String error) { m_strError = error; }

	public String GetJobID() { return m_strJobID; }
	public int GetPerCentDone() { return m_nPerCentDone; }
	public String GetStatus() { return m_strStatus; }
	public int GetState() { return m_nState; }
	public String GetError() { return m_strError; }
}
