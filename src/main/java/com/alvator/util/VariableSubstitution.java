/*
 * Resolves settings from an ordered list of ISettingProvider objects and expands ${name}
 * placeholders in the values. getSetting tries an OS-specific key before the plain key, then
 * passes the value to substitute, which looks up each placeholder through getSetting again, so
 * expansion is recursive; a value that refers back to itself recurses until the stack overflows.
 * As a provider it is read-only.
 */
package com.alvator.util;

import java.util.Vector;

public class VariableSubstitution implements ISettingProvider {

    private String m_OS;

    /**
     * Builds the key suffix from the os.name property: "Linux" gives ".LINUX", and spaces become
     * underscores.
     */
    public VariableSubstitution() {
        m_OS = new StringBuffer(".").
                append(System.getProperty("os.name").toUpperCase()).toString();
        m_OS = m_OS.replace(' ','_');
    }

    public VariableSubstitution(ISettingProvider sp) {
        this();
        addProvider(sp);
    }

    public void addProvider(ISettingProvider sp) {
        m_Providers.addElement(sp);
    }

    /**
     * Providers are searched front to back and the first non-null value wins, so an inserted
     * provider overrides all others.
     */
    public void insertProvider(ISettingProvider sp) {
        m_Providers.insertElementAt(sp, 0);
    }

    public String substitute(String source) {
        String [] params = findParameters(source);
        return buildResult(source, params);
    }

    public String getSetting(String key) {

        String ret = _getSetting(new StringBuffer(String.valueOf(key)).append(m_OS).toString());
        if (ret != null) {
            return substitute(ret);
        }
        ret = _getSetting(key);
        if (ret != null) {
            return substitute(ret);
        }
        return null;

    }

    private String _getSetting(String key) {

        int sz = m_Providers.size();
        for (int i=0;i<sz;i++) {
            String ret = ((ISettingProvider)m_Providers.elementAt(i)).getSetting(key);
            if (ret != null) {
                return ret;
            }
        }
        return null;

    }

    public boolean isWritable() {
        return false;
    }

    public void putSetting(String key, String value) {
        throw new RuntimeException("VariableSubstitution SettingProvider is read-only");
    }

    /**
     * Collects each complete ${...} placeholder with its delimiters, in text order and including
     * duplicates; a getChar of 0 marks the end of the text.
     */
    private String [] findParameters(String s) {

        StringStepper ss = new StringStepper(s);
        Vector v = new Vector();
        char c;
        for (;;) {
            c = ss.getChar();
            if (c == 0) break;
            // All parameters take the form ${parameter_name}
            else if (c == '$') {
                ss.advance();
                char d = ss.getChar();
                if (d == '{') {
                    ss.advance();
                    int start = ss.getIndex();
                    while (ss.getChar() != '}' && ss.getChar() != 0) ss.advance();
                    int stop = ss.getIndex();
                    // A "${" with no closing brace is left in the text as it is.
                    if (ss.getChar() == 0) break;
                    // start points just past "${", hence start-2.
                    v.addElement(s.substring(start - 2, stop + 1));
                }
            }
            else {
                ss.advance();
            }
        }
        String [] ret = new String[v.size()];
        v.copyInto(ret);
        return ret;

    }

    private String buildResult(String s, String [] keys) {

        String ret = s;
        for (int i=0;i<keys.length;i++) {
            // Strips "${" and "}" to get the key; placeholders with no setting stay in the text,
            // and a duplicate finds nothing left after its first replacement.
            String key = keys[i].substring(2,keys[i].length()-1);
            String value = getSetting(key);
            if (value != null) {
                ret = StringUtilER1.findAndReplace(ret, keys[i], value);
            }
        }
        return ret;

    }

    /**
     * Field initializers run before any constructor body, so this list exists when the constructor
     * calls addProvider.
     */
    private Vector m_Providers = new Vector();

}
