package com.meldavik.bellefen.core.util

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test

class BPMAnalyzerTest {
    @Test
    fun estimatesTheTempoOfAClickTrack() {
        val rate = 44100
        val samples = ShortArray(rate * 10)
        for (beat in 0 until 20) for (i in 0 until 441) {
            val at = beat * rate / 2 + i
            samples[at] = (20000 * exp(-i / 80.0) * sin(2 * Math.PI * 1000 * i / rate)).toInt().toShort()
        }
        val data = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        data.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { data.putShort(it) }
        val wav = File.createTempFile("clicks", ".wav")
        try {
            wav.writeBytes(data.array())
            assertEquals(120f, BPMAnalyzer().analyze(wav.path), 3f)
        } finally {
            wav.delete()
        }
    }
}
