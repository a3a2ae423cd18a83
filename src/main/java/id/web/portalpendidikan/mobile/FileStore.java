/*
 * Saves text, Base64 or raw bytes as a file in a "Portal Pendidikan" folder under Downloads and
 * returns where it was written. Both public methods lead into saveBytes, which caps the size,
 * cleans the MIME type and file name, then chooses a storage path by Android version. On Android
 * 10 and later it writes through a pending MediaStore Downloads entry and returns a relative
 * display path. On older versions it writes into the app's own external Downloads directory under
 * a non-colliding name and returns the absolute path.
 */
package id.web.portalpendidikan.mobile;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Menyimpan file unduhan aplikasi ke folder Download. */
public final class FileStore {
    /**
     * Limit on the byte count after decoding or encoding: 40 × 1024 × 1024 = 41,943,040 bytes.
     */
    private static final int MAX_DOWNLOAD_BYTES = 40 * 1024 * 1024;

    private FileStore() {}

    public static String saveText(
        Context context, String preferredName, String content, String mimeType) throws Exception {
        // Text is measured after UTF-8 encoding, so the cap counts bytes, not characters.
        return saveBytes(
            context,
            preferredName,
            content.getBytes(StandardCharsets.UTF_8),
            mimeType);
    }

    public static String saveBase64(
        Context context, String preferredName, String base64, String mimeType) throws Exception {
        // Batas panjang teks Base64 sebelum didekode.
        if (base64 == null || base64.length() > 55924069L) {
            throw new IllegalArgumentException("Ukuran file tidak didukung.");
        }
        // Malformed Base64 makes decode throw IllegalArgumentException to the caller; the decoded
        // array is size-checked again in saveBytes.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return saveBytes(context, preferredName, bytes, mimeType);
    }

    private static String saveBytes(
        Context context, String preferredName, byte[] bytes, String mimeType) throws Exception {
        if (bytes.length > MAX_DOWNLOAD_BYTES) {
            throw new IllegalArgumentException("Ukuran file melebihi 40 MB.");
        }
        // The MIME type is cleaned first because the fallback file name is chosen from it.
        String safeMime = sanitizeMimeType(mimeType);
        String safeName = sanitize(preferredName, fallbackName(safeMime));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, safeName);
            values.put(MediaStore.Downloads.MIME_TYPE, safeMime);
            values.put(
                MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/Portal Pendidikan");
            // IS_PENDING=1 hides the new entry from other apps until it is reset below.
            values.put(MediaStore.Downloads.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) throw new IllegalStateException("Lokasi unduhan tidak tersedia.");
            try {
                // Try-with-resources closes the stream before the pending flag is cleared, so the
                // entry only becomes visible once every byte is written.
                try (OutputStream output = resolver.openOutputStream(uri)) {
                    if (output == null) throw new IllegalStateException("File tidak dapat ditulis.");
                    output.write(bytes);
                }
                values.clear();
                values.put(MediaStore.Downloads.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                return "Download/Portal Pendidikan/" + safeName;
            } catch (Exception error) {
                // On any failure the half-written entry is deleted, then the original exception is
                // rethrown.
                resolver.delete(uri, null, null);
                throw error;
            }
        }

        // getExternalFilesDir returns null when shared storage is not available.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory == null) throw new IllegalStateException("Penyimpanan unduhan tidak tersedia.");
        directory = new File(directory, "Portal Pendidikan");
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IllegalStateException("Folder unduhan tidak dapat dibuat.");
        }
        File target = uniqueFile(directory, safeName);
        try (FileOutputStream output = new FileOutputStream(target)) {
            output.write(bytes);
        }
        return target.getAbsolutePath();
    }

    /**
     * Every character other than a letter, digit, dot, underscore or hyphen becomes a hyphen, e.g.
     * "Nilai Ujian/2.pdf" becomes "Nilai-Ujian-2.pdf"; only null or empty input falls back, so
     * "@@@" stays as "---".
     */
    private static String sanitize(String value, String fallback) {
        String safe = value == null ? "" : value.replaceAll("[^A-Za-z0-9._-]", "-");
        return safe.trim().isEmpty() ? fallback : safe;
    }

    /**
     * Trims and lowercases, then accepts one type/subtype pair, e.g. " Application/PDF" becomes
     * "application/pdf", while "text/csv; charset=utf-8" fails on the semicolon and space and
     * becomes application/octet-stream.
     */
    private static String sanitizeMimeType(String value) {
        String mime = value == null ? "" : value.trim().toLowerCase();
        return mime.matches("[a-z0-9.+-]+/[a-z0-9.+-]+") ? mime : "application/octet-stream";
    }

    /**
     * Exact matches are tried before substring checks, and the first hit wins; e.g.
     * "application/vnd.ms-excel" hits "excel" and gets .xlsx, while application/octet-stream gets
     * a name with no extension.
     */
    private static String fallbackName(String mime) {
        if ("application/pdf".equals(mime)) return "portal-pendidikan.pdf";
        if ("image/png".equals(mime)) return "portal-pendidikan.png";
        if ("image/jpeg".equals(mime)) return "portal-pendidikan.jpg";
        if (mime.contains("csv")) return "portal-pendidikan.csv";
        if (mime.contains("json")) return "portal-pendidikan.json";
        if (mime.contains("spreadsheet") || mime.contains("excel")) {
            return "portal-pendidikan.xlsx";
        }
        return "portal-pendidikan-download";
    }

    /**
     * If "rapor.pdf" exists it tries "rapor-2.pdf" through "rapor-999.pdf", then a millisecond
     * timestamp suffix; a name whose only dot is at index 0, such as ".data", keeps the dot in the
     * base and becomes ".data-2".
     */
    private static File uniqueFile(File directory, String preferredName) {
        File candidate = new File(directory, preferredName);
        if (!candidate.exists()) return candidate;
        int dot = preferredName.lastIndexOf('.');
        String base = dot > 0 ? preferredName.substring(0, dot) : preferredName;
        String extension = dot > 0 ? preferredName.substring(dot) : "";
        for (int i = 2; i < 1000; i++) {
            candidate = new File(directory, base + "-" + i + extension);
            if (!candidate.exists()) return candidate;
        }
        return new File(directory, base + "-" + System.currentTimeMillis() + extension);
    }
}
