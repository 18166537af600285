package com.quavelio.starspace.bean;

/**
 * Speech-ban state of the current user: confined 1 means the user may not comment for now.
 */
public class IsSpeechBanned {
    public int confined;
}
