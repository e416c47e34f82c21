/*
 * Tests the export engine through the providerlib types, with a fresh factory engine per test and
 * jobs built from name/value pairs. A properties file is written into the current folder just long
 * enough for setParam to read it. The tests pin the parameter mapping, the run of at least ten
 * seconds, refusal and abort, carrying the old INI over, and factory reuse.
 */
package com.dratetro.dms.longgopexport;

import static org.junit.Assert.*;

import com.dratetro.dms.providerlib.Provider;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LongGOPExportEngineTest
{
	/**
	 * This Provider has no window, so its logger only prints.
	 */
	private LoggerInterface logger = new Provider().GetLogger();
	private LongGOPExportEngineFactory factory = new LongGOPExportEngineFactory();
	private LongGOPExportEngine engine;

	@Before
	public void createEngine() throws Exception
	{
		engine = (LongGOPExportEngine) factory.CreateEngine(logger);
		engine.setParam("WorkgroupName", "WG");
	}

	@After
	public void destroyEngine()
	{
		// Destroy drops the factory's engine, so the next test's CreateEngine gets a new one.
		factory.Destroy();
	}

	private static JOB job(String id, String... namesAndValues)
	{
		JobParameterList params = new JobParameterList();
		// Arguments alternate name and value; an odd count fails on the last name.
		for (int k = 0; k < namesAndValues.length; k += 2)
			params.add(new Parameter(namesAndValues[k], namesAndValues[k + 1]));
		return new JOB(id, params);
	}

	private void loadProperties(String text) throws Exception
	{
		File properties = new File("ParamsLongGOPExport.properties");
		Files.write(properties.toPath(), text.getBytes());
		try
		{
			// The test relies on setParam reading the file at once, since the file is deleted
			// right after.
			engine.setParam("WorkgroupName", "WG");
		}
		finally
		{
			properties.delete();
		}
	}

	@Test
	public void encodeJobForwardsItsParametersAndCompletes() throws Exception
	{
		loadProperties("Translate_Quality=Bitrate\nParam1=Wrapper\nValue1=MXF\n");
		long start = System.currentTimeMillis();
		// The credentials split as MMCredentials splits them: host mmhost, user editor, password
		// secret.
		engine.StartJob(job("7", "mmCredentials", "editor:secret@mmhost", "mob", "M42", "Quality", "50"));
		assertEquals("mmhost editor secret M42", engine.GetParam("SourceHost") + " " + engine.GetParam("UserName") + " "
			+ engine.GetParam("Password") + " " + engine.GetParam("MobID"));
		// With Translate_Quality=Bitrate, the job's Quality 50 is expected under Bitrate with
		// Quality left empty; Param1 and Value1 add Wrapper=MXF.
		assertEquals("50", engine.GetParam("Bitrate"));
		assertEquals("", engine.GetParam("Quality"));
		assertEquals("MXF", engine.GetParam("Wrapper"));
		ProviderJOBresults status;
		// Polls each second until the status leaves Processing; the run must last at least ten
		// seconds and end at 100 percent.
		while ("Processing".equals((status = engine.GetStatus()).GetStatus()))
			Thread.sleep(1000);
		assertTrue(System.currentTimeMillis() - start >= 10000);
		assertEquals(100, status.GetPerCentDone());
		assertEquals("Complete", status.GetStatus());
		assertFalse(engine.isRunning());
		assertTrue(engine.GetResult(), engine.GetResult().contains("M42"));
	}

	@Test
	public void jobWithoutCredentialsTakesThemFromTheProperties() throws Exception
	{
		loadProperties("AB_Host=abhost\nAB_User=abuser\nAB_PW=abpw\n");
		engine.StartJob(job("10", "Moniker", "clip"));
		// The job has no mmCredentials, so the AB_ keys of the properties are expected to fill
		// ABHost, ABUser and ABPW.
		assertEquals("abhost abuser abpw", engine.GetParam("ABHost") + " " + engine.GetParam("ABUser") + " " + engine.GetParam("ABPW"));
	}

	@Test
	public void eachEngineReportsItsOwnJob() throws Exception
	{
		engine.StartJob(job("11", "Moniker", "clip"));
		// A second engine, made directly rather than by the factory, must not change what the
		// first reports.
		new LongGOPExportEngine(logger).StartJob(job("12", "Moniker", "other"));
		assertEquals("11", engine.GetStatus().GetJobID());
	}

	@Test
	public void jobWithoutMobOrMonikerIsRefusedWithTheEngineError()
	{
		ProviderException e = assertThrows(ProviderException.class, () -> engine.StartJob(job("8", "Quality", "50")));
		// The refusal message is expected to embed the engine's own text for its last error.
		String error = engine.GetErrorString(engine.GetLastError());
		assertNotEquals("", error);
		assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to start the job [") && e.getMessage().contains(error));
	}

	@Test
	public void abortedJobStopsAndHasNoStatusOrResults() throws Exception
	{
		engine.StartJob(job("9", "Moniker", "clip"));
		engine.AbortJob();
		assertFalse(engine.isRunning());
		assertEquals(LongGOPExportEngineState.ENGINE_STOPPED, LongGOPExportEngineState.toState(engine.GetState()));
		assertThrows(ProviderException.class, engine::GetResults);
		// GetStatus answers Processing for 10 s after a start
		Thread.sleep(10000);
		assertThrows(ProviderException.class, engine::GetStatus);
	}

	@Test
	public void oldIniIsCarriedToTheNewPlace() throws Exception
	{
		String home = System.getProperty("user.home");
		// Provider's path helpers read user.home on each call, so an empty temp folder isolates
		// the test; finally restores the property for later tests.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		try
		{
			assertFalse(LongGOPExportConfiguration.isLongGOPExportConfigured());
			File oldIni = new File(Provider.getOldUserApplicationPath(LongGOPExportConfiguration.APP_NAME) + LongGOPExportConfiguration.INI_FILENAME);
			oldIni.getParentFile().mkdirs();
			Files.write(oldIni.toPath(), "WorkgroupName=WG\n".getBytes());
			// Only the old INI exists, and the check is expected to copy it to the .config path
			// that the next lines read.
			assertTrue(LongGOPExportConfiguration.isLongGOPExportConfigured());
			File newIni = new File(Provider.getUserApplicationPath(LongGOPExportConfiguration.APP_NAME) + LongGOPExportConfiguration.INI_FILENAME);
			assertEquals("WorkgroupName=WG", Files.readAllLines(newIni.toPath()).get(0));
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void factoryReusesItsEngineUntilDestroy() throws Exception
	{
		assertSame(engine, factory.CreateEngine(logger));
		factory.Destroy();
		// The first argument is evaluated before the assignment, so the old engine is compared
		// with the one made after Destroy.
		assertNotSame(engine, engine = (LongGOPExportEngine) factory.CreateEngine(logger));
	}
}
