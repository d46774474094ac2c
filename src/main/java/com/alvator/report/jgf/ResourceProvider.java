/*
 * Holds one ResourceUIFactory, created at class load for "resources/report" and shared by every
 * caller through a static getter.
 */
package com.alvator.report.jgf;

import com.alvator.report.util.ResourceUIFactory;

//-----------------------------------------------------------------------------
public final class ResourceProvider
{
  /**
   * Public and not final, so assigning it changes what the getter returns from then on.
   */
  public static ResourceUIFactory m_ResProvider = new ResourceUIFactory("resources/report");

  public static ResourceUIFactory getResourceUIFactory()
  {
    return m_ResProvider;
  }
}
