/*
 * Holds a push entry's enabled and silent flags and its name; the path argument is not stored.
 */
package app.push;

public class PushConfig {
    public boolean enabled;
    public boolean silent;
    public String name;
    
    public PushConfig(String path, boolean enabled, boolean silent, String name) {
        this.enabled = enabled;
        this.silent = silent;
        this.name = name;
    }
}
