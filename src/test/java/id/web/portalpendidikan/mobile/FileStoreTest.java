/*
 * Tests FileStore's name and MIME cleanup and its size limits through Robolectric's content
 * resolver. That resolver records MediaStore inserts and serves the output streams registered for
 * row URIs.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a stream at the Downloads row the next insert is expected to get, which is the
     * inserts so far plus one. It then saves the text isi and returns the reported place together
     * with the MIME type stored in the new row.
     */
    private String[] save(String name, String mimeType) throws Exception {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        int row = resolver.getInsertStatements().size() + 1;
        resolver.registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/" + row),
                new ByteArrayOutputStream());
        String place = FileStore.saveText(app, name, "isi", mimeType);
        List<ShadowContentResolver.InsertStatement> rows = resolver.getInsertStatements();
        ContentValues values = rows.get(rows.size() - 1).getContentValues();
        return new String[] {place, values.getAsString(MediaStore.Downloads.MIME_TYPE)};
    }

    @Test
    public void namesAndMimeTypesAreCleaned() throws Exception {
        // Spaces and the slash in the name become hyphens, and the MIME type is trimmed and
        // lower-cased. A null name takes the default base name with .csv. An empty name with a
        // MIME type carrying a parameter falls back to octet-stream and gets no extension.
        assertEquals(Arrays.asList("Download/Portal Pendidikan/Rapor-Kelas-7-A.pdf", "application/pdf"),
                Arrays.asList(save("Rapor Kelas 7/A.pdf", " Application/PDF ")));
        assertEquals(Arrays.asList("Download/Portal Pendidikan/portal-pendidikan.csv", "text/csv"),
                Arrays.asList(save(null, "text/csv")));
        assertEquals(Arrays.asList("Download/Portal Pendidikan/portal-pendidikan-download", "application/octet-stream"),
                Arrays.asList(save("", "text/csv; charset=utf-8")));
    }

    @Test
    public void oversizedFilesAreRefusedBeforeAnythingIsWritten() {
        // One character past 40 MiB of single-byte text.
        char[] text = new char[40 * 1024 * 1024 + 1];
        Arrays.fill(text, 'a');
        assertEquals("Ukuran file melebihi 40 MB.", assertThrows(IllegalArgumentException.class,
                () -> FileStore.saveText(app, "besar.txt", new String(text), "text/plain")).getMessage());
        char[] base64 = new char[55924070];
        Arrays.fill(base64, 'A');
        assertEquals("Ukuran file tidak didukung.", assertThrows(IllegalArgumentException.class,
                () -> FileStore.saveBase64(app, "besar.bin", new String(base64), "application/octet-stream")).getMessage());
        // No insert means both refusals happened before any MediaStore row was made.
        assertEquals(0, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }
}
