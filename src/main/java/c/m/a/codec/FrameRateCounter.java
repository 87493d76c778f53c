/*
 * Counts tick calls, and restarts both the count and the window start once at least one second has
 * passed.
 */
package c.m.a.codec;

public class FrameRateCounter
{
	public int m_count = 0;
	public long m_windowStart = System.currentTimeMillis();


	public void tick()
	{
		m_count++;
		if (System.currentTimeMillis() - m_windowStart >= 1000)
		{
			m_count = 0;
			m_windowStart = System.currentTimeMillis();
		}
	}
}
