/*
 * Immutable encoding name; toString returns it unchanged, so it prints as the bare name.
 */
package encoding;

/**
 * A named payload encoding, e.g. "proto".
 */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
