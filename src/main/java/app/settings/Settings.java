/*
 * Holds mutable playback and retry options, with a copy constructor that duplicates them field by
 * field.
 */
package app.settings;

import java.util.EventListener;

public final class Settings {
    public boolean enabled;
    public int retryCount;
    public boolean paused;
    public int maxRetries;
    public EventListener listener;
    public boolean muted;
    public boolean looping;
    public int timeoutSeconds;
    public int bufferSize;
    
    /**
     * The copy is shallow, so both objects share the same listener, and a null source throws
     * NullPointerException.
     */
    public Settings(final Settings settings) {
        this.enabled = settings.enabled;
        this.retryCount = settings.retryCount;
        this.paused = settings.paused;
        this.maxRetries = settings.maxRetries;
        this.listener = settings.listener;
        this.muted = settings.muted;
        this.looping = settings.looping;
        this.timeoutSeconds = settings.timeoutSeconds;
        this.bufferSize = settings.bufferSize;
    }

    /**
     * Leaves every flag false, every count zero and the listener null.
     */
    public Settings() {}
}
