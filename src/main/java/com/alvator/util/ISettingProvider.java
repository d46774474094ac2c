package com.alvator.util;

/**
 * A source of named settings; SettingManager and VariableSubstitution ask their providers in turn.
 */
public interface ISettingProvider
{
	/**
	 * Returns null when this provider has no value for the name.
	 */
	public String getSetting(String name);

	/**
	 * False for SettingManager's system-property provider.
	 */
	public boolean isWritable();

	public void putSetting(String name, String value);
}
