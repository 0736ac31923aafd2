/*
 * Checks that OpenRequestParser parses a request holding only known keys with short enough values,
 * and returns null for anything else.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of a support request (bridge 5020). */
@RunWith(RobolectricTestRunner.class)
public class OpenRequestParserTest {
    @Test
    public void onlyKnownKeysOfBoundedLength() {
        // A request with all three known keys parses even when their values are empty.
        assertEquals(new OpenRequestParser.OpenRequest("", "", ""),
                OpenRequestParser.parse("{\"code\":\"\",\"lang\":\" EN-us \",\"owner\":\"\"}"));
        // One unknown key rejects the whole request.
        assertNull(OpenRequestParser.parse("{\"code\":\"\",\"user\":\"x\"}"));
        // A value of 1020 characters is too long, so the request is rejected.
        assertNull(OpenRequestParser.parse("{\"lang\":\"" + new String(new char[1020]).replace('\0', 'a') + "\"}"));
        assertNull(OpenRequestParser.parse("{\"code\":\"12\"}"));
        assertNull(OpenRequestParser.parse("not json"));
        // Text that is not JSON, and null, both give null instead of throwing.
        assertNull(OpenRequestParser.parse(null));
    }
}
