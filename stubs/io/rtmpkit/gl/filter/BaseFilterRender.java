/*
 * Stand-in for the encoder/RTMP library (no registry serves it): the base of the GL filters the
 * render engine applies.
 */
package io.rtmpkit.gl.filter;

public abstract class BaseFilterRender {
}
