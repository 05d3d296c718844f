package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void readsPlainTagsOfAFileInInternalStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("fee.xml", Context.MODE_PRIVATE)) {
            out.write("<config><channel> 7 </channel><mode>test</mode></config>".getBytes());
        }

        ConfigReader reader = new ConfigReader();
        reader.loadConfig(context, "fee.xml");

        assertEquals("7", reader.values.get("channel"));
        assertEquals("test", reader.values.get("mode"));
        assertEquals(0, reader.getItemCount());
    }

    @Test
    public void leavesNothingWhenTheFileIsNowhere() {
        ConfigReader reader = new ConfigReader();
        reader.loadConfig(RuntimeEnvironment.getApplication(), "missing.xml");

        assertNull(reader.getRawContent());
        assertEquals(0, reader.values.size());
    }
}
