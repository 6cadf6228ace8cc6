package com.ixlara.jay.obs.BaseClasses.Api;

/**
 * Addresses of the backend. The base URL is the setting "obs.base_url", pointing at this machine
 * unless set.
 */
public class BaseApi {
    public static String BASE_URL = System.getProperty("obs.base_url", "http://localhost:8080/api/");

    public static String postObsAPI(String path) {
        // Paths are joined as they are, so a base URL set from outside needs its trailing slash.
        return BASE_URL + path;
    }
}
