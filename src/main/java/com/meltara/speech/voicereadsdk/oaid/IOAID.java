/*
 * Each OAID source implements this; results arrive through the getter, not a return value.
 */
package com.meltara.speech.voicereadsdk.oaid;

/**
 * An OAID provider; doGet reports the id, or the failure, to the getter.
 */
public interface IOAID {

    void doGet(IGetter getter);
}
