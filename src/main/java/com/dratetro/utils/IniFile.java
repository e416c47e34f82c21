/*
 * Keeps key=value settings in insertion order. Load fills them from the new file or, while that
 * file is missing, from the old one, then from the extra params. GetValue and SetValue work only
 * in memory, and Save writes all settings to the new file, so later loads read that file.
 */
package com.dratetro.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings kept as key=value lines in a file, read from an old file while the file is not there.
 */
public class IniFile
{
	private File m_file;
	private File m_oldFile;
	private String m_strExtraParams;
	private LinkedHashMap<String, String> m_values = new LinkedHashMap<String, String>();

	public IniFile(String fileName, String oldFileName, String extraParams)
	{
		m_file = new File(fileName);
		m_oldFile = new File(oldFileName);
		m_strExtraParams = extraParams == null ? "" : extraParams;
	}

	public boolean Exists()
	{
		return m_file.exists() || m_oldFile.exists();
	}

	/**
	 * Reads the file, else the old one; the extra params ("key=value;key=value") fill the keys that
	 * it lacks.
	 */
	public void Load()
	{
		m_values.clear();
		// When neither file exists, no error is raised; only the extra params are read.
		File file = m_file.exists() ? m_file : m_oldFile;
		try
		{
			if (file.exists())
			{
				for (String line : Files.readAllLines(file.toPath()))
					Put(line);
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		// An empty string splits into one empty pair, which Put ignores.
		for (String pair : m_strExtraParams.split(";"))
			Put(pair);
	}

	private void Put(String line)
	{
		int eq = line.indexOf('=');
		// putIfAbsent keeps the first value, so the file wins over the extras: file Port=1 with
		// extras Port=2;Host=h gives Port 1 and Host h. Lines without '=' or starting with it are
		// skipped, and " A = b " gives A and b.
		if (eq > 0)
			m_values.putIfAbsent(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
	}

	public String GetValue(String key) { return m_values.get(key); }
	public void SetValue(String key, String value) { m_values.put(key, value); }

	/**
	 * Writes the settings to the file, never to the old one, creating its folder.
	 */
	public void Save()
	{
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : m_values.entrySet())
			b.append(e.getKey()).append('=').append(e.getValue()).append(System.lineSeparator());
		try
		{
			// getAbsoluteFile comes first, since a bare file name has no parent.
			Files.createDirectories(m_file.getAbsoluteFile().getParentFile().toPath());
			Files.write(m_file.toPath(), b.toString().getBytes());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
