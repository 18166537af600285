/*
 * Remote response listing the remaining space for each storage path.
 */
package com.alnolia.phone.data.remote;

public class RemainSpaceResponse extends RemoteResponse {
    public Space[] space;
    public static class Space {
        public String path;
        public long remain;
    }
}
