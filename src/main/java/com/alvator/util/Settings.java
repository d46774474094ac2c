package com.alvator.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Settings
{
	public Settings(Reader r)
		throws IOException
	{
	    read(r);
	}

	public String[] get(String section)
	{
		return (String[]) m_Sections.get(section.toLowerCase());
	}

	/**
	 * Lines are parsed on each call and the first key that matches, ignoring case, wins.
	 */
	public String get(String section, String key)
	{
		String[] ss = get(section);

		if(ss == null)
		{
			return null;
		}

		for(int i=0; i<ss.length; i++)
		{
			String[] kv = StringUtilER1.keyAndValue(ss[i]);

			if(kv[0].equalsIgnoreCase(key))
			{
				return kv[1];
			}
		}

		return null;
	}

	// ----- protected -----------------------------------------
	protected void read(Reader r)
	    throws IOException
	{
		Hashtable ht = new Hashtable();
		BufferedReader br = new BufferedReader(r);

		// Lines before any header go to the "[root]" section.
		String section = "[root]";

		while(true)
		{
			String line = br.readLine();
			if (line == null)
			{
				break;
			}

			line = line.trim();
			if (line.length() == 0)
			{
				continue;
			}

			char c = line.charAt(0);
			if (c == '#')  // comment
			{
				continue;
			}

			if (c == '[')  // section
			{
			    // The whole trimmed header, brackets included, is the key, so callers must pass
			    // "[name]"; repeated headers merge.
			    section = line.toLowerCase();
				continue;
			}

			// from this point, it's not a section and not a comment

			Vector v = (Vector) ht.get(section);  // pick vector for this section (creating it if necessary)

			if (v == null)  // null only the first time we hit this section
			{
				v = new Vector();
				ht.put(section, v);
			}

			v.addElement(line);
		}

		// translate everything into strings and put it into the m_Sections hash

		Enumeration en = ht.keys();

		while(en.hasMoreElements())
		{
			String key = (String) en.nextElement();

			Vector v = (Vector) ht.get(key);
			String[] ss = new String[v.size()];
			v.copyInto(ss);
			m_Sections.put(key, ss);
		}
	}

	// ----- protected data ---------------------------------------------------
	protected Hashtable m_Sections = new Hashtable();
}
