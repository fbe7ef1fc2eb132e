// Stand-in for the Unity engine's UnityPlayerActivity, which comes only with Unity's Android export.
// The engine is not rebuilt here: this is a plain Activity that hosts no player.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
