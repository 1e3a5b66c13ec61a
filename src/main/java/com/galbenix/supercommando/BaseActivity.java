package com.galbenix.supercommando;

import android.app.Activity;

/**
 * The activity that runs the game's scenes; every scene(BaseActivity) takes it.
 */
public class BaseActivity extends Activity {
}
