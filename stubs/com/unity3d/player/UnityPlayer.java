// Stand-in for Unity's player, not Unity's code: only the member that the plug-ins call.
// Unity brings the real class; this one is left out of the packaged jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The running game's activity, through which plug-ins and C# scripts reach it. */
    public static Activity currentActivity;
}
