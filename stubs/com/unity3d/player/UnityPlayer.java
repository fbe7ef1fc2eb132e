// Stand-in for the Unity engine's UnityPlayer, which comes only with Unity's Android export.
// The engine is not rebuilt here: each message for the game is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
