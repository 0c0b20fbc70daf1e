// Stand-in for the GSY video player's player-option model (library not served), under the
// obfuscated name the app calls. Written from the app's callers: it only holds one option.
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
