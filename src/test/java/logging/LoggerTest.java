/*
 * Checks ErrorLogger2 and VerboseLogger writing to a per-day log file under the app's files
 * directory, and LogUriResolver exporting those files as a zip. The day field must use the same
 * yyyy-MM-dd format as the log file names, so both tests find today's file. The export test
 * decrypts the zip entry itself, which fixes the format. The first 16 bytes are the AES-CBC IV and
 * the rest is PKCS5-padded ciphertext. The key is the SHA-256 of a fixed prefix followed by the
 * secret given to resolve.
 */
package logging;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import app.devicepolicy.FileLogger;
import app.display.LogUriResolver;
import com.midevan.clientmdm.R;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipInputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * yyyy-MM-dd in the FRANCE locale, matching the date prefix of the log file names.
     */
    private final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date());

    @Test
    public void errorWithExceptionLandsInTheDaysLogFile() throws Exception {
        // The message is the resolved app_name string, written before the exception's class and
        // message.
        new ErrorLogger2(app).log(R.string.app_name, new IllegalStateException("boom"));

        String text = new String(Files.readAllBytes(new File(app.getFilesDir(), "log/" + day + "_AndroidLogs.pmlog").toPath()));
        // The level is padded to seven characters, so ERROR lines up with VERBOSE, and the
        // exception starts on the next line.
        assertTrue(text, text.contains(" | ERROR   | Client MDM\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void exportZipsEachLogFileEncryptedWithTheSecret() throws Exception {
        new VerboseLogger(app).log("exported line");
        // resolve takes the secret and returns a content Uri, read through the ContentResolver
        // below.
        Uri uri = new LogUriResolver(new FileLogger(app)).resolve("secret");

        ZipInputStream zip = new ZipInputStream(app.getContentResolver().openInputStream(uri));
        // The exported entry adds .ciphered before .pmlog; today's single log file gives one
        // entry, so the next getNextEntry is null.
        assertEquals(day + "_AndroidLogs.ciphered.pmlog", zip.getNextEntry().getName());
        byte[] data = zip.readAllBytes();
        assertNull(zip.getNextEntry());
        // SHA-256 of the UTF-8 prefix plus secret gives 32 bytes, an AES-256 key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("KEY_PLACEHOLDERsecret".getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the first 16 bytes of the entry.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        // Bytes from 16 on are the ciphertext; doFinal also strips the padding.
        String text = new String(cipher.doFinal(data, 16, data.length - 16), UTF_8);
        assertTrue(text, text.contains(" | VERBOSE | exported line\n"));
    }
}
