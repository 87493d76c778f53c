/*
 * Resolves a class by name through the given context's class loader and returns it without
 * creating an instance; an unknown name throws ClassNotFoundException.
 */
package app.core;

import android.content.Context;

/**
 * Loads a class named in the manifest through the app's class loader.
 */
public final class PluginLoader {

    private PluginLoader() {
    }

    public static Class<?> loadClass(Context context, String className) throws ClassNotFoundException {
        return context.getClassLoader().loadClass(className);
    }
}
