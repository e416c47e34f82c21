/*
 * Starts the service as a child JVM on a temp home that holds its INI, accepts its connection on a
 * loopback socket and then speaks the broker's line protocol. Both tests share that connection,
 * and each ends with no job running, so their order does not matter.
 */
package com.dratetro.dms.longgopexport;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the service in its own JVM as its users start it, and plays the broker's side.
 */
public class LongGOPExportServiceTest
{
	private static ServerSocket broker;
	private static Process service;
	private static BufferedReader in;
	private static PrintWriter out;

	@BeforeClass
	public static void startService() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		// Port 0 takes a free port, which the INI then names as BrokerPort.
		broker = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		File ini = new File(home, ".config/" + LongGOPExportConfiguration.APP_NAME + "/" + LongGOPExportConfiguration.INI_FILENAME);
		ini.getParentFile().mkdirs();
		Files.write(ini.toPath(), ("WorkgroupName=WG\nBrokerHost=127.0.0.1\nBrokerPort=" + broker.getLocalPort() + "\n").getBytes());
		// Headless, so windowInit opens nothing; user.home points Provider's INI lookup at the
		// temp home.
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home, "-Djava.awt.headless=true",
			"-Djava.library.path=" + new File("target/native").getAbsolutePath(), "-cp", new File("target/classes").getAbsolutePath(),
			LongGOPExportService.class.getName()).directory(home).redirectErrorStream(true).redirectOutput(new File(home, "service.log")).start();
		// The accept and every read give up after 30 s instead of hanging.
		broker.setSoTimeout(30000);
		Socket connection = broker.accept();
		connection.setSoTimeout(30000);
		in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		out = new PrintWriter(connection.getOutputStream(), true);
		// REGISTER carries the service name and the INI's WorkgroupName.
		assertEquals("REGISTER com.dratetro.dms.longgopexport WG", in.readLine());
	}

	@AfterClass
	public static void stopService() throws Exception
	{
		service.destroy();
		service.waitFor();
		broker.close();
	}

	/**
	 * Skips lines with the given prefix, such as the STATUS lines sent each second, and returns
	 * the first other line.
	 */
	private static String next(String skipped) throws IOException
	{
		String line = in.readLine();
		while (line.startsWith(skipped))
			line = in.readLine();
		return line;
	}

	@Test
	public void jobIsReportedUntilDone() throws Exception
	{
		out.println("JOB 1 mob=M42 mmCredentials=editor:secret@mmhost");
		// The first poll comes after one second, expected at 1 percent.
		assertEquals("STATUS 1 Processing 1", in.readLine());
		String line = next("STATUS 1 Processing ");
		assertTrue(line, line.startsWith("DONE 1 ") && line.contains("M42"));
	}

	@Test
	public void busyAbortAndRefusedJobs() throws Exception
	{
		out.println("JOB 2 mob=M1");
		assertEquals("STATUS 2 Processing 1", in.readLine());
		out.println("JOB 3 mob=M2");
		// Job 2 holds the only slot, so job 3 is refused without reaching the engine.
		assertEquals("ERROR 3 busy", next("STATUS 2 "));
		out.println("ABORT 99");
		assertEquals("ERROR 99 not running here", next("STATUS 2 "));
		out.println("ABORT 2");
		// Abort drops job 2 under the lock that polls take, so the next line read is job 4's
		// reply.
		assertEquals("ABORTED 2", next("STATUS 2 "));
		out.println("JOB 4 Quality=50");
		String line = in.readLine();
		assertTrue(line, line.startsWith("ERROR 4 Unable to start the job [") && line.contains("Moniker"));
	}
}
