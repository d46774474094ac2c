package com.alvator.fx;

import com.alvator.util.ISettingProvider;

import java.util.Vector;

/**
 * Manager class for all ISettingProviders.  The individual
 * classes need have no knowledge of whether settings come from
 * applications, applets, system settings, default settings, etc.
 * It just uses the manager to retrieve settings.
 */
public class SettingManager
{
	public SettingManager()
	{
	}

	public static ISettingProvider getSettingProvider()
	{
		return m_DefaultSettingProvider;
	}

	public static ISettingProvider getSystemSettingProvider()
	{
		return m_SystemSettingProvider;
	}
	/**
	 * Add an application setting provider.  Settings are retrieved in the
	 * order that the setting providers are registered
	 */
	public static void addSettingProvider(ISettingProvider sp)
	{
		// The Vector keeps providers in registration order, and getSetting walks it in that order,
		// so the first provider added wins.
		m_Providers.addElement(sp);
	}
	/**
	 * Removes a setting provider.
	 */
	public void removeSettingProvider(ISettingProvider sp)
	{
		int idx = m_Providers.indexOf(sp);
		if (idx >= 0)
		{
			m_Providers.removeElementAt(idx);
		}
	}

	/**
	 * Returns null when no provider has the name or none are registered; a provider that returns
	 * null lets the lookup fall through to the next one.
	 */
	public static String getSetting(String name)
	{
		int sz = m_Providers.size();
		for (int i = 0; i < sz; i++)
		{
			ISettingProvider sp = (ISettingProvider)m_Providers.elementAt(i);
			String ret = sp.getSetting(name);
			if (ret != null) return ret;
		}
		return null;
	}
	/**
	 * Get a setting from the registered providers, or the default if
	 * none of them has a value for it.
	 */
	public static String getSetting(String name, String def)
	{
		String ret = getSetting(name);
		return (ret != null) ? ret : def;
	}

	private static Vector m_Providers = new Vector();

	/**
	 * The default provider reads back through SettingManager itself; registering it with
	 * addSettingProvider would make getSetting recurse without end.
	 */
	private static ISettingProvider m_DefaultSettingProvider = new DefaultSettingProvider();

	private static ISettingProvider m_SystemSettingProvider = new SystemSettingProvider();

	public static class DefaultSettingProvider implements ISettingProvider
	{
        public String getSetting(String name)
		{
		    return SettingManager.getSetting(name);
		}

        public boolean isWritable()
		{
		    return false;
		}

        public void putSetting(String name, String value)
		{
		    throw new RuntimeException("DefaultSettingProvider is read-only");
		}
	}

	public static class SystemSettingProvider implements ISettingProvider
	{
        /**
         * Reads JVM system properties, such as values given with -D on the command line.
         */
        public String getSetting(String name)
		{
		    return System.getProperty(name);
		}

        public boolean isWritable()
		{
		    return false;
		}

        public void putSetting(String name, String value)
		{
		    throw new RuntimeException("SystemSettingProvider is read-only");
		}
	}
}
