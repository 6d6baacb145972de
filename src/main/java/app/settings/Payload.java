package app.settings;

/**
 * The value that a Holder keeps.
 */
public final class Payload {
}
