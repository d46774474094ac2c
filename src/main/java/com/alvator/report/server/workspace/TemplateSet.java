/*
 * Holds a named, described set of templates that are referenced by name.
 */
package com.alvator.report.server.workspace;

/**
 * Encapsulation of a collection of templates
 * 
 */

public final class TemplateSet implements ITemplateType
{
	public TemplateSet(String name, String desc)
	{
    setName(name);
    setDescription(desc);
	}
	
  public void setName(String value)
  {
    m_Name = value;
  }

  public String getName()
  {
    return m_Name;
  }

  public void setDescription(String value)
  {
    m_Description = value;
  }

  public String getDescription()
  {
    return m_Description;
  }
  
  /**
   * Returns the stored array itself rather than a copy, so changes made through it alter this set.
   * It is null until setTemplates is called.
   */
  public String[] getTemplates()
  {
    return m_TemplateNames;
  }
  
  public void setTemplates(String[] templateNames)
  {
    // Keeps the caller's array without copying it.
    m_TemplateNames = templateNames;
  }
  
  private String m_Name;
  private String m_Description;
  private String[] m_TemplateNames;
}
