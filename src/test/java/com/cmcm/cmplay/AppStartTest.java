/*
 * Checks start-up under Robolectric, where the application named in the manifest has already run
 * before each test. It expects config.json to be loaded into DataConfigUtil, the process to count
 * as the UI process, and the vivo missed-order handler to be registered. The other tests cover
 * reading the process name from /proc/self/cmdline, telling sub-processes apart by their
 * "package:" prefix, and VivoPay's logging following the LogOpen switch.
 */
package com.cmcm.cmplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmplay.pay.VivoPay;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.cmcm.cmplay.utils.RuntimeCheck;
import com.vivo.unionsdk.open.VivoTestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestReadsConfigAndSetsUpVivoInUiProcess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // These values come from the config.json asset, so changing that file changes what this
        // test expects.
        assertEquals("10001", DataConfigUtil.getStringByKey("GameCode"));
        assertTrue(DataConfigUtil.getPayHost().startsWith("http://127.0.0.1:"));
        assertTrue(RuntimeCheck.IsUIProcess());
        assertTrue(VivoTestAccess.missOrderHandlerRegistered());
    }

    @Test
    public void processNameComesFromCmdline() throws Exception {
        // Each argument in /proc/self/cmdline is ended by a NUL character, and trim strips that
        // trailing NUL because it is below a space.
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/self/cmdline")), StandardCharsets.UTF_8);
        assertEquals(cmdline.trim(), BaseApplication.getProcessName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void subProcessIsNotTheUiProcess() throws Exception {
        // The field is written by reflection without calling init, so the context kept at start-up
        // stays and "com.cmcm.cmplay:" is the prefix being tested.
        TestSupport.setStatic(RuntimeCheck.class.getName(), "sProcessName", "com.cmcm.cmplay:remote");
        assertFalse(RuntimeCheck.IsUIProcess());
        TestSupport.setStatic(RuntimeCheck.class.getName(), "sProcessName", "com.cmcm.cmplay");
        assertTrue(RuntimeCheck.IsUIProcess());
    }

    @Test
    public void logInfoFollowsTheLogSwitch() throws Exception {
        // This relies on config.json starting with LogOpen true.
        VivoPay.LogInfo("hello");
        // config() returns the same JSONObject that DataConfigUtil reads, so this put switches
        // logging off for the next call without reading the asset again.
        TestSupport.config().put("LogOpen", false);
        VivoPay.LogInfo("hidden");
        // With logging on, the message is logged with the tag in front of it; with logging off, a
        // fixed notice is logged under the same tag in place of the message.
        assertEquals("vivo_pay hello", ShadowLog.getLogsForTag("vivo_pay").get(0).msg);
        assertEquals("未开启日志", ShadowLog.getLogsForTag("vivo_pay").get(1).msg);
    }
}
