/*
 * Keeps one Payload in a final field set once at construction.
 */
package app.settings;

public final class Holder {
    public final Payload value;
    
    public Holder(final Payload value) {
        this.value = value;
    }
}
