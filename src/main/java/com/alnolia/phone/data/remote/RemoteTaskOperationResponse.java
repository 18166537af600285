/*
 * Response listing the outcome of each task, with its id, result code and message.
 */
package com.alnolia.phone.data.remote;

public class RemoteTaskOperationResponse extends RemoteResponse {
    public TaskResult[] tasks;
    public static class TaskResult {
        public int id;
        public int result;
        public String msg;
    }
}
