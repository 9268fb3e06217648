/*
 * Checks AppConfig's display rules for the startup message, the rating prompt and the
 * outdated-version check, driving them from a blank ServerInfo whose fields each test fills in.
 * The tests change info after handing it to AppConfig in setUp and expect the rules to see those
 * changes. calls records a rule's answers over repeated calls, so each counting pattern can be
 * compared as one array.
 */
package com.elrinex.bestmovies.data;

import static org.junit.Assert.*;

import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.model.ServerInfo;
import com.elrinex.bestmovies.model.StartupAppInfo;
import com.elrinex.bestmovies.model.StartupControl;
import com.elrinex.bestmovies.model.StartupMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final ServerInfo info = new ServerInfo();

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp();
        AppConfig.setServerInfo(info);
    }

    /**
     * Calls the rule n times in order and returns its answers, so a counter kept between calls
     * shows up as a pattern.
     */
    private static boolean[] calls(int n, BooleanSupplier rule) {
        boolean[] shown = new boolean[n];
        for (int i = 0; i < n; i++) shown[i] = rule.getAsBoolean();
        return shown;
    }

    @Test
    public void messageShowsOnEveryIntervalthCall() {
        info.message = new StartupMessage();
        info.message.interval = 3;
        // With interval 3, the message shows on call 1 and then on every third call, here calls 1
        // and 4 of 5; interval 0 never shows it.
        assertArrayEquals(new boolean[]{true, false, false, true, false}, calls(5, AppConfig::shouldShowMessage));
        info.message.interval = 0;
        assertArrayEquals(new boolean[]{false}, calls(1, AppConfig::shouldShowMessage));
    }

    @Test
    public void messageForAnInstalledAppIsSkippedWithoutAdvancingTheCounter() {
        info.message = new StartupMessage();
        info.message.interval = 2;
        info.message.url = "com.ombrowser.app";
        // While the message points at an installed package and installType keeps its default, the
        // message is skipped without moving the counter, so after installType is set to 1 the next
        // call counts as call 1 again and shows.
        assertArrayEquals(new boolean[]{false, false}, calls(2, AppConfig::shouldShowMessage));
        info.message.installType = 1;
        assertArrayEquals(new boolean[]{true, false, true}, calls(3, AppConfig::shouldShowMessage));
    }

    @Test
    public void ratingShowsOnTheLastCallOfEachIntervalUntilRated() {
        info.control = new StartupControl();
        info.control.ratingInterval = 3;
        // Unlike the message, the rating shows on the last call of each interval, here calls 3 and
        // 6, and it stops once the app is rated.
        assertArrayEquals(new boolean[]{false, false, true, false, false, true}, calls(6, AppConfig::shouldShowRating));
        AppPrefs.setRated(true);
        assertArrayEquals(new boolean[]{false, false, false}, calls(3, AppConfig::shouldShowRating));
    }

    @Test
    public void outdatedWhenNewerVersionOrUnknownPackage() {
        assertFalse(AppConfig.isOutdatedVersion());
        info.appInfo = new StartupAppInfo();
        info.appInfo.packageName = "com.ombrowser.app";
        assertFalse(AppConfig.isOutdatedVersion());
        // The test relies on the running app's version being below 202, and on an unknown package
        // name counting as outdated whatever the version.
        info.appInfo.appVersion = 202;
        assertTrue(AppConfig.isOutdatedVersion());
        info.appInfo.appVersion = 201;
        info.appInfo.packageName = "com.example.absent";
        assertTrue(AppConfig.isOutdatedVersion());
    }
}
