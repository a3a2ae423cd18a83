package id.web.portalpendidikan.mobile;

import java.util.Locale;

/** Tunggal kebenaran portal native. Token tidak pernah berada di URL. */
public final class PortalConfig {
    public static final String STUDENT = "student";
    public static final String TEACHER = "teacher";
    public static final String SCHOOL = "school";
    public static final String FOUNDATION = "foundation";

    private PortalConfig() {}

    public static boolean isSupported(String portal) {
        return STUDENT.equals(portal)
                || TEACHER.equals(portal)
                || SCHOOL.equals(portal)
                || FOUNDATION.equals(portal);
    }

    public static String normalize(String value) {
        if (value == null) return "";
        String portal = value.trim().toLowerCase(Locale.ROOT);
        if ("siswa".equals(portal)) return STUDENT;
        if ("guru".equals(portal) || "employee".equals(portal)) return TEACHER;
        if ("sekolah".equals(portal) || "admin".equals(portal) || "school_admin".equals(portal)) return SCHOOL;
        if ("yayasan".equals(portal)) return FOUNDATION;
        return isSupported(portal) ? portal : "";
    }

    public static String label(String portal) {
        switch (normalize(portal)) {
            case STUDENT:
                return "Portal Siswa";
            case TEACHER:
                return "Portal Guru";
            case SCHOOL:
                return "Portal Sekolah";
            case FOUNDATION:
                return "Portal Yayasan";
            default:
                return "Portal Pendidikan";
        }
    }

    public static String url(String portal) {
        switch (normalize(portal)) {
            case STUDENT:
                return "https://sekolahku.example/portal-siswa/";
            case TEACHER:
                return "https://sekolahku.example/portal-guru/";
            case SCHOOL:
                return "https://sekolahku.example/portal-adminsekolah/";
            case FOUNDATION:
                return "https://sekolahku.example/portal-yayasan/";
            default:
                return "https://sekolahku.example/";
        }
    }

    public static String fromPath(String value) {
        String path = value == null ? "" : value.toLowerCase(Locale.ROOT);
        if (path.contains("/portal-siswa")) return STUDENT;
        if (path.contains("/portal-guru")) return TEACHER;
        if (path.contains("/portal-adminsekolah")) return SCHOOL;
        if (path.contains("/portal-yayasan")) return FOUNDATION;
        return "";
    }
}
