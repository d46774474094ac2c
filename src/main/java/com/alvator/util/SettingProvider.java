/*
 * Map-backed settings store whose getSetting and putSetting delegate to get and put. The
 * no-argument form upper-cases keys, so lookups ignore case. The Hashtable form uses the given
 * table as is and matches keys exactly.
 */
package com.alvator.util;

import java.util.Hashtable;

public final class SettingProvider implements ISettingProvider
{
	public SettingProvider()
	{
		m_Map = new Hashtable();
	}

	public SettingProvider(Hashtable ht)
	{
		m_Map = ht;
		m_CaseSensitive = true;
	}

	public void put(String key, String value)
	{
		if(!m_CaseSensitive)
		{
			key = key.toUpperCase();
		}
		m_Map.put(key, value);
	}

	public String get(String key)
	{
		if(!m_CaseSensitive)
		{
			key = key.toUpperCase();
		}
		return (String)m_Map.get(key);
	}

	public String getSetting(String name)
	{
		return get(name);
	}

	public boolean isWritable()
	{
		return true;
	}

	public void putSetting(String key, String value)
	{
		put(key,value);
	}

	public void clear()
	{
		m_Map.clear();
	}

    private Hashtable m_Map;
	private boolean m_CaseSensitive;
}
