/*
 * Holds an immutable pair of strings. The name is what KJEmojiFragment writes into the text
 * between its markers, and the value is the character its grid cell shows.
 */
package com.evmero.pathology.ui.emoji;

/**
 * One emoji of the panel: its name, written into text as "[name]", and the character shown for it.
 */
public class Emojicon {
    private final String name;
    private final String value;

    public Emojicon(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
