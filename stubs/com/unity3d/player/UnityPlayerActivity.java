// Stand-in for Unity's player activity, not Unity's code: it only makes itself the current
// activity, as the real one does. Unity brings the real class; this one is left out of the jar.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's onCreate also builds a UnityPlayer and sets it as the content view; this stub
        // creates no view.
        UnityPlayer.currentActivity = this;
    }
}
