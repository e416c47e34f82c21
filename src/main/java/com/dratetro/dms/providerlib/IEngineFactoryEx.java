/*
 * Makes engines given a logger; Provider calls Destroy when it stops.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;

public interface IEngineFactoryEx
{
	IEngine CreateEngine(LoggerInterface log) throws Exception;
	void Destroy();
	boolean isReuseEngineSupported();
}
