/*
 * Static label arrays for the settings and layout menus, plus factory methods that build maps of
 * animation parameters. Each map method returns a new HashMap on every call, so a caller can
 * change its map without affecting others. Keys are strings and values are Numbers.
 */
package com.fenrivex.showcase.android.java;

import com.fenrivex.showcase.android.global.Commons;

import java.util.HashMap;
import java.util.Map;

public class Constant_array {

    /**
     * Five labels; the trailing comma after the last one is legal Java and adds no element.
     */
    public static final String[] navigation_setting_title
            = {"Collection",
            "Logged in as",
            "Loaded Publications",
            "Version",
            "APNS Token",

    };
    /**
     * Seven titles, the same count as layout_sub_title, where all seven sub-titles are the same
     * string.
     */
    public static final String[] layout_title
            = {"Animation: Normal",
            "Animation: Linear",
            "Animation: Rotierend",
            "Animation: CoverFlow",
            "Animation: CoverFlow2",
            "Animation: Time Machine",
            "Animation: Time Machine (Invertiert)",


    };
    public static final String[] layout_sub_title
            = {"Ansicht: Cover",
            "Ansicht: Cover",
            "Ansicht: Cover",
            "Ansicht: Cover",
            "Ansicht: Cover",
            "Ansicht: Cover",
            "Ansicht: Cover"
    };

    public static final String LICENCE_KEY = "YOUR_LICENCE_PUBLIC_KEY";


    /**
     * Two entries take their keys and values from Commons and three are fixed doubles, five
     * entries in all.
     */
    public static Map<String, Number> getRotierend() {

        Map<String, Number> properties = new HashMap<>();
        properties.put(Commons.NUMPIES, Commons.NUMPIES_VLAUE);
        properties.put(Commons.FORSCALE, Commons.FORSCALE_VLAUE);
        properties.put("viewPerspective", -0.1d);
        properties.put("horizontalViewPort", 0.8d);
        properties.put("farAlpha", 0.0d);
        return properties;
    }

    /**
     * Three fixed double parameters, all with literal keys.
     */
    public static Map<String, Number> getCoverFlow() {

        Map<String, Number> properties = new HashMap<String, Number>();
        properties.put("yProjection", 60d);
        properties.put("scaleYFactor", -0.20000000298023224d);
        properties.put("offsetXPercent", 0.800000011920929d);
        return properties;
    }
}
