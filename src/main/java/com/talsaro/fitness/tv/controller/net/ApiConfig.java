package com.talsaro.fitness.tv.controller.net;

/**
 * Where the fitness backend is, and the key its requests are signed with.
 */
public class ApiConfig {
    /** the setting that points the app at another backend host, e.g. http://127.0.0.1:8080 */
    public static final String HOST_PROPERTY = "fitness.api.host";

    /** the app's download page, shown as a QR code until the server gives its own */
    public static final String qrCodeUrl = "http://d.fitness-app.example/fitness";

    private static final String requestKey = "a3f1c9e07b5d4e8f";

    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, "http://fitapi.example");
    }

    public static String getBaseUrl() {
        return getHost() + "/fitapp/";
    }

    public static String getRequestConfig() {
        return requestKey;
    }
}
