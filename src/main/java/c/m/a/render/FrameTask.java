/*
 * A queued filter change for the render loop, holding a task type, an argument and the filter.
 */
package c.m.a.render;

public class FrameTask
{
	public int type;
	public int arg;
	public io.rtmpkit.gl.filter.BaseFilterRender filter;
	
	public FrameTask(int type, int arg, io.rtmpkit.gl.filter.BaseFilterRender filter)
	{
		this.type = type;
		this.arg = arg;
		this.filter = filter;
	}
}
