/*
 * Four scale modes, each carrying an int code from 0 to 3 that matches its order.
 */
package c.m.a.render;

public enum ScaleMode
{
	Adjust(0),
	Fill(1),
	AdjustRotate(2),
	FillRotate(3);
	
	public int value;
	
	ScaleMode(int value)
	{
		this.value = value;
	}
}
