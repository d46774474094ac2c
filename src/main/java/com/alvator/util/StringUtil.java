/*
 * Measures and wraps text into lines of StringMetrics, and supplies string helpers for splitting,
 * replacing, XML escaping and key/value pairs. Wrapping runs wordWrapped → breakByLineFeed (one
 * entry per text line) → vectorOfString (words at spaces) → includeTab (tabs as separate tokens) →
 * wrapLine, which appends finished lines to a shared Vector that returnStringMetrics turns into an
 * array. Static methods named like those of StringUtilER1 hide them, so calls through this class
 * use the versions here. The static TAB is the only mutable shared state.
 */
package com.alvator.util;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

public final class StringUtil extends StringUtilER1 {

	public static final int TEXT_INSET = 0;
	/**
	 * Tab stop width in characters, read by wrapLine on every call; it is static and mutable, so a
	 * change affects all callers.
	 */
	public static int TAB = 4;
      
    /**
     *
     * @param sstring String to parse
     * @param width Maximum width of the string
     * @param fm FontMetrics
     * @return StringMetrics as array  
     */
    public static StringMetrics [] wordWrapped (String sstring,  int width, FontMetrics fm, int tabSpace) {
		// Each text line is wrapped on its own into the same Vector, so an input line break always
		// starts a new StringMetrics line; an empty input gives an empty array.
		String [] arrayOfString = breakByLineFeed (sstring);
        Vector returnVector = new Vector (arrayOfString.length);
        for (int i=0;i<arrayOfString.length;i++) {
            wrapLine (includeTab(vectorOfString (arrayOfString [i], ' ')), width, fm, returnVector);
        }
        return returnStringMetrics (returnVector);
    }
    
    /**
     * Greedily packs tokens into StringMetrics lines whose measured width stays within width;
     * currentwidth tracks the pixel width of tmp, including the space after each word. The last
     * line is added even when empty, so each call adds at least one entry.
     */
    private static void wrapLine (Vector strs, int width, FontMetrics fm, Vector returnVector) {

		StringMetrics tmp = new StringMetrics (fm);
		int currentwidth = 0;
		int icount = strs.size();
		int spacewidth = fm.stringWidth(" ");
		for (int i=0;i<icount;i++) {
            String str = (String)strs.elementAt(i);
            if (str.length() > 0 && str.charAt(0) == '\t') { // tab
                // A tab becomes spaces up to the next multiple of TAB, counted from tmp.length():
                // with TAB 4 and length 6 it gives 2 spaces.
                str = getSpace(TAB - (tmp.length() % TAB));
            }
			int charwidth = fm.stringWidth(str);
			// A word wider than the whole width is cut character by character: the first piece
			// fills the rest of the current line, and whenever the piece from to through j no
			// longer fits, the piece up to j-1 closes the line and the next one starts at j-1.
			if (charwidth > width) {
			    int len = str.length();
			    int to = 0;
			    for (int j=1;j<=len;j++) {
					if (currentwidth+fm.stringWidth(str.substring(to,j)) > width) {
					    tmp.append (str.substring (to, j-1));
					    returnVector.addElement (tmp);
					    tmp = new StringMetrics (fm);
					    currentwidth = 0;
					    to = j-1;
			        }
			    }
			    // The last piece stays open on the line, followed by a space that moves to a new
			    // line if it would overflow.
			    String s = str.substring(to,len);
			    if (s.length() > 0) {
				    tmp.append(s);
				    currentwidth += fm.stringWidth(s);
					if (currentwidth + spacewidth > width) {
					    returnVector.addElement (tmp);
					    tmp = new StringMetrics (fm);
					    currentwidth = 0;
					}
					tmp.append(" ");
					currentwidth +=spacewidth;
				}
			}
		    else {
				// The fit test leaves out the trailing space, so a word may end exactly at width;
				// the space is still counted, which pushes the next word to a new line.
				if (currentwidth+charwidth > width) {
					returnVector.addElement (tmp);
					tmp = new StringMetrics (fm);
					currentwidth = 0;
				}
				tmp.append(str).append(" ");
				currentwidth += charwidth+spacewidth;
			}
		}
	    returnVector.addElement (tmp);

    }
    
    private static StringMetrics [] returnStringMetrics (Vector stringMetricVector) {
        StringMetrics[] strReturn = new StringMetrics[stringMetricVector.size()];
        for (int i=0;i<stringMetricVector.size();i++) {
            strReturn [i] = (StringMetrics)stringMetricVector.elementAt(i);
        }
        return strReturn;
    }

