/*
 * Cursor over a string for hand-written parsing. getChar peeks at the current index and returns 0
 * past the end. advance moves the index, and eatWhite, upTo and remainder all work from that
 * index.
 */
package com.alvator.util;

public final class StringStepper
{
    public StringStepper(String s)
    {
        m_String = s;
    }

    public char getChar()
    {
        if(m_Index >= m_String.length())
        {
            // 0 is the end marker that stops eatWhite and upTo, so a real NUL character in the
            // text stops them too.
            return 0;
        }

        return m_String.charAt(m_Index);
    }

    public void advance()
    {
        // Unlike advance(int), this is not clamped, and remainder() throws once the index passes
        // the length.
        m_Index++;
    }

    public void advance(int offset)  // stop at end of string
    {
        m_Index += offset;
        // Example: length 5, index 3, advance(4) clamps the index to 5, and remainder() then
        // returns "".
        if(m_Index > m_String.length())
        {
            m_Index = m_String.length();
        }
    }

    public String getString()
    {
        return m_String;
    }

    public String substring(int start, int stop)
    {
        // substring and charAt take absolute positions and ignore the cursor.
        return m_String.substring(start, stop);
    }

    public char charAt(int index)
    {
        return m_String.charAt(index);
    }

    public int getIndex()
    {
        return m_Index;
    }

    public void eatWhite()
    {
        char ch = getChar();

        while ((ch == '\r') || (ch == '\n') || (ch == ' ') || (ch == '\t'))
        {
            advance();
            ch = getChar();
        }
    }

    /**
     * Stops on test without consuming it, so the caller must advance past it. If test never
     * appears, the rest of the string is returned.
     */
    public String upTo(char test)
    {
        StringBuffer sb = new StringBuffer();
        char ch = getChar();

        while((ch != test) && (ch != 0))
        {
            sb.append(ch);
            advance();
            ch = getChar();
        }

        return sb.toString();
    }

    public String remainder()
    {
        return m_String.substring(m_Index, m_String.length());
    }

    // ----- data members ---------------------------------------------------
    private String m_String;
    private int m_Index = 0;
}
