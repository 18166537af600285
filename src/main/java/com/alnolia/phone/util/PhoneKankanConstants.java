/*
 * Holds the string key for adding an entry to play records.
 */
package com.alnolia.phone.util;

public class PhoneKankanConstants {

    public static final class KEYS {
        public static final String ADD_TO_PLAY_RECORD = "add_to_play_record";
    }
    
}
