/*
 * Sets up a simulated device from system properties, starts the activity named by the package's
 * launch intent, and prints each device query made on the activity that became
 * UnityPlayer.currentActivity. It then copies text and pastes it back through CopyStringForm. The
 * order of steps matters. The memory and hardware shadows are set before any query reads them. The
 * activity is set up before currentActivity is read. The main looper is idled after GetInstance
 * and before the copy.
 */
package com.bramezo.dxjy.android.ohayoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.copystring.CopyStringForm;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import qd.autoquality.MainActivity;

/**
 * The start: plays Unity's part once. Launches the app's launcher activity, then calls the
 * plug-ins the way a C# script does and prints what they return. The device is set from
 * -Dhardware, -DtotalMemMb, -DavailMemMb and -Dtext.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses "MSM8953" when -Dhardware is absent.
        ShadowBuild.setHardware(System.getProperty("hardware", "MSM8953"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Long.getLong falls back to the default when the property is missing or not a number. The
        // product is computed in long, so 4096 MiB becomes 4294967296 bytes without int overflow.
        memory.totalMem = Long.getLong("totalMemMb", 4096) * 1024 * 1024;
        memory.availMem = Long.getLong("availMemMb", 1024) * 1024 * 1024;
        // Installs this MemoryInfo in the shadow ActivityManager, so the memory methods called
        // below report these figures.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        // Unity starts the launcher activity of the app's package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the launcher class by name. asSubclass throws ClassCastException if that class is
        // not an Activity. setup() drives it through create, start and resume.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
            .asSubclass(Activity.class), launch).setup();

        // What a C# script does through UnityPlayer.currentActivity.
        MainActivity game = (MainActivity) UnityPlayer.currentActivity;
        // The cast above throws ClassCastException unless the launcher's currentActivity is a
        // qd.autoquality.MainActivity.
        System.out.println("judgeDeviceLevel: " + game.judgeDeviceLevel(game));
        System.out.println("getTotalMemory: " + game.getTotalMemory(game));
        System.out.println("getAvailMemory: " + game.getAvailMemory(game));
        System.out.println("getCPUMaxFreqKHz: " + game.getCPUMaxFreqKHz(game));
        System.out.println("getNumberOfCPUCores: " + game.getNumberOfCPUCores(game));
        System.out.println("getBrand: " + game.getBrand());
        System.out.println("getModel: " + game.getModel());
        System.out.println("getHardWare: " + game.getHardWare(game));

        CopyStringForm form = CopyStringForm.GetInstance("Canvas");
        // Runs every task still queued on the main looper, so work posted during GetInstance
        // finishes before copying.
        shadowOf(Looper.getMainLooper()).idle();
        // Copies "hello" unless -Dtext is given. The paste below should print the same text.
        form.onClickCopy(System.getProperty("text", "hello"));
        System.out.println("onClickPaste: " + form.onClickPaste());
    }
}
