package com.alvator.util;

import java.awt.FontMetrics;

/**
 * <p>Description: This is a tool to calculate string dimension according to the font metrics of the font,
 *                 where the string is shown. Simple version of StringBuffer is realized to ease its use.</p>
 */
public final class StringMetrics
{
    /**
     * Width is cached and only worked out again after the text or font changes.
     */
    public StringMetrics(FontMetrics fontmetrics)
    {
        this(fontmetrics,"");
    }

    public StringMetrics(FontMetrics fontmetrics, String str)
    {
        m_FontMetrics = fontmetrics;
        m_Content = new StringBuffer(str);
        toRecal = true;
    }

    public void setFont(FontMetrics fontmetrics)
    {
        m_FontMetrics = fontmetrics;
        toRecal = true;
    }

    public int getWidth()
    {
        if(toRecal)
        {
            calStringMetrics();
        }
        return width;
    }

    /**
     * Height comes from the font alone, leading excluded, and does not depend on the text.
     */
    public int getHeight()
    {
        return m_FontMetrics.getAscent() + m_FontMetrics.getDescent();
    }

    public StringMetrics append(String str)
    {
        m_Content.append(str);
        toRecal = true;
        return this;
    }

    public StringMetrics append(char str)
    {
        m_Content.append(str);
        toRecal = true;
        return this;
    }

    public int length()
    {
        return m_Content.length();
    }

    public String toString()
    {
        return m_Content.toString();
    }

    // ----- private ------------------------------------------------
    private void calStringMetrics()
    {
        width = m_FontMetrics.stringWidth(m_Content.toString());
        toRecal = false;
    }

    private int width = 0;
    private boolean toRecal = false;
    private StringBuffer m_Content;
    private FontMetrics m_FontMetrics;
}
