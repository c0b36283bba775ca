package com.dortarix.vinnylive;

import java.util.List;

public class CameraSetting {

    /**
     * True when the camera lists the value; a null list (nothing supported) gives false.
     */
    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }
}
