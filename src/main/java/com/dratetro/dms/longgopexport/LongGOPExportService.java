/*
 * Runs a single-job export service process. It registers a shutdown hook that stops the provider,
 * initialises the workgroup process setup, then configures a Provider with its ini file, help
 * topics and instance and dongle flags. It then installs an engine factory, creates one engine
 * that is given the provider's workgroup name, and starts the provider; the static provider field
 * is shared with the hook.
 */
package com.dratetro.dms.longgopexport;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.Provider;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

public class LongGOPExportService
{
	private static Provider provider = null;

	public static void main(String[] args) throws Exception
	{
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			@Override
			public void run()
			{
				System.out.println("shutdown hook begin");
				// The hook can run before the provider is assigned, for example if setup throws
				// first.
				if (provider != null)
					provider.stop();
				System.out.println("shutdown hook end");
			}
		});

		// ensure that the workgroup process setup is intialised first
		WorkgroupProcessSetup.getInstance();

		provider = new Provider();
		provider.setAppName ("Avid Interplay STP Encode");
		provider.setServiceName ("com.dratetro.dms.longgopexport");
		provider.setMaxJobsSupported (1);
		provider.setIniFileName ("STPEncode.ini");
		boolean isLongGOPExportConfigured = LongGOPExportConfiguration.isLongGOPExportConfigured();
		if (!isLongGOPExportConfigured)
		{
			// When export is not configured, the extra ini parameters are set to an empty string.
			provider.setIniFileExtraParams ("");
		}
		provider.setDMSHelpTopic ("IDH_STPEncode");
		provider.setProviderSettingsHelpTopic ("IDH_Broker");
		provider.setAllowMultipleInstances (false);
		provider.setDongleCheck (false);
		provider.setDongleKey ("com.dratetro.dms.dongle.STPEncode");
		provider.setUserVisibleAppName("STPEncode");
		provider.setWindowService (false);

        provider.setStartFramework(true);

        LongGOPExportEngineFactory engFactory = new LongGOPExportEngineFactory();
        provider.SetEngineFactory(engFactory);
        provider.init();
        provider.windowInit();

        // the engine gets the workgroup name
        IEngine ie = engFactory.CreateEngine (provider.GetLogger());

        ie.setParam ("WorkgroupName", provider.getWorkgroupName());

        // The engine must be set before start, which runs the provider with it.
        provider.setEngine (ie);
        provider.start();
	}
}
