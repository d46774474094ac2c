package com.alvator.fx;

import com.alvator.fx.config.Config;

import java.io.IOException;

/**
 * Helper class to wrap the Config class.
 */
public class ConfigManager
{
    /**
     * Only IOException from loading is caught; Config wraps parse errors in IOException, so they
     * also lead to an empty configuration.
     */
    public ConfigManager(String filename)
    {
        try
        {
            m_Config = new Config(filename);
        }
        catch (IOException ex)
        {
            m_Config = new Config();
        }
    }
    /**
     * Get a regular property.
     */
    public String getProperty(String name)
    {
        return m_Config.get(name);
    }
    /**
     * Get a regular property.
     */
    public String getProperty(String name, String def)
    {
        String ret = m_Config.get(name);
        if (ret != null) return ret;
        return def;
    }
    /**
     * Set a regular text property.
     */
    public void setProperty(String name, String value)
    {
        m_Config.put(name, "text", value);
    }
    /**
     * Set a regular property.
     */
    public void setProperty(String name, String type, String value)
    {
        m_Config.put(name, type, value);
    }
    /**
     * Removes a property.
     */
    public void removeProperty(String name)
    {
        m_Config.remove(name);
    }
    /**
     * Push a register property.
     * @param name the name of the register property
     * @param value the new list entry
     * @param count the number of entries
     */
    public void pushProperty(String name, String value, int count)
    {
        // A register is a most-recent-first list: the newest value is under name, older ones under
        // name-1 .. name-count.
        String prefix = name + "-";
        // Load the current list.
        String[] values = new String[count + 1];
        values[0] = getProperty(name);
        for (int i = 1; i <= count; i++)
        {
            values[i] = getProperty(prefix + Integer.toString(i));
        }
        // Remove any gaps (nulls can appear in middle of the array)
        for (int i = 0; i < values.length; i++)
        {
            // After a shift the same index is not checked again, so two gaps in a row leave one of
            // them behind until a later call.
            if ((values[i] == null) || (values[i].length() == 0))
            {
                for (int j = i; j < values.length - 1; j++)
                {
                    values[j] = values[j + 1];
                }
                values[values.length - 1] = null;
            }
        }
        // Find a match, or use the last entry if there is none.
        int i;
        for (i = 0; i < values.length && ((values[i] == null) || !values[i].equals(value)); i++)
        {
        }
        // When the value is not already in the list, the oldest slot is dropped to make room. For
        // example, with count 2 and list [a,b,c], pushing d gives [d,a,b].
        if (i == values.length)
        {
            i--;
        }
        // Factor in the new value at the top of the list.
        for (int j = i; j > 0; j--)
        {
            values[j] = values[j - 1];
        }
        values[0] = value;
        // Store the values back into the properties.
        for (int k = 1; k < values.length; k++)
        {
            String key = prefix + Integer.toString(k);
            if (values[k] != null)
            {
                setProperty(key, values[k]);
            }
            else
            {
                // Empty tail slots are removed so the stored list never keeps stale entries past
                // its current length.
                removeProperty(key);
            }
        }
        setProperty(name, values[0]);
    }

    private Config m_Config;
}
