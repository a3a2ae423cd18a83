package id.web.portalpendidikan.mobile;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "id.web.portalpendidikan.mobile";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "2.18.0";
    public static final String PORTAL_URL = "https://edu-site.example/";
}
