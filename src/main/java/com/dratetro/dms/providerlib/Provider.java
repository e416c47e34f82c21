/*
 * Runs one engine as a broker service. init reads the INI and may take an instance lock; start
 * launches a thread that waits for the engine, connects, sends REGISTER and turns each JOB or
 * ABORT line into engine calls. Each accepted job gets its own thread, which starts it and polls
 * it each second, reporting STATUS, DONE or ERROR over the same connection. m_jobs is shared by
 * the reader, job and stopping threads, and every engine call is made while holding it. The
 * setters and setEngine come first, then init, optionally windowInit, then start, and stop last.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.utils.IniFile;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs an engine as a service of the job broker: reads the service's INI, registers with the
 * broker and answers its JOB and ABORT lines with the engine.
 */
public class Provider
{
	private static String m_Iam = "Provider";
	private String m_strAppName = "";
	private String m_strServiceName = "";
	/**
	 * The limit on entries in m_jobs; a JOB line beyond it is answered busy.
	 */
	private int m_nMaxJobsSupported = 1;
	private String m_strIniFileName = "";
	private String m_strIniFileExtraParams = "";
	private String m_strDMSHelpTopic;
	private String m_strProviderSettingsHelpTopic;
	private boolean m_bAllowMultipleInstances = true;
	private boolean m_bDongleCheck = false;
	private String m_strDongleKey;
	private String m_strUserVisibleAppName = "";
	private boolean m_bWindowService = false;
	private boolean m_bStartFramework;
	private IEngineFactoryEx m_engineFactory = null;
	private IEngine m_engine = null;
	private String m_strWorkgroupName = "";
	private String m_strBrokerHost = "localhost";
	private int m_nBrokerPort;
	/**
	 * Held open while the process runs: its lock keeps a second instance out.
	 */
	private FileChannel m_instanceLock = null;
	/**
	 * Set on the Swing thread once the window exists and read by every thread that logs, hence
	 * volatile.
	 */
	private volatile JTextArea m_logArea = null;
	/**
	 * Set by stop; Serve reads it on its own thread to end the reconnect loop.
	 */
	private volatile boolean m_bStopped = false;
	private Socket m_socket = null;
	/**
	 * Replaced on each connection; PrintWriter serialises each println, so lines from the reader
	 * and job threads don't mix.
	 */
	private PrintWriter m_out = null;
	/**
	 * The running jobs; also the lock that keeps calls into the engine from overlapping.
	 */
	private final Vector<JOB> m_jobs = new Vector<JOB>();

	/**
	 * The area is read once into a local, so the null check and the append see the same value; the
	 * append itself runs on the Swing thread.
	 */
	private final LoggerInterface m_logger = (message, level, who, method) ->
	{
		String line = level + " " + who + " " + method + ": " + message;
		System.out.println(line);
		JTextArea area = m_logArea;
		if (area != null)
			SwingUtilities.invokeLater(() -> area.append(line + "\n"));
	};

	public void setAppName(String name) { m_strAppName = name; }
	public void setServiceName(String name) { m_strServiceName = name; }
	public void setMaxJobsSupported(int count) { m_nMaxJobsSupported = count; }
	public void setIniFileName(String name) { m_strIniFileName = name; }
	public void setIniFileExtraParams(String params) { m_strIniFileExtraParams = params; }
	public void setDMSHelpTopic(String topic) { m_strDMSHelpTopic = topic; }
	public void setProviderSettingsHelpTopic(String topic) { m_strProviderSettingsHelpTopic = topic; }
	public void setAllowMultipleInstances(boolean allow) { m_bAllowMultipleInstances = allow; }
	public void setDongleCheck(boolean check) { m_bDongleCheck = check; }
	public void setDongleKey(String key) { m_strDongleKey = key; }
	public void setUserVisibleAppName(String name) { m_strUserVisibleAppName = name; }
	public void setWindowService(boolean isService) { m_bWindowService = isService; }
	public void setStartFramework(boolean start) { m_bStartFramework = start; }
	public void SetEngineFactory(IEngineFactoryEx factory) { m_engineFactory = factory; }
	public void setEngine(IEngine engine) { m_engine = engine; }
	public LoggerInterface GetLogger() { return m_logger; }
	public String getWorkgroupName() { return m_strWorkgroupName; }

	public static String getUserApplicationPath(String appName)
	{
		// Reads user.home on each call; for home /h and app X this gives /h/.config/X/, whose
		// trailing separator lets callers append a file name.
		return System.getProperty("user.home") + File.separator + ".config" + File.separator + appName + File.separator;
	}

