/*
 * Stores name/value pairs grouped by the first character of the name, and finds a value from a
 * prefix of its name. add files each pair under its first character. lookup scans only that group
 * and returns the value of the earliest-added pair whose name starts with the prefix.
 */
package com.alvator.util;

import java.util.Hashtable;
import java.util.Vector;

public class PartialNameDB
{
	public PartialNameDB()
	{
	}

	public void add(String name, Object value)
	{
		// The name must be non-empty, since charAt(0) throws on an empty string. Duplicate names
		// are both kept, and the one added first wins every lookup.
		Character ch = new Character(name.charAt(0));
		Vector v = (Vector) m_FirstChars.get(ch);

		if (v == null)
		{
			v = new Vector();
			m_FirstChars.put(ch, v);
		}

		v.addElement(new Pair(name, value));
	}

	public Object lookup(String partName)
	{
		// An empty prefix has no first character to pick a group by, so it finds nothing.
		if (partName.length() == 0)
		{
			return null;
		}

		Character ch = new Character(partName.charAt(0));
		Vector v = (Vector) m_FirstChars.get(ch);

		if (v == null)
		{
			return null;
		}

		int sz = v.size();

		for (int i = 0; i < sz; i++)
		{
			Pair p = (Pair) v.elementAt(i);

			if (p.name.startsWith(partName))
			{
				return p.value;
			}
		}

		return null;
	}

	// ----- data members --------------------------------------
	private Hashtable m_FirstChars = new Hashtable();

	static class Pair
	{
		public Pair(String name, Object value)
		{
			this.name = name;
			this.value = value;
		}

		public String name;
		public Object value;
	}
}
