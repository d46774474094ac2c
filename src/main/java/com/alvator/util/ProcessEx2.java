/*
 * Launches an external command and wraps its output and error streams. If the ExecArray setting
 * starts with Y or y, the command is first split into an argument array. sync waits for the
 * process while two Streamer threads copy both streams into memory, then replaces the stream
 * fields with readers over those bytes. The line getters therefore return the captured text after
 * sync; before sync they read the live process streams.
 */
package com.alvator.util;

import com.alvator.fx.SettingManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Vector;

public class ProcessEx2
{
	public ProcessEx2(String cmd, String[] env)
		throws IOException
	{
		try
		{
			String s = SettingManager.getSetting("ExecArray");
			// A missing setting, or any value not starting with Y or y, selects the single-string
			// form of exec.
			boolean usearray = (s != null && (s.charAt(0) == 'Y' || s.charAt(0) == 'y'));

			if (usearray)
			{
				// getCmdArray keeps a double-quoted argument that contains spaces as one element.
				String[] cmdArray = getCmdArray(cmd);
				m_Process = Runtime.getRuntime().exec(cmdArray, env);
			}
			else
			{
				m_Process = Runtime.getRuntime().exec(cmd, env);
			}

			m_InputStream = m_Process.getInputStream();
			m_ErrorStream = m_Process.getErrorStream();
		}
		catch(IOException ex)
		{
			System.out.println("Exception: " + ex);
			throw ex;
		}
		catch(NullPointerException ex)
		{
			// The exception is logged but not rethrown, so the object is left with null process
			// and stream fields, and sync then returns -1.
			System.out.println("NullPointerException processing "+cmd);
			for(int i=0; i<env.length; i++)
			{
				System.out.println(i+". "+env[i]);
			}

		}
	}

	public ProcessEx2(Process p)
	{
		m_Process = p;
		m_InputStream = m_Process.getInputStream();
		m_ErrorStream = m_Process.getErrorStream();
	}

	public InputStream getInputStream()
	{
		return m_InputStream;
	}

	public InputStream getErrorStream()
	{
		return m_ErrorStream;
	}

	public OutputStream getOutputStream()
	{
		return m_Process.getOutputStream();
	}

	public int exitValue()
	{
		return m_Process.exitValue();
	}

	public void destroy()
	{
		m_Process.destroy();
	}

	/**
	 * Both pipes are drained on separate threads while waitFor blocks, so a child that fills one
	 * pipe does not stall. Returns the exit code, or -1 when a stream is missing or the wait is
	 * interrupted.
	 */
	public int sync()
	{
		if (m_InputStream != null && m_ErrorStream != null)
		{
			try
			{
				m_InBytes = new ByteArrayOutputStream();
				Streamer s1 = new Streamer("In", m_InputStream, m_InBytes);

				m_ErrBytes = new ByteArrayOutputStream();
				Streamer s2 = new Streamer("Err", m_ErrorStream, m_ErrBytes);

				int ret = m_Process.waitFor();
				// Joining after waitFor makes sure every copied line has been flushed into the
				// byte buffers before they are read below.
				s1.join();
				s2.join();

				// From here on, the stream getters and line getters see the captured output rather
				// than the finished process.
				m_InputStream = new ByteArrayInputStream(m_InBytes.toByteArray());
				m_ErrorStream = new ByteArrayInputStream(m_ErrBytes.toByteArray());

				return ret;
			}
			catch(InterruptedException ex)
			{
				System.out.println("ProcessEx2.sync: " + ex);
				return -1;
			}
		}
		else
		{
			return -1;
		}
	}

	public String[] getInputLines()
	{
		return bytesToStringArray(m_InputStream);
	}

	public String[] getErrorLines()
	{
		return bytesToStringArray(m_ErrorStream);
	}

