/*
 * Request data: a target path and tasks, each with a name, ids, a source URL and a file size.
 */
package com.alnolia.phone.data.remote;

public class ReqTasksInfo {
    public String path;
    public ReqTask[] tasks;
    public static class ReqTask {
        public String name;
        public String cid;
        public String url;
        public String gcid;
        public int filesize;
    }
}
