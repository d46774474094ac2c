/*
 * Holds a named field with a default value and a set of string attributes kept sorted by
 * locale-sensitive collation. getAllAttributes and toString expose the attributes in that order.
 */
package com.alvator.report.server.workspace;

import com.alvator.util.Assert;

import java.text.Collator;
import java.util.SortedMap;
import java.util.TreeMap;

public final class Field
{
	public Field(String name, String value)
	{
		m_Name = name;
		m_Default = value;
	}
	
	public void setName(String value) { m_Name = value; }
	public String getName() { return m_Name; }
	public void setDefault(String value) { m_Default = value; }
	public String getDefault() { return m_Default; }
	
	public void addAttribute(String key, String value)
	{
		Assert.notNull(key);
		Assert.notNull(value);
		// Adding an existing key, or one the collator ranks equal, replaces its value.
		m_Attributes.put(key,value);
	}
	
	public String getAttribute(String key)
	{
		Assert.notNull(key);
		Object obj = m_Attributes.get(key);
		if (obj == null) return null;
		return obj.toString();
	}
	
	public void removeAttribute(String key)
	{
		Assert.notNull(key);
		m_Attributes.remove(key);
	}
	
	public String[][] getAllAttributes()
	{
		// Returns {key, value} rows in collator order; an empty map gives a zero-length array.
		Object[] keys = m_Attributes.keySet().toArray();
		String[][] values = new String[keys.length][2];
		for (int i = 0; i < keys.length; i++)
		{
		  values[i][0] = keys[i].toString();
		  values[i][1] = m_Attributes.get(keys[i]).toString();
		}
		return values;
	}
	
	public String toString()
	{
		// Produces, for example, "Name:n Default:d", then a newline, then "Attributes:a=1,b=2",
		// with no comma after the last pair.
		StringBuffer sb = new StringBuffer();
		sb.append("Name:").append(m_Name).append(" ");
		sb.append("Default:").append(m_Default).append("\n");
		sb.append("Attributes:");
		String[][] attributes = getAllAttributes();
		for (int i = 0; i < attributes.length;i++)
		{
		  sb.append(attributes[i][0]).append("=").append(attributes[i][1]);
		  if (i < attributes.length - 1)
		  {
		  	sb.append(",");
		  }
		}
		return sb.toString();
	}

	/**
	 * Collator.getInstance uses the default locale, so the key order can change with it.
	 */
	private SortedMap m_Attributes = new TreeMap(Collator.getInstance());
	
	private String m_Name;
	private String m_Default;
}