	public static String getOldUserApplicationPath(String appName)
	{
		return System.getProperty("user.home") + File.separator + appName + File.separator;
	}

	/**
	 * Reads WorkgroupName, BrokerHost and BrokerPort from the INI. Refuses a second running instance
	 * unless they are allowed, and refuses to go on when a dongle check is asked for: this machine
	 * has no dongle.
	 */
	public void init() throws Exception
	{
		if (m_bDongleCheck)
			throw new ProviderException("No dongle found for " + m_strDongleKey);
		String path = getUserApplicationPath(m_strAppName);
		if (!m_bAllowMultipleInstances)
		{
			new File(path).mkdirs();
			// The channel stays open in the field, so the lock lasts as long as the process;
			// tryLock gives null while another process holds it.
			m_instanceLock = FileChannel.open(Paths.get(path, m_strServiceName + ".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
			if (m_instanceLock.tryLock() == null)
				throw new ProviderException(m_strUserVisibleAppName + " is already running");
		}
		// The INI is looked for under .config first, then in the older folder straight under the
		// home.
		IniFile ini = new IniFile(path + m_strIniFileName, getOldUserApplicationPath(m_strAppName) + m_strIniFileName, m_strIniFileExtraParams);
		ini.Load();
		if (ini.GetValue("WorkgroupName") != null)
			m_strWorkgroupName = ini.GetValue("WorkgroupName");
		if (ini.GetValue("BrokerHost") != null)
			m_strBrokerHost = ini.GetValue("BrokerHost");
		try
		{
			// A missing key reaches parseInt as null, which also throws NumberFormatException, so
			// an absent port and a non-numeric one both end here.
			m_nBrokerPort = Integer.parseInt(ini.GetValue("BrokerPort"));
		}
		catch (NumberFormatException e)
		{
			throw new ProviderException("No BrokerPort in " + path + m_strIniFileName);
		}
	}

	/**
	 * Opens the window that shows the log, unless this runs as a window service or without a
	 * display. Closing it ends the process.
	 */
	public void windowInit()
	{
		// With no window, m_logArea stays null and logging goes only to standard output.
		if (m_bWindowService || GraphicsEnvironment.isHeadless())
			return;
		SwingUtilities.invokeLater(() ->
		{
			JFrame frame = new JFrame(m_strUserVisibleAppName);
			JTextArea area = new JTextArea(25, 100);
			area.setEditable(false);
			frame.add(new JScrollPane(area));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
			// Set only after the frame shows; lines logged before then are not in the window.
			m_logArea = area;
		});
	}

	/**
	 * Returns at once; a thread of its own connects to the broker once the engine is ready.
	 */
	public void start()
	{
		// setEngine must have run first, as Serve calls m_engine without a null check, and init
		// must have run first for the broker's host and port.
		new Thread(this::Serve, m_strServiceName).start();
	}

	private void Serve()
	{
		String method = "Serve";
		try
		{
			// An exception here, or an interrupt in any sleep, leaves through the outer catch and
			// ends the service thread for good.
			while (!m_engine.isReadyToConnect())
				Thread.sleep(1000);
			while (!m_bStopped)
			{
				// Each round opens a new connection and registers again; try-with-resources closes
				// it when the broker hangs up or reading fails.
				try (Socket socket = new Socket(m_strBrokerHost, m_nBrokerPort))
				{
					m_socket = socket;
					m_out = new PrintWriter(socket.getOutputStream(), true);
					Send("REGISTER " + m_strServiceName + " " + m_strWorkgroupName);
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					for (String line = in.readLine(); line != null; line = in.readLine())
						Command(line.trim().split("\\s+"));
					m_logger.Log("the broker closed the connection", 2, m_Iam, method);
				}
				catch (IOException e)
				{
					m_logger.Log("no broker at " + m_strBrokerHost + ":" + m_nBrokerPort + ": " + e.getMessage(), 2, m_Iam, method);
				}
				// stop closes the socket, which ends readLine with an IOException; the flag then
				// skips the wait and ends the loop.
				if (!m_bStopped)
					Thread.sleep(3000);
			}
		}
		catch (Exception e)
		{
			m_logger.Log(e.toString(), 2, m_Iam, method);
		}
	}

	private void Command(String[] words)
	{
		// Both commands need the id word, so a bare "JOB" or "ABORT" counts as unknown.
		if (words.length >= 2 && words[0].equals("JOB"))
			Job(words);
		else if (words.length >= 2 && words[0].equals("ABORT"))
			Abort(words[1]);
		else
			m_logger.Log("unknown command: " + String.join(" ", words), 2, m_Iam, "Command");
	}

	/**
	 * JOB id name=value ...: takes the job unless as many as are supported run already.
	 */
	private void Job(String[] words)
	{
		JobParameterList params = new JobParameterList();
		for (int k = 2; k < words.length; k++)
		{
			// Splits at the first '=' only: "path=a=b" gives name path with value a=b, and "flag"
			// gives an empty value.
			String[] nameValue = words[k].split("=", 2);
			params.add(new Parameter(nameValue[0], nameValue.length > 1 ? nameValue[1] : ""));
		}
		JOB job = new JOB(words[1], params);
		synchronized (m_jobs)
		{
			// Counting and adding happen under one lock, so another thread cannot change the count
			// between the check and the add.
			if (m_jobs.size() >= m_nMaxJobsSupported)
			{
				Send("ERROR " + words[1] + " busy");
				return;
			}
			m_jobs.add(job);
		}
		// A thread per job keeps the reader free for ABORT lines while the job runs.
		new Thread(() -> Run(job)).start();
	}

	/**
	 * Starts the job and reports on it each second until it ends, or until it is aborted, after
	 * which nothing more is said of it.
	 */
	private void Run(JOB job)
	{
		String id = job.GetJobID();
		try
		{
			synchronized (m_jobs)
			{
				try
				{
					// Under the lock, so the start cannot overlap an Abort, a poll or stop.
					m_engine.StartJob(job);
				}
				catch (ProviderException e)
				{
					End(job, "ERROR " + id + " " + e.getMessage());
					return;
				}
			}
			while (true)
			{
				// The sleep is outside the lock, which lets Abort and stop get in between polls.
				Thread.sleep(1000);
				synchronized (m_jobs)
				{
					// The job is gone when Abort or stop removed it; contains uses equals, which
					// JOB leaves as identity.
					if (!m_jobs.contains(job))
						return;
					ProviderJOBresults results = m_engine.GetStatus();
					if ("Processing".equals(results.GetStatus()))
					{
						Send("STATUS " + id + " " + results.GetStatus() + " " + results.GetPerCentDone());
						continue;
					}
					if ("Error".equals(results.GetStatus()))
					{
						End(job, "ERROR " + id + " " + results.GetError());
						return;
					}
					// Any status besides Processing and Error, null included, counts as finished:
					// the results go back to the engine before GetResult builds the DONE text.
					m_engine.setJobResults(results);
					End(job, "DONE " + id + " " + m_engine.GetResult());
					return;
				}
			}
		}
		catch (Exception e)
		{
			// a job that GetStatus no longer knows (Idle engine) just stops being polled
			m_logger.Log("job " + id + ": " + e, 2, m_Iam, "Run");
			m_jobs.remove(job);
		}
	}

	/**
	 * Makes the engine ready for the next job and says how this one ended.
	 */
	private void End(JOB job, String line)
	{
		// Runs inside Run's lock; the engine goes Idle before the job is dropped and the line is
		// sent.
		m_engine.setState("Idle");
		m_jobs.remove(job);
		Send(line);
	}

	private void Abort(String id)
	{
		synchronized (m_jobs)
		{
			// There is one engine, so it alone decides whether the id is its current job.
			if (!m_engine.IsThisYourJob(id))
			{
				Send("ERROR " + id + " not running here");
				return;
			}
			m_engine.AbortJob();
			// Both this removal and Run's check hold the lock, so no STATUS line for this id
			// follows ABORTED.
			m_jobs.removeIf(job -> job.GetJobID().equals(id));
			Send("ABORTED " + id);
		}
	}

	private void Send(String line)
	{
		m_logger.Log("to broker: " + line, 1, m_Iam, "Send");
		m_out.println(line);
	}

	/**
	 * Aborts a running job, frees the engine and closes the broker connection. Safe when start
	 * never ran.
	 */
	public void stop()
	{
		// Set before the socket closes, so Serve does not reconnect.
		m_bStopped = true;
		if (m_engine != null)
		{
			synchronized (m_jobs)
			{
				// The jobs are cleared under the lock, so a job thread's next poll returns without
				// calling the killed engine.
				if (!m_jobs.isEmpty())
					m_engine.AbortJob();
				m_jobs.clear();
				m_engine.kill();
			}
		}
		if (m_engineFactory != null)
			m_engineFactory.Destroy();
		try
		{
			if (m_socket != null)
				m_socket.close();
		}
		catch (IOException e)
		{
		}
	}
}
