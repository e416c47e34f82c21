/*
 * Provider polls isReadyToConnect before connecting, then calls StartJob and GetStatus each
 * second, setJobResults and GetResult at the end, setState("Idle") after each job, IsThisYourJob
 * then AbortJob for ABORT, and kill on stop.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

/**
 * An engine that runs the broker's jobs for a Provider.
 */
public interface IEngine
{
	void setParam(String key, String value);
	boolean isReadyToConnect() throws ProviderException;
	void StartJob(JOB job) throws ProviderException;
	ProviderJOBresults GetStatus() throws ProviderException;
	String GetResult();
	void setJobResults(ProviderJOBresults jobResults);
	void setState(String state);
	boolean IsThisYourJob(String id);
	void AbortJob();
	void kill();
}
