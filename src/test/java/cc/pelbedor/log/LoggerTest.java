/*
 * Checks that Logger writes under the tag KLOG at debug and warn level, and prefixes each message
 * with the caller's file name and line, followed by the text of any object passed. It also checks
 * that nothing is written while disabled. The disabled flag is static, so the @After method turns
 * logging back on for later tests.
 */
package cc.pelbedor.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void enable() {
        Logger.setEnabled(true);
    }

    @Test
    public void prefixesCallerLocationAndStaysSilentWhenDisabled() {
        // The Throwable and both log calls share one source line, so the caller line the logger
        // records equals the captured one.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); Logger.debug("hi"); Logger.warn(42);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("KLOG");
        assertEquals(2, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        // An Integer argument appears as its text, "42".
        assertEquals("(LoggerTest.java:" + line + "):hi", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals("(LoggerTest.java:" + line + "):42", logs.get(1).msg);

        Logger.setEnabled(false);
        Logger.debug("quiet");
        Logger.warn("quiet");
        // Calls made while disabled add nothing, so the count stays at 2.
        assertEquals(2, ShadowLog.getLogsForTag("KLOG").size());
    }
}
