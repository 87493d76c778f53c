/*
 * Stand-in for the encoder/RTMP library (no registry serves it): the filter that draws the frame
 * unchanged; set on a slot, it clears what was drawn there.
 */
package io.rtmpkit.gl.filter;

public class NoFilterRender extends BaseFilterRender {
}
