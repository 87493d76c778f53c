package c.m.a.render;

/**
 * Render-thread work item; enqueueFilter always sets type 2 and puts the caller's type in arg.
 */
public class FrameTask
{
	public int type;
	public int arg;
	public c.l.a.f.b.d.f.a filter;
	
	public FrameTask(int type, int arg, c.l.a.f.b.d.f.a filter)
	{
		this.type = type;
		this.arg = arg;
		this.filter = filter;
	}
}
