/*
 * Each constant's name is also the preferences key that ConfigStore.getConfig reads.
 */
package app.core;

/**
 * The client config sets reported in the daily config check.
 */
public enum ConfigKind {
    MISC_CONFIG, PLUGIN_CONFIG
}
