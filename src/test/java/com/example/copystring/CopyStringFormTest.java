/*
 * Checks CopyStringForm's singleton lookup and its clipboard round trip against a Robolectric
 * MainActivity. Before each test, the static Instance is cleared, the game activity is built so
 * currentActivity is set, and the form is fetched. The main looper is then idled. Assertions read
 * the clipboard through currentActivity's ClipboardManager.
 */
package com.example.copystring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import qd.autoquality.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CopyStringFormTest {
    private CopyStringForm form;

    /** A fresh game activity, and the plug-in reached as a C# script does. */
    @Before
    public void startGame() {
        // Clears the singleton so a form left by an earlier test in the same sandbox is not handed
        // back.
        ReflectionHelpers.setStaticField(CopyStringForm.class, "Instance", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        form = CopyStringForm.GetInstance("Canvas");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gets the current activity's clipboard service, so tests can inspect or set clips outside the
     * form.
     */
    private ClipboardManager clipboard() {
        return (ClipboardManager) UnityPlayer.currentActivity
            .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void copyJoinsCurrentActivityAndSetsPrimaryClip() {
        // The form is bound to the activity that UnityPlayer holds at this point.
        assertSame(UnityPlayer.currentActivity, form.getActivity());
        // A later GetInstance returns the existing instance, whatever name it is given.
        assertSame(form, CopyStringForm.GetInstance("Other"));
        form.onClickCopy("first");
        // Each copy replaces the primary clip, so only "second" remains.
        form.onClickCopy("second");
        assertEquals("second", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pasteGivesFirstItemAsText() {
        form.onClickCopy("hello");
        assertEquals("hello", form.onClickPaste());
        // A clip holding only a URI still pastes as text: the URI's string form.
        Uri link = Uri.parse("https://example.com/level/3");
        clipboard().setPrimaryClip(ClipData.newRawUri("link", link));
        assertEquals(link.toString(), form.onClickPaste());
    }

    @Test
    public void copyAndPasteWorkBeforeAttachAndPasteOfNoClipIsEmpty() {
        // Builds a new form without idling the looper, so queued main-thread work has not run yet.
        ReflectionHelpers.setStaticField(CopyStringForm.class, "Instance", null);
        CopyStringForm fresh = CopyStringForm.GetInstance("Canvas");
        // With no primary clip, paste returns an empty string, not null.
        clipboard().clearPrimaryClip();
        assertEquals("", fresh.onClickPaste());
        fresh.onClickCopy("early");
        assertEquals("early", fresh.onClickPaste());
    }
}
