/*
 * Holds a 2D vector as a length and an angle in radians. It is built either from those two values
 * or from integer Cartesian coordinates, and converts back to truncated int or exact double x/y.
 */
package com.alvator.util;

import java.awt.Point;

public final class PolarPoint implements Cloneable
{
	public PolarPoint(double len, double ang)
	{
		m_Length = len;
		m_Angle = ang;
	}

	public PolarPoint(int x, int y)
	{
		m_Length = Math.sqrt(x * x + y * y);

		// With x of 0, the division y/x cannot be used. Points on the y axis get pi/2 or 3pi/2,
		// and the origin gets pi/2 with length 0.
		if (x == 0)
		{
			m_Angle = (y >= 0) ? (Math.PI / 2) : (3 * Math.PI / 2);
		}
		else
		{
			m_Angle = Math.atan((double) y / x);
			if (x < 0)  // atan only covers the right half-plane
			{
				// Example: (-1, 1) gives atan(-1) = -pi/4, and adding pi gives 3pi/4. For x > 0
				// and y < 0 the angle stays negative, so angles fall in (-pi/2, 3pi/2).
				m_Angle += Math.PI;
			}
		}
	}

	public void setLength(double len)
	{
		m_Length = len;
	}

	public void setAngle(double ang)
	{
		m_Angle = ang;
	}

	public double getLength()
	{
		return m_Length;
	}

	public double getAngle()
	{
		return m_Angle;
	}

	public Point toPoint()
	{
		return new Point(x(), y());
	}

	public int x()
	{
		// The cast truncates toward zero, so 0.99 becomes 0; xd and yd give the untruncated
		// values.
		return (int) (Math.cos(m_Angle) * m_Length);
	}

	public int y()
	{
		return (int) (Math.sin(m_Angle) * m_Length);
	}

	public double xd()
	{
		return Math.cos(m_Angle) * m_Length;
	}

	public double yd()
	{
		return Math.sin(m_Angle) * m_Length;
	}

	public Object clone()
	{
		return new PolarPoint(m_Length, m_Angle);
	}

	// ----- data members ---------------------------------------
	private double m_Length;
	private double m_Angle;
}
