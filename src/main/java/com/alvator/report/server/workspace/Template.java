/*
 * Describes a template by name, URL and description, together with string parameters, string hints
 * and an ordered list of Field objects. Parameters and hints behave alike: keys are ordered by
 * locale-sensitive collation, and adding an existing key replaces its value. Fields are found and
 * removed by exact, case-sensitive name through a linear scan, and the first match wins.
 */
package com.alvator.report.server.workspace;

import com.alvator.util.Assert;

import java.text.Collator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class Template implements ITemplateType
{
  public Template(String name, String url, String desc)
  {
    m_Name = name;
    m_Url = url;
    m_Description = desc;
  }

  public void setName(String value)
  {
    m_Name = value;
  }

  public String getName()
  {
    return m_Name;
  }

  public void setUrl(String value)
  {
    m_Url = value;
  }

  public String getUrl()
  {
    return m_Url;
  }

  /**
   * Returns the same value as getUrl.
   */
  public String getTemplateUrl()
  {
    return m_Url;
  }

  public void setDescription(String value)
  {
    m_Description = value;
  }

  public String getDescription()
  {
    return m_Description;
  }

  public void addParameter(String key, String value)
  {
    Assert.notNull(key);
    Assert.notNull(value);
    m_Parameters.put(key, value);
  }

  public String getParameter(String key)
  {
    Assert.notNull(key);
    Object obj = m_Parameters.get(key);
    if (obj == null)
    {
      return null;
    }
    return obj.toString();
  }

  public void removeParameter(String key)
  {
    Assert.notNull(key);
    m_Parameters.remove(key);
  }

  /**
   * Pairs come out in collator order, one {key, value} row per parameter.
   */
  public String[][] getAllParameters()
  {
    Object[] keys = m_Parameters.keySet().toArray();
    String[][] values = new String[keys.length][2];
    for (int i = 0; i < keys.length; i++)
    {
      values[i][0] = keys[i].toString();
      values[i][1] = m_Parameters.get(keys[i]).toString();
    }
    return values;
  }

  public void addField(Field value)
  {
    Assert.notNull(value);
    m_Fields.add(value);
  }

  /**
   * Returns the first field whose name equals key, or null when none does; with duplicate names,
   * the later fields are never returned.
   */
  public Field getField(String key)
  {
    Assert.notNull(key);
    Object[] objs = m_Fields.toArray();
    for (int i = 0; i < objs.length; i++)
    {
      Field obj = (Field) objs[i];
      if (obj.getName().equals(key))
      {
        return obj;
      }
    }
    return null;
  }

  /**
   * Only the first field with this name is removed.
   */
  public void removeField(String key)
  {
    Assert.notNull(key);
    int size = m_Fields.size();
    for (int i = 0; i < size; i++)
    {
      Field obj = (Field) m_Fields.get(i);
      if (obj.getName().equals(key))
      {
        m_Fields.remove(obj);
        // The break is needed because size was read before the loop, so continuing after a removal
        // would index past the shortened list.
        break;
      }
    }
  }

  /**
   * Copies into a new Field[], so changing the array does not change the template's list, though
   * the Field objects themselves are shared.
   */
  public Field[] getAllFields()
  {
    Object[] tmp = m_Fields.toArray();
    Field[] values = new Field[tmp.length];
    for (int i = 0; i < tmp.length; i++)
    {
      values[i] = (Field) tmp[i];
    }
    return values;
  }

  public void addHint(String key, String value)
  {
    Assert.notNull(key);
    Assert.notNull(value);
    m_Hints.put(key, value);
  }

  public String getHint(String key)
  {
    Assert.notNull(key);
    Object obj = m_Hints.get(key);
    if (obj == null)
    {
      return null;
    }
    return obj.toString();
  }

  public void removeHint(String key)
  {
    Assert.notNull(key);
    m_Hints.remove(key);
  }

  public String[][] getAllHints()
  {
    Object[] keys = m_Hints.keySet().toArray();
    String[][] values = new String[keys.length][2];
    for (int i = 0; i < keys.length; i++)
    {
      values[i][0] = keys[i].toString();
      values[i][1] = m_Hints.get(keys[i]).toString();
    }
    return values;
  }

  /**
   * Only name, URL, description and hints appear; parameters and fields are left out.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Name:").append(m_Name).append(" ");
    sb.append("Url:").append(m_Url).append(" ");
    sb.append("Desc:").append(m_Description).append("\n");
    sb.append("Hints:");
    String[][] hints = getAllHints();
    for (int i = 0; i < hints.length; i++)
    {
      sb.append(hints[i][0]).append("=").append(hints[i][1]);
      if (i < hints.length - 1)
      {
        sb.append(",");
      }
    }
    return sb.toString();
  }

  private SortedMap m_Parameters = new TreeMap(Collator.getInstance());

  /**
   * A Vector keeps fields in insertion order and allows several with the same name.
   */
  private List m_Fields = new Vector();

  private SortedMap m_Hints = new TreeMap(Collator.getInstance());

  private String m_Name;
  private String m_Url;
  private String m_Description;

}
