/*
 * Phone entry point that uses the base skin picker as is.
 */
package com.vivo.floatingball.settings.skin;

public class FloatingBallPhoneSkinActivity extends FloatingBallBaseSkinActivity {
}