	public static StringMetrics[] getStringMetricsByLineFeed(String sstring, FontMetrics fm) {
        String [] arrayOfString = breakByLineFeed (sstring);
        Vector returnVector = new Vector (arrayOfString.length);
        for (int i=0;i<arrayOfString.length;i++) {
            returnVector.addElement(new StringMetrics(fm,arrayOfString[i]));
        }
        return returnStringMetrics (returnVector);
	}

    /**
     * Uses this class's vectorOfString, so "a,b," gives {"a","b"} with no trailing empty piece.
     */
    public static String [] arrayOfSubstrings(String s, char separator) {

        Vector returnVector = vectorOfString (s, separator);
        return returnString (returnVector);
        
    }

    /**
     * Splits at \n or \r, and two break characters in a row (\r\n, \n\r, \n\n, \r\r) count as one
     * break, so "a\r\nb" gives {"a","b"}. Text after the last break is kept only if non-empty:
     * "a\n" gives {"a"}.
     */
    private static String [] breakByLineFeed(String s) {

        Vector returnVector = new Vector();
        StringBuffer sb = new StringBuffer();
        int count = s.length();
        char c;
        for (int i=0;i<count;i++) {
            c = s.charAt(i);
			if (c == '\n' || c == '\r') {
                 if (i+1 < count && (s.charAt(i+1)=='\n' || s.charAt(i+1)=='\r')) {
                    i++;
                }
				returnVector.addElement(sb.toString());
				sb = new StringBuffer();
			}
			else {
				sb.append(c);
			}
		}
		if (sb.length() > 0) {
			returnVector.addElement(sb.toString());
		}
        return returnString (returnVector);
    }

    /**
     * Empty pieces between separators are kept, but a trailing piece only if non-empty: "a,,b,"
     * gives {"a","","b"} and "" gives none.
     */
    private static Vector vectorOfString (String s, char separator) {

        int to=0;
        int from=0;
        String str;

        Vector tempVector = new Vector();
        while ((to = s.indexOf(separator,to)) != -1) {
            str = s.substring(from, to);
            tempVector.addElement(str);
            to++;
            from = to;
        }
        if (from < s.length()) {
            tempVector.addElement(s.substring(from, s.length()));
        }
        return tempVector;
        
    }

    public static String getSpace (int tabSpace) {
        StringBuffer tab = new StringBuffer("");
        for (int j=0;j<tabSpace;j++) {
            tab.append(" ");
        }
        return tab.toString();
    }

    /**
     * Emits every tab as its own "\t" entry between the surrounding text, so wrapLine can expand
     * it by position: "a\tb" becomes "a","\t","b". The text after the last tab is always added, so
     * a trailing tab leaves an empty entry.
     */
    private static Vector includeTab (Vector strVector) {
        Vector returnVector = new Vector (strVector.size());
        int icount = strVector.size();
        for (int i=0;i<icount;i++) {
            String str = (String)strVector.elementAt(i);
            if (str.indexOf('\t') != -1) {
                int idx = -1;
                int from = 0;
                while ( (idx = str.indexOf('\t')) != -1) {
                    if (idx == 0) {
                        returnVector.addElement("\t");
                    }
                    else {
                        returnVector.addElement(str.substring(0, idx));
                        returnVector.addElement("\t");
                    }
                    str = str.substring(idx+1);
                }
                returnVector.addElement(str);
            }
            else {
                returnVector.addElement(str);
            }
        }
        return returnVector;
    }

    public static String toXML (String content) {
        return toXML (content, new char [] { '&','\'','>','<','"'}, new String [] {"&amp;","&apos;","&gt;","&lt;","&quot;"});
    }

    /**
     *
     * @param specialchar Characters to replace with the corresponding xmltoken.
     */
    public static String toXML (String content, char [] specialchar, String [] xmltoken) {

        // Each character is replaced by the token at the index of its first match in specialchar;
        // xmltoken must be at least as long as specialchar. Output is not rescanned, so "&" is
        // escaped once.
        StringBuffer returnString = new StringBuffer();
        int len = content.length();
        for (int i=0;i<len;i++) {
            char c = content.charAt(i);
            boolean isMatch = false;
            for (int j=0;j<specialchar.length;j++) {
                if (c == specialchar [j]) {
                    returnString.append(xmltoken[j]);
                    isMatch = true;
                    break;
                }
            }
            if (!isMatch) {
                returnString.append(c);
            }
        }
        return returnString.toString();

    }

