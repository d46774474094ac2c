/*
 * Static helpers for splitting strings at a character, a position or whitespace, joining them,
 * replacing substrings and reading key=value text; split(String,int) is the base that the
 * three-way split and findAndReplace build on.
 */
package com.alvator.util;

import java.util.Vector;

public class StringUtilER1 {

    /**
     * Splits at the first '=' and trims both sides, so " a = b=c" gives {"a","b=c"}; with no '=',
     * the whole string comes back untrimmed with an empty value.
     */
    public static String [] keyAndValue(String s) {
        int idx = s.indexOf('=');
        if (idx < 0) {
            return new String [] { s, "" };
        }
        else {
            String key = s.substring(0, idx).trim();
            String value = s.substring(idx + 1).trim();
            return new String [] { key, value };
        }
    }

    /**
     * pos is clamped to the string: zero or less puts everything in the second part, the length or
     * more in the first.
     */
    public static String [] split(String s, int pos) {

        String [] ss = new String[2];
        if (pos <= 0) {
            ss[0] = new String();
            ss[1] = s;
        }
        else if (pos >= s.length()) {
            ss[0] = s;
            ss[1] = new String();
        }
        else {
            ss[0] = s.substring(0, pos);
            ss[1] = s.substring(pos);
        }
        return ss;
    }

    /**
     * pos2 is an index into the original string, so the second split uses the offset pos2-pos1:
     * ("abcdef", 1, 3) gives {"a","bc","def"}.
     */
    public static String [] split(String s, int pos1, int pos2) {

        Assert.isTrue(pos1 <= pos2);
        String [] ss = new String[3];
        String [] pair = split(s, pos1);
        ss[0] = pair[0];
        pair = split(pair[1], (pos2 - pos1));
        ss[1] = pair[0];
        ss[2] = pair[1];
        return ss;

    }

    public static String [] arrayOfSubstrings(String s, char separator) {

        Vector returnVector = vectorOfString (s, separator);
        return returnString (returnVector);

    }

    /**
     * Runs of spaces, tabs, \r and \n separate chunks and never yield empty ones: " a  b\n" gives
     * {"a","b"}.
     */
    public static String [] arrayOfChunks(String s) {

        Vector v = new Vector();
        StringBuffer sb = new StringBuffer();
        char ch;
        int sz = s.length();
        for (int i=0;i<sz;i++) {
            ch = s.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r') {
                sb.append(ch);
            }
            else if (sb.length() > 0) {
                v.addElement(sb.toString());
                sb = new StringBuffer();
            }
        }
        if (sb.length() > 0) v.addElement(sb.toString());
        String [] ret = new String[v.size()];
        v.copyInto(ret);
        return ret;

    }

    /**
     * to moves past the inserted text, so a replacement is never rescanned; find must be
     * non-empty, or the loop never ends.
     */
    public static String findAndReplace(String src, String find, String rep) {
        int to=0;
        String [] three;
        while ((to = src.indexOf(find, to)) != -1) {
            three = split(src, to, (to+find.length()));
            src = new StringBuffer().append(three[0]).append(rep).append(three[2]).toString();
            to += rep.length();
        }
        return src;
    }

    public static String formFromSubstring(String [] str, String separator) {

        StringBuffer sb = new StringBuffer();
        int len = str.length;
        for (int i=0;i<len;i++) {
            sb.append (str [i]);
            if (i < len-1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * @param len - number of spaces in the return string.
     */
    public static String getSpace(int len) {

        StringBuffer tab = new StringBuffer();
        for (int j=0;j<len;j++) {
            tab.append(' ');
        }
        return tab.toString();

    }

    private static String [] returnString (Vector stringVector) {
        String [] ret = new String[stringVector.size()];
        stringVector.copyInto(ret);
        return ret;
    }

    /**
     * Empty s gives no pieces; otherwise the tail after the last separator is always added, so
     * "a," gives {"a",""}.
     */
    private static Vector vectorOfString(String s, char separator) {

        Vector tempVector = new Vector();
        String str;

        if (s.length() > 0) {

            int to=0;
            int from=0;

            while ((to = s.indexOf(separator, to)) != -1) {

                str = s.substring(from, to);
                tempVector.addElement(str);
                to++;
                from = to;

            }

            tempVector.addElement(s.substring(from, s.length()));

        }

        return tempVector;

    }

}
