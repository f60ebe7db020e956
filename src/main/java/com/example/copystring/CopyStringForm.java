package com.example.copystring;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * Kept as a fragment so getActivity() can reach the host activity for clipboard access.
 * Until the asynchronous commit has attached it, Unity's current activity stands in.
 */
public class CopyStringForm extends Fragment
{
    private static final String TAG = "Plugin";

    private String gameObjectName;

    private static CopyStringForm Instance;

    /**
     * Returns one shared fragment, added without a view to Unity's current activity.
     * gameObjectName is kept only from the first call.
     */
    public static CopyStringForm GetInstance(String gameObjectName) {
        if (Instance == null) {
            Instance = new CopyStringForm();
            Instance.gameObjectName = gameObjectName;
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, CopyStringForm.TAG).commit();
        }

        return Instance;
    }

    public void onClickCopy(String str){
        Activity activity=getActivity()!=null?getActivity():UnityPlayer.currentActivity;
        ClipboardManager clipboard=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip=ClipData.newPlainText("Label",str);
        clipboard.setPrimaryClip(clip);
    }

    public String onClickPaste(){
        Activity activity=getActivity()!=null?getActivity():UnityPlayer.currentActivity;
        ClipboardManager clipboard=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read; coerceToText turns a non-text item into text.
        // With no clip on the clipboard, the paste is empty.
        ClipData clip=clipboard.getPrimaryClip();
        if(clip==null){
            return "";
        }
        ClipData.Item item=clip.getItemAt(0);
        return item.coerceToText(activity.getApplicationContext()).toString();
    }
}
