/*
 * In-place quicksort for Vectors and Object arrays, driven by a boolean lessThan test. Negator
 * reverses any comparator by swapping its arguments. The short overloads skip inputs of fewer than
 * two elements and sort the full index range.
 */
package com.alvator.util;

import java.util.Vector;

public class SortUtil
{
    public static interface Comparator
    {
	public boolean lessThan(Object first, Object second);
    }

	public static final class Negator
		implements Comparator
	{
		public Negator(Comparator c)
		{
			m_Comparator = c;
		}

		public boolean lessThan(Object thing1, Object thing2)
		{
			return m_Comparator.lessThan(thing2, thing1);
		}

	    private Comparator m_Comparator;
	}

    public static void sort(Vector v, Comparator c)
    {
	int sz = v.size();

	if (sz > 1)
	{
	    sort(v, 0, sz - 1, c);
	}
    }

    public static void sort(Vector v, int start, int end, Comparator c)
    {
	int lo = start;
	int hi = end;

	if (hi > lo)
	{
	    // The pivot value is copied out, so later swaps that move its slot do not change it; for
	    // the range 0..4 the pivot is element 2.
	    Object mid = v.elementAt((lo + hi) / 2);

	    while (lo <= hi)
	    {
		// The lo < end and hi > start limits keep both scans inside the range. Items equal to the
		// pivot stop both scans and get swapped, which spreads duplicates over both halves.
		while (lo < end && c.lessThan(v.elementAt(lo), mid))
		{
		    lo++;
		}

		while (hi > start && c.lessThan(mid, v.elementAt(hi)))
		{
		    hi--;
		}

		if (lo <= hi)
		{
		    Object tmp = v.elementAt(lo);

		    v.setElementAt(v.elementAt(hi), lo);
		    v.setElementAt(tmp, hi);

		    lo++;
		    hi--;
		}
	    }

	    // When the loop ends, hi < lo. start..hi holds no item greater than the pivot and lo..end
	    // no item less, so each side is sorted on its own.
	    if (start < hi)
	    {
		sort(v, start, hi, c);
	    }

	    if (lo < end)
	    {
		sort(v, lo, end, c);
	    }
	}
    }

    public static void sort(String[] sa)
    {
		if (sa.length > 1)
		{
			sort(sa, 0, sa.length - 1,
				 new Comparator()
				 {
					 public boolean lessThan(Object o1, Object o2)
					 {
						 // compareTo orders by UTF-16 code units, so "B" sorts before "a".
						 if (((String)o1).compareTo((String)o2) < 0)
						 {
							 return true;
						 }
						 else
						 {
							 return false;
						 }
					 }
				});
		}
    }

    public static void sort(Object[] sa, Comparator c)
    {
	if (sa.length > 1)
	{
	    sort(sa, 0, sa.length - 1, c);
	}
    }

    public static void sort(Object[] sa, int start, int end, Comparator c)
    {
	int lo = start;
	int hi = end;

	if (hi > lo)
	{
	    Object mid = sa[(lo + hi) / 2];

	    while (lo <= hi)
	    {
		while (lo < end && c.lessThan(sa[lo], mid))
		{
		    lo++;
		}

		while (hi > start && c.lessThan(mid, sa[hi]))
		{
		    hi--;
		}

		if (lo <= hi)
		{
		    Object tmp = sa[lo];

		    sa[lo] = sa[hi];
		    sa[hi] = tmp;

		    lo++;
		    hi--;
		}
	    }

	    if (start < hi)
	    {
		sort(sa, start, hi, c);
	    }

	    if (lo < end)
	    {
		sort(sa, lo, end, c);
	    }
	}
    }
}
