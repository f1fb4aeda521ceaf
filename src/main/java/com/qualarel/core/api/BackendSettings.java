package com.qualarel.core.api;

/**
 * The setting that points the app at its backend: every backend host the code names is replaced
 * by the base URL in the system property "app.backend.url", and Google's by "app.google.url".
 * Without them the hosts the code gives are used.
 */
public class BackendSettings {

    public static final String BACKEND_URL = "app.backend.url";
    public static final String GOOGLE_URL = "app.google.url";

    public static String backend(String defaultHost) {
        return System.getProperty(BACKEND_URL, defaultHost);
    }

    public static String google(String defaultHost) {
        return System.getProperty(GOOGLE_URL, defaultHost);
    }
}
