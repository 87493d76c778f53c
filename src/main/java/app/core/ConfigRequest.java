/*
 * A caller sets the matching assignedFields bit with each field, since PayloadEncoder writes only
 * fields whose bit is set.
 */
package app.core;

import java.util.BitSet;

/**
 * Payload of the daily config check; bit 0 of assignedFields marks miscConfig as set, bit 1
 * pluginConfig.
 */
public class ConfigRequest {
    public String miscConfig;
    public String pluginConfig;
    public final BitSet assignedFields = new BitSet(2);
}
