package com.facebook.react;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for React Native's ReactActivity: the Activity that shows the JavaScript app. No
 * JavaScript engine runs here; the host (stubs.runner.ReactHost) plays the JavaScript side and
 * hands this Activity to the modules as the current one, so its screen stays empty.
 */
public class ReactActivity extends AppCompatActivity {
}
