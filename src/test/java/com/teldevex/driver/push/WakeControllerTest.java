/*
 * Pins how the push library handles wake-up status in this app. After start-up the saved status
 * and the enabled state of DaemonService and DownloadProvider are checked. ApiData then changes
 * the served status, and requests are repeated with a private static field first set and then
 * cleared. Fixed JSON strings pin the parsed values field by field. Work handed to the library's
 * executor is awaited by queueing a latch behind it.
 */
package com.teldevex.driver.push;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.d.i.c;
import cn.jiguang.d.i.d;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadProvider;

import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WakeControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The states of the daemon service and the download provider. */
    private String states() {
        PackageManager pm = app.getPackageManager();
        // PackageManager reports 1 for enabled and 2 for disabled. The two states are joined with
        // a space so a single string compares both.
        return pm.getComponentEnabledSetting(new ComponentName(app, DaemonService.class)) + " "
                + pm.getComponentEnabledSetting(new ComponentName(app, DownloadProvider.class));
    }

    /** Asks for the status and waits until the push SDK's worker has run all it was handed. */
    private static void request(Application app) throws InterruptedException {
        c.a().a(app);
        idle();
    }

    private static void idle() throws InterruptedException {
        // The wait ends once the latch task has run. The test relies on it running after tasks
        // handed over earlier.
        CountDownLatch done = new CountDownLatch(1);
        JCoreInterface.asyncExecute(done::countDown);
        done.await();
    }

    @Test
    public void theAppStartRequestsTheStatusSavesItAndTurnsTheWakeComponentsOnOrOff() throws Exception {
        assertEquals(3600, c.b(app).getThreshold);
        idle(); // the request that push's init started when the app started
        assertEquals("1 1", states());
        // The saved text must carry app_wakeup_stat 1.
        assertTrue(cn.jiguang.d.a.a.g(app).contains("\"app_wakeup_stat\":1"));
        assertEquals("disable", c.b(app).packageConfig);

        // The served status now has app_wakeup_disable set to 1. The next request that goes
        // through must disable both components.
        ApiData.load(db -> db.getAsJsonObject("wake").addProperty("app_wakeup_disable", 1));
        Field running = c.class.getDeclaredField("d");
        running.setAccessible(true);
        running.set(null, true); // while a request runs no second one starts
        request(app);
        assertEquals("1 1", states());
        running.set(null, false);
        // With the field cleared, the request goes through: both states become 2 and wakeupEnabled
        // reads false.
        request(app);
        assertEquals("2 2", states());
        assertFalse(c.b(app).wakeupEnabled);
        c.a(app, true); // disabled services are found again
        assertEquals("1 1", states());
    }

    @Test
    public void parsesTheStatusByItsRules() {
        // Empty input yields null.
        assertNull(c.a(""));
        // Worked example: stat 2 reads false, disable 0 reads true, and the thresholds 10 and 20
        // are kept. The wakeup threshold of -5 comes back as 3600, and the mixed list prints as
        // [5, x]. DISABLE gives wakeupConfig true, while disable gives wakeupedConfig false.
        d s = c.a("{\"app_wakeup_stat\":2,\"app_wakeup_disable\":0,\"app_get_threshold\":10,\"app_report_threshold\":20,"
                + "\"app_wakeup_threshold\":-5,\"app_package_list\":[5,\"x\"],\"app_wakeup_config\":\"DISABLE\","
                + "\"app_wakeuped_config\":\"disable\"}");
        assertEquals("false true 10 20 3600 [5, x] null true false", s.wakeupStat + " " + s.wakeupEnabled + " "
                + s.getThreshold + " " + s.reportThreshold + " " + s.wakeupThreshold + " " + s.packageList + " "
                + s.blacklist + " " + s.wakeupConfig + " " + s.wakeupedConfig);
        // With stat 7 and disable 1, wakeupStat reads true, wakeupEnabled false and packageConfig
        // enable.
        d other = c.a("{\"app_wakeup_stat\":7,\"app_wakeup_disable\":1,\"app_package_config\":\"enable\"}");
        assertEquals("true false enable", other.wakeupStat + " " + other.wakeupEnabled + " " + other.packageConfig);
        // After text that is not JSON has been saved, the status read back must still report
        // wakeupStat true.
        cn.jiguang.d.a.a.g(app, "not json");
        assertTrue(c.b(app).wakeupStat);
    }
}
