// Stand-in for the media engine's resolutions, each with the definition name of the play-info JSON.
package com.ss.ttvideoengine;

public enum Resolution {
    Undefine(""), Standard("360p"), High("480p"), H_High("540p"), SuperHigh("720p"),
    ExtremelyHigh("1080p"), FourK_50F("4k_50f"), FourK_60F("4k_60f");

    public final String definition;

    Resolution(String definition) {
        this.definition = definition;
    }

    public static Resolution of(String definition) {
        for (Resolution r : values()) {
            if (r.definition.equals(definition)) return r;
        }
        return Undefine;
    }
}
