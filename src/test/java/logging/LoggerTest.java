package logging;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.midevan.clientmdm.R;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void errorWithExceptionLandsInTheDaysLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ErrorLogger2(app).log(R.string.app_name, new IllegalStateException("boom"));

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date());
        String text = new String(Files.readAllBytes(new File(app.getFilesDir(), "log/" + day + "_AndroidLogs.pmlog").toPath()));
        assertTrue(text, text.contains(" | ERROR   | Client MDM\njava.lang.IllegalStateException: boom"));
    }
}
