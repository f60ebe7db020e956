/*
 * Starts the Unity player by extending UnityPlayerActivity, with onCreate only forwarding to the
 * base class.
 */
package com.bramezo.dxjy.android.myunityactivity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
