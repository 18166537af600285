/*
 * Response that adds a result per task to rtn and msg, with ids, name, message and URL.
 */
package com.alnolia.phone.data.remote;

public class ResTasksInfo extends RemoteResponse {
    public ResTask[] tasks;
    public static class ResTask {
        public int result;

        public int id;

        public int taskid;
        
        public String name;

        public String msg;
        
        public String url;
    }
}
