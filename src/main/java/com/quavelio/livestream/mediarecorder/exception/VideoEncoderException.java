package com.quavelio.livestream.mediarecorder.exception;

/**
 * Thrown when the hardware video encoder cannot be created or configured.
 */
public class VideoEncoderException extends Exception {

    public VideoEncoderException(String message) {
        super(message);
    }
}
