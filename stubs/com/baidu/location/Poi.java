// Stand-in for Baidu location (com.baidu.location): a plain stand-in, the location service is not rebuilt.
// A point of interest near a fix (lower rank = better match).
package com.baidu.location;

public final class Poi {
    private final String name;
    private final double rank;

    public Poi(String name, double rank) {
        this.name = name;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
