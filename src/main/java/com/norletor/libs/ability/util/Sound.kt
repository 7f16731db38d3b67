package com.norletor.libs.ability.util

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * 扫码提示音: a short beep from the platform's tone generator on the media stream, so it follows
 * the media volume. Silent until init has run.
 */
object Sound {

    private var toneGenerator: ToneGenerator? = null

    fun init(context: Context) {
        // Only the first init creates the generator; later calls keep the existing one.
        if (toneGenerator == null) {
            toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
        }
    }

    fun playSoundScanFinish() {
        // A 150 ms beep; before init this does nothing.
        toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
    }
}
