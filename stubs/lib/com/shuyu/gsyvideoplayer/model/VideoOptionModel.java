// Stand-in for the GSY video player's VideoOptionModel, an option for the native player.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int category;
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return "option[" + category + "] " + name + "=" + value;
    }
}
