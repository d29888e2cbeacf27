/*
 * Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity (the game engine, not in this tree):
 * a plain Activity, nothing more than this project needs.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
