package com.lormenia.zaodaifu.widget.statusbar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * To read properties from system
 */
public class BuildPropReader {
    private final Properties properties;

    private BuildPropReader() throws IOException {
        properties = new Properties();
        // Reads build.prop in the system root directory and throws IOException if it cannot be
        // opened or read; the stream is closed either way.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public boolean hasKey(Object key) {
        // Checks presence only, so a key with an empty value still counts.
        return properties.containsKey(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Each call reads the file again; nothing is cached.
     */
    public static BuildPropReader open() throws IOException {
        return new BuildPropReader();
    }
}
