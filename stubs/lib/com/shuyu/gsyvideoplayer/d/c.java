// Stand-in for the GSY video player's player-option model, under the obfuscated name d.c.
package com.shuyu.gsyvideoplayer.d;

public class c {

    private final int category;
    private final String name;
    private final int value;

    public c(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return "option[" + category + "] " + name + "=" + value;
    }
}