	// ----- private methods ------------------------------------
	private String[] bytesToStringArray(InputStream is)
	{
		// An IOException ends reading silently and returns the lines gathered so far.
		Vector v = new Vector();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		try
		{
			while(true)
			{
				String line = br.readLine();

				if (line == null)
				{
					break;
				}
				v.addElement(line);
			}
		}
		catch(IOException e) {}

		String[] ret = new String[v.size()];

		v.copyInto(ret);

		return ret;
	}

	/**
	 * Splits cmd on spaces, and runs of spaces add no empty entries. A quoted section is appended
	 * to any text already gathered and emitted at the closing quote, so say "hi there" gives [say,
	 * hi there], and "" gives an empty argument. Text after a closing quote starts a new token.
	 */
	public static String[] getCmdArray(String cmd)
	{
		StringReader sr = new StringReader(cmd);
		Vector v = new Vector();
		char ch;
		StringBuffer sb = new StringBuffer();

		try
		{
			while(true)
			{
				ch = (char) sr.read();

				if(ch == (char) -1)  // end of input
				{
					if(sb.length() > 0)
					{
						v.addElement(sb.toString());
					}
					break;
				}
				else if(ch == ' ')  // add & start new
				{
					if(sb.length() > 0)
					{
						v.addElement(sb.toString());
						sb = new StringBuffer();
					}
				}
				else if(ch == '\\')  // escape
				{
					ch = (char) sr.read();
					// Only \" loses its backslash; for example \n stays as the two characters
					// backslash and n.
					if(ch != '"')  // retain a non-" escape char
					{
						sb.append('\\');
					}
					if(ch != (char) -1)  // a backslash at the end stays alone
					{
						sb.append(ch);
					}
				}
				else if(ch == '"') // quoted
				{
					while(true)
					{
						ch = (char) sr.read();
						if(ch == ((char) -1))  // end of input - bad!
						{
							// For an unclosed quote, the outer loop then reads end of input again
							// and keeps the gathered text as the last argument.
							break;
						}
						else if(ch == '\\')  // escape char
						{
							ch = (char) sr.read();
							if(ch != '"')  // retain a non-" escape char
							{
								sb.append('\\');
							}
							if(ch != (char) -1)
							{
								sb.append(ch);
							}
						}
						else if(ch == '"')  // end quote
						{
							v.addElement(sb.toString());  // end of quoted string
							sb = new StringBuffer();  // start a new string
							break;
						}
						else  // just a plain character -- same with or without quote
						{
							sb.append(ch);
						}
					}
				}
				else  // just a plain character -- same with or without quote
				{
					sb.append(ch);
				}
			}
		}
		catch(IOException ex) {}

		String[] cmdArray = new String[v.size()];
		v.copyInto(cmdArray);

		return cmdArray;
	}

	// ----- data --------------------------------------------------
	private Process m_Process;
	private InputStream m_InputStream;
	private InputStream m_ErrorStream;
	private ByteArrayOutputStream m_InBytes;
	private ByteArrayOutputStream m_ErrBytes;

	// ----- nested classes ----------------------------------------
	class Streamer extends Thread
	{
		/**
		 * The thread starts at once, so copying runs while sync waits. Lines are rewritten with
		 * println, so line endings become the platform separator.
		 */
		public Streamer(String prefix, InputStream is, OutputStream os)
		{
			m_Prefix = prefix;
			m_Is = new BufferedReader(new InputStreamReader(is));
			m_Os = new PrintWriter(new OutputStreamWriter(os));
			start();
		}

		public void run()
		{
			try
			{
				while(true)
				{
					String line = m_Is.readLine();

					if (line == null)
					{
						break;
					}
					m_Os.println(line);
					Thread.yield();
				}
			}
			catch(IOException ex)
			{
				System.out.println("Streamer Exception:  " + ex);
			}
			// The flush runs after the loop even when reading ended with an exception, so buffered
			// text still reaches the byte array.
			m_Os.flush();
		}

		private String m_Prefix;
		private BufferedReader m_Is;
		private PrintWriter m_Os;
	}
}
