/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 */
package com.batmobi;

import java.util.List;
import java.util.Map;

public class Ad {
    private final String name;
    private final String description;
    private final String icon;
    private final Map<String, List<String>> creatives;

    public Ad(String name, String description, String icon, Map<String, List<String>> creatives) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public Map<String, List<String>> getCreatives() {
        return creatives;
    }
}
