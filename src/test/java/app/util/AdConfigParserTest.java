package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigParserTest {

    @Test
    public void queryGoesOutSafeForAUrlAndAFieldComesBackAsText() throws Exception {
        String json = "{\"tag\":\"a>b?c\",\"key\":\"k\"}";
        String encoded = AdConfigParser.encode(json);

        assertFalse(encoded.matches(".*[+/=?&].*"));
        assertEquals(json, AdConfigParser.parse(URLDecoder.decode(encoded, "UTF-8")));
        assertEquals("", AdConfigParser.parse("not base64 %"));
    }
}
