/*
 * Two constants whose ordinals are 0 for SDK_START_ACTIVITY and 1 for DailyCheckClientConfig.
 */
package app.core;

/**
 * Client request kinds of the push channel (also imported as app.push.core.RequestType).
 */
public enum RequestType {
    SDK_START_ACTIVITY, DailyCheckClientConfig
}