    public static String fromXML (String content) {
        // "&amp;" goes last, so an entity that was itself escaped ("&amp;lt;") is decoded once.
        return fromXML (content, new char [] { '\'','>','<','"','&'}, new String [] {"&apos;","&gt;","&lt;","&quot;","&amp;"});
    }

    /**
     * One pass per token replaces every xmltoken[i] with specialchar[i] in the previous pass's
     * result, so array order decides how nested entities decode. With no tokens returnString stays
     * null and the final toString throws NullPointerException; an empty token makes indexOf match
     * at start forever.
     */
    public static String fromXML (String content, char [] specialchar, String [] xmltoken) {

        StringBuffer returnString=null;
        String str=content;
        int start;
        int end;
        for (int i=0;i<xmltoken.length;i++) {
            start = 0;
            end = 0;
            returnString = new StringBuffer();
            while (end > -1) {
                end = str.indexOf(xmltoken[i], start);
                if (end > -1) {
                    returnString.append(str.substring(start, end)).append(specialchar[i]);
                    start = end + xmltoken[i].length();
                }
                else {
                    returnString.append(str.substring(start, str.length()));
                }
            }
            str = returnString.toString();
        }
        return returnString.toString();
    }

    public static String findAndReplace (String src, char find, String rep) {
        return findAndReplace (src, String.valueOf(find), rep);
    }

    /**
     * Replaces non-overlapping matches left to right without rescanning the replacement, so
     * ("aaa", "aa", "b") gives "ba". find must be non-empty, or the loop never advances.
     */
    public static String findAndReplace (String src, String find, String rep) {

        StringBuffer returnString = new StringBuffer();
        int start = 0;
        int end = 0;
        while (end > -1) {
            end = src.indexOf(find, start);
            if (end > -1) {
                returnString.append(src.substring(start, end)).append(rep);
                start = end + find.length();
            }
            else {
                returnString.append(src.substring(start, src.length()));
            }
        }
        return returnString.toString();
    }

    /**
     * Each pair works on the previous pair's output, so a later find can match text an earlier rep
     * inserted; rep must be at least as long as find.
     */
    public static String findAndReplace (String src, String [] find, String [] rep) {
        String content = src;
        for (int i=0;i<find.length;i++) {
            content = findAndReplace (content, find[i], rep[i]);
        }
        return content;
    }

    /**
     * Maps null to "" and returns any other string unchanged, without trimming.
     */
    public static String nullTrim (String src) {
        if (src == null) {
            return "";
        }
        return src;
    }

    private static String [] returnString (Vector stringVector) {
        String [] strReturn = new String [stringVector.size()];
        for (int i=0;i<stringVector.size();i++) {
            strReturn [i] = (String)stringVector.elementAt(i);
        }
        return strReturn;
    }
    /**
     * Any character in token acts as a delimiter, and tokens alternate key, value. With "a=1;b=2"
     * and token "=;", the result is {{"a","1"},{"b","2"}}. With an odd token count the last key,
     * which has no value, is dropped.
     */
    public static String[][] convertValuePair(String s, String token) {

        try {
            // The first pass counts tokens to size the array; the second fills keys and values
            // alternately. Any exception gives an empty array.
            StringTokenizer st = new StringTokenizer(s,token);
            int totalsize = 0;
            while (st.hasMoreTokens()) {
                st.nextToken();
                totalsize++;
            }
            totalsize = totalsize/2;
            String [][] values = new String[totalsize][2];
            st = new StringTokenizer(s,token);
            boolean test = true;
            int cnt = 0;
            while (st.hasMoreTokens() && cnt < totalsize) {
                String val = st.nextToken();
                if (test) values[cnt][0] = val;
                else {
                    values[cnt][1] = val;
                    cnt++;
                }
                test = !test;
            }
            return values;
        } catch (Exception ex) {}
        return new String[0][0];
    }
	/**
	 * Joins pairs with a fixed comma inside each pair and separator between pairs:
	 * {{"a","1"},{"b","2"}} with ";" gives "a,1;b,2". A null vals or a row shorter than two throws
	 * inside the try, giving "".
	 */
	public static String convertValuePair(String[][] vals, String separator) {
		String s = "";
		try {
			int length = vals.length;
			for (int i=0; i<length; i++) {
				s+=vals[i][0];
				s+=","+vals[i][1];
				if (i<length-1) s+= separator;
			}
			return s;
		} catch (Exception ex) {}
		return "";
	}
}
