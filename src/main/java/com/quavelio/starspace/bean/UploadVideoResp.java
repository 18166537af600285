package com.quavelio.starspace.bean;

/**
 * Answer of the video upload server to one chunk: result "OK", or an error with its code and
 * message (105 names the chunk the server expects next, e.g. "... chunk_3").
 */
public class UploadVideoResp {
    public String result;
    public Error error;

    public static class Error {
        public int code;
        public String message;
    }
}
