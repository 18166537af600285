package com.quavelio.livestream.mediarecorder.config;

/**
 * What the live recorder captures. DEFAULT records camera video together with microphone audio.
 */
public enum RecordType {
    DEFAULT
}
