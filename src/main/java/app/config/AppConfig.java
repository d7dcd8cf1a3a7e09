/*
 * Static, process-wide configuration and session state. The endpoint URLs are fixed once when the
 * class loads. The profile, the last readings, the link flags and the device are mutable fields
 * that any screen reads and writes.
 */
package app.config;

import com.belsavex.ichoicespo2.entity.Device;
import com.belsavex.ichoicespo2.entity.UserProfile;

/**
 * App-wide state and the server's addresses. The server is named by the system property
 * "ichoice.server" (ending in "/"), so a run can point it at its own machine.
 */
public class AppConfig {
    public static final String baseUrl = System.getProperty("ichoice.server", "http://localhost:8080/");
    /**
     * Each endpoint is baseUrl plus a path and is built at class load, so changing the property
     * later has no effect.
     */
    public static final String accessKeyUrl = baseUrl + "accessKey";
    public static final String userProfileUrl = baseUrl + "userProfile";
    public static final String signUpUrl = baseUrl + "signUp";
    public static final String resetPswUrl = baseUrl + "resetPsw";
    public static final String updatePasswordUrl = baseUrl + "updatePassword";
    public static final String updateUnitSystemUrl = baseUrl + "updateUnitSystem";
    public static final String uploadUrl = baseUrl + "upload";
    public static final String apiKey = System.getProperty("ichoice.appKey", "ichoice");
    public static final String secretKey = System.getProperty("ichoice.appSecret", "");

    /**
     * Starts with an empty InData, so code can write profile.Data fields before any profile has
     * been loaded.
     */
    public static UserProfile userProfile = newProfile();
    /** The last live SpO2 and PR texts that HomeFragment shows. */
    public static String lastSpo2Text = "--";
    public static String lastPulseText = "--";
    public static boolean deviceLinked;
    public static boolean debugMode;
    public static Device device = new Device();

    private static UserProfile newProfile() {
        UserProfile profile = new UserProfile();
        profile.Data = new UserProfile.InData();
        return profile;
    }
}
