package com.alvator.fx;

/**
 * Supplies the name, version and build text that Application prints at start-up.
 */
public interface IApplicationInfo
{
	/**
	 * Get the name of the application
	 */
	public String getApplicationName();
	/**
	 * Get the version of the application
	 */
	public String getApplicationVersion();
	/**
	 * Get the build information of the application
	 */
	public String getApplicationBuildInfo();
}
