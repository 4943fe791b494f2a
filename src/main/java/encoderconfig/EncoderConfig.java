/*
 * Lets per-class encoders be registered; the return value allows calls to be chained.
 */
package encoderconfig;

import encoders.ObjectEncoder;

/**
 * A registry of per-class encoders.
 */
public interface EncoderConfig<T extends EncoderConfig<T>> {
    EncoderConfig registerEncoder(Class objectClass, ObjectEncoder objectEncoder);
}
