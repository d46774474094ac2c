package com.alvator.report.jgf;

import com.alvator.report.util.IPrintAgent;

import org.apache.log4j.Logger;

//-----------------------------------------------------------------------------
public final class PrintManager implements JGFConstant
{
  /**
   * This is a mutable global flag shared by all callers.
   */
  public static boolean SWING_BASED = false;

  /** Name of the IPrintAgent implementation currently loaded.
    */
  private static String m_PrintAgentName;
  private static IPrintAgent m_Singleton;
  
  /** Return the singleton instance of the Print Agent
    */
  public static IPrintAgent current()
  {
    return m_Singleton;
  }

  /** Load IPrintAgent driver12 if testclass and driver12 are available, if not,
    * use driver11.
    * <br>If neither driver is available, return false.  This call can change the
    * IPrintAgent implementation at any time so previously obtained references
    * will become invalid.  Use sparingly!!!
    */
  public static boolean loadPrintAgent(String testclass, String driver12, String driver11)
  {
    // A reload is skipped only when the preferred driver is already loaded; if the fallback driver
    // was chosen earlier, every call retries both drivers.
    if (m_Singleton != null && driver12.equals(m_PrintAgentName)) return true;
    try
    {
      // The test class only gates the choice; if loading it or driver12 fails, driver11 is used.
      Class.forName(testclass);
      m_Singleton = (IPrintAgent)Class.forName(driver12).newInstance();
      m_Logger.debug("loadPrintAgent" + driver12);
      m_PrintAgentName = driver12;
    }
    catch (Exception ex)
    {
      try
      {
        m_Singleton = (IPrintAgent)Class.forName(driver11).newInstance();
        m_Logger.debug("loadPrintAgent" + driver11);
        m_PrintAgentName = driver11;
      }
      catch (Exception ex1) {return false;}
    }
    return true;
  }

  /** Run the printer test page of the current Print Agent.
	*/
  public static void printTestPage()
  {
    // Throws NullPointerException if no agent has been loaded yet.
    current().printTestPage();
  }

  private static Logger m_Logger = Logger.getLogger("jgf.PrintManager");
}
