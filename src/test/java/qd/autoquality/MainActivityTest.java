/*
 * Checks that MainActivity is the launcher and that it becomes UnityPlayer's current activity. It
 * also checks how the activity rates and reports the device. Each test builds MainActivity from
 * the package launch intent. The helpers set the hardware string and memory through shadows, then
 * call judgeDeviceLevel. The expected values fix the chip lists, the memory bounds and how the two
 * combine.
 */
package qd.autoquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used as a long so MiB-to-byte products do not overflow; 8192 * MIB is about 8.6e9, beyond
     * int.
     */
    private static final long MIB = 1024 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    private Intent launch;
    private MainActivity game;

    /** Starts the launcher activity with the launch intent, as Unity does. */
    @Before
    public void startGame() {
        // Null if the manifest declares no launcher activity.
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        game = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private void setMemoryMb(long totalMb, long availMb) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = totalMb * MIB;
        memory.availMem = availMb * MIB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setMemoryInfo(memory);
    }

    private int level(String hardware, long totalMb) {
        ShadowBuild.setHardware(hardware);
        // Available memory is zero because these cases vary only total memory.
        setMemoryMb(totalMb, 0);
        return game.judgeDeviceLevel(game);
    }

    @Test
    public void launcherIsTheGameActivity() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(game, UnityPlayer.currentActivity);
    }

    @Test
    public void gamesOwnActivityIsDeclaredAndBecomesCurrent() throws Exception {
        // This is the game's own activity class, distinct from qd.autoquality.MainActivity.
        ComponentName own = new ComponentName(app,
            com.bramezo.dxjy.android.myunityactivity.MainActivity.class);
        // Throws NameNotFoundException if the activity is not declared in the manifest, which
        // fails the test.
        app.getPackageManager().getActivityInfo(own, 0);
        Activity started = Robolectric.buildActivity(
            com.bramezo.dxjy.android.myunityactivity.MainActivity.class,
            new Intent().setComponent(own)).setup().get();
        assertSame(started, UnityPlayer.currentActivity);
    }

    @Test
    public void judgeDeviceLevelRatesChipAndMemory() {
        assertEquals(4, level("SDM845", 6144));
        // MSM8953 keeps the result at 1 even with 2048 MiB.
        assertEquals(1, level("MSM8953", 2048));
    }

    @Test
    public void chipListsDecideCpuLevelLowerListFirst() {
        assertEquals(2, level("MT6765", 8192));
        assertEquals(3, level("SDM660", 8192));
        // When both a low and a high chip appear in the hardware string, the lower list is checked
        // first, so MSM8953 wins and the level is 1.
        assertEquals(1, level("SDM845 MSM8953", 8192));
        // SDM660 likewise outranks SDM845, giving 3.
        assertEquals(3, level("SDM660 SDM845", 8192));
    }

    @Test
    public void memoryLevelEdgesAndCombination() {
        // Memory bounds are exclusive: 1500 MiB gives 0 and 1501 gives 3. Also 5500 gives 3 and
        // 5501 lets SDM845 reach 4.
        assertEquals(0, level("SDM845", 1500));
        assertEquals(3, level("SDM845", 1501));
        assertEquals(3, level("SDM845", 5500));
        assertEquals(4, level("SDM845", 5501));
    }

    @Test
    public void failedDetectionGivesUnknown() {
        // A null context makes detection fail, and the level is -1.
        assertEquals(-1, game.judgeDeviceLevel(null));
    }

    @Test
    public void memoryFiguresComeFromActivityManager() {
        setMemoryMb(3072, 1200);
        assertEquals(3072 * MIB, game.getTotalMemory(game));
        assertEquals(1200 * MIB, game.getAvailMemory(game));
    }

    @Test
    public void cpuFiguresAreReadFromTheMachine() {
        assertTrue(game.getNumberOfCPUCores(game) >= 1);
        // These read the machine running the test. The frequency may be -1 when it cannot be read.
        int freq = game.getCPUMaxFreqKHz(game);
        assertTrue(freq == -1 || freq > 0);
    }

    @Test
    public void deviceIdentityComesFromBuild() {
        ShadowBuild.setBrand("BrandX");
        ShadowBuild.setModel("ModelY");
        ShadowBuild.setHardware("qcom");
        assertEquals("BrandX", game.getBrand());
        assertEquals("ModelY", game.getModel());
        // The hardware string ends with Build.BOARD followed directly by the hardware name, with
        // no separator.
        assertTrue(game.getHardWare(game).endsWith(Build.BOARD + "qcom"));
    }
}
