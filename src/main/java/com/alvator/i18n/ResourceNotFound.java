package com.alvator.i18n;

/**
 * Generic exception class that is thrown when the ResourceGroup cannot locate
 * the specified resource.
 */
public class ResourceNotFound extends Exception
{
    /**
     * The two-argument form has no wrapped cause, so toString shows "(null)" for it.
     */
    public ResourceNotFound(String base, String key)
    {
        this(base, key, null);
    }
    public ResourceNotFound(String base, String key, Throwable t)
    {
        m_Base = base;
        m_Key = key;
        m_Wrapped = t;
    }
    /**
     * Describe the missing resource and the wrapped cause.
     */
    public String toString()
    {
        // The text reads base:key(cause), and base is empty for lookups such as getInputStream
        // that are not tied to a bundle.
        return "ResourceNotFound: " + m_Base + ":" + m_Key + "(" + m_Wrapped + ")";
    }

    private String m_Base;

    private String m_Key;

    private Throwable m_Wrapped;

    public static void main(String[] args)
    {
    }
}
