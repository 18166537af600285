/*
 * Binder contract for managing download tasks in the media service: creating, starting, stopping
 * and destroying tasks, attaching server resources, and looking tasks up by id or URL. The client
 * holds a Proxy, which packs each call's arguments into a parcel after the interface token and
 * sends it synchronously under a per-method code. The service-side Stub, which TaskManager
 * extends, unpacks those values in onTransact in the same order, calls the method and writes the
 * result. Booleans travel as the ints 1 and 0, and a single TaskInfo travels behind an int marker
 * so that null can be expressed. Neither side checks what the other wrote, so Proxy and onTransact
 * must change together.
 */
package com.alnolia.mediaserver.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskManager extends IInterface {

    public static abstract class Stub extends Binder implements ITaskManager {

        private static class Proxy implements ITaskManager {

            /**
             * Binder of the remote stub, set once in the constructor and used by every call.
             */
            private IBinder mRemote;

            /**
             * Arguments are written in the order the stub reads them: id first, then path.
             */
            public void addServerResource(long taskID, String filePath) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeLong(taskID);
                    data.writeString(filePath);
                    mRemote.transact(TRANSACTION_addServerResource, data, reply, 0);
                    // No value comes back, but readException still rethrows any failure the stub
                    // recorded.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public int createTask(String url, String name, boolean start)
                    throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                int startValue;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                startValue = 0;
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeString(url);
                    data.writeString(name);
                    // The boolean goes out as 1 or 0; the stub treats any nonzero int as true.
                    if (start) {
                        startValue = 1;
                    }
                    data.writeInt(startValue);
                    mRemote.transact(TRANSACTION_createTask, data, reply, 0);
                    reply.readException();
                    // Passes back the stub's createTask result unchanged; TaskManager uses 0 for
                    // success and 1 when external storage is not mounted.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void destroyTask(long taskID, boolean deleteFiles) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeLong(taskID);
                    // deleteFiles crosses as an int, encoded the same way as createTask's start
                    // flag.
                    data.writeInt(deleteFiles ? 1 : 0);
                    mRemote.transact(TRANSACTION_destroyTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.alnolia.mediaserver.download.ITaskManager";
            }

            public long getTaskIdByUrl(String url) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeString(url);
                    mRemote.transact(TRANSACTION_getTaskIdByUrl, data, reply, 0);
                    reply.readException();
                    // Reads the long the stub wrote; for a URL with no task, TaskManager sends
                    // TaskInfo.INVALID_TASK_ID.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public TaskInfo getTaskInfoById(long taskID) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeLong(taskID);
                    mRemote.transact(TRANSACTION_getTaskInfoById, data, reply, 0);
                    reply.readException();
                    // The leading int says whether a TaskInfo follows: 0 means the stub had none,
                    // and null is returned without reading further; otherwise TaskInfo.CREATOR
                    // rebuilds the object from the rest of the reply.
                    return reply.readInt() != 0 ? (TaskInfo) TaskInfo.CREATOR.createFromParcel(reply)
                            : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public TaskInfo getTaskInfoByUrl(String url) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeString(url);
                    mRemote.transact(TRANSACTION_getTaskInfoByUrl, data, reply, 0);
                    reply.readException();
                    // Same marker scheme as getTaskInfoById, so a URL with no task comes back as
                    // null.
                    return reply.readInt() != 0 ? (TaskInfo) TaskInfo.CREATOR.createFromParcel(reply)
                            : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public TaskInfo[] getTasks() throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    mRemote.transact(TRANSACTION_getTasks, data, reply, 0);
                    reply.readException();
                    // createTypedArray reads the length and elements that writeTypedArray wrote,
                    // and a null array on the stub side comes back as null.
                    return (TaskInfo[]) reply.createTypedArray(TaskInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int startTask(long taskID) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeLong(taskID);
                    mRemote.transact(TRANSACTION_startTask, data, reply, 0);
                    reply.readException();
                    // Passes back the native start result; TaskManager refreshes its cache only
                    // when that result is 0.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stopTask(long taskID) throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.download.ITaskManager");
                    data.writeLong(taskID);
                    mRemote.transact(TRANSACTION_stopTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            Proxy(IBinder binder) {
                mRemote = binder;
            }
        }

        private static final String DESCRIPTOR = "com.alnolia.mediaserver.download.ITaskManager";
        /**
         * One code per method, 1 through 9; Proxy and onTransact must use the same number for each
         * method.
         */
        static final int TRANSACTION_addServerResource = 5;
        static final int TRANSACTION_createTask = 1;
        static final int TRANSACTION_destroyTask = 4;
        static final int TRANSACTION_getTaskIdByUrl = 9;
        static final int TRANSACTION_getTaskInfoById = 6;
        static final int TRANSACTION_getTaskInfoByUrl = 7;
        static final int TRANSACTION_getTasks = 8;
        static final int TRANSACTION_startTask = 2;
        static final int TRANSACTION_stopTask = 3;

        public static ITaskManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A stub living in this process is returned as it is, so no parcels are used; a binder
            // from another process is wrapped in a Proxy.
            android.os.IInterface iinterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && (iinterface instanceof ITaskManager))
            {
                return (ITaskManager) iinterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Codes this interface does not define fall through to Binder's own onTransact.
            default:
                return super.onTransact(code, data, reply, flags);

            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_createTask:
                // Rejects the call unless the parcel starts with this interface's token; the reads
                // that follow keep the order the proxy wrote: url, name, start flag.
                data.enforceInterface(DESCRIPTOR);
                String createUrl = data.readString();
                String createName = data.readString();
                boolean start;
                int createResult;
                if (data.readInt() != 0) {
                    start = true;
                } else {
                    start = false;
                }
                // The result goes after the no-exception header, matching the proxy's
                // readException followed by readInt.
                createResult = createTask(createUrl, createName, start);
                reply.writeNoException();
                reply.writeInt(createResult);
                return true;

            case TRANSACTION_startTask:
                data.enforceInterface(DESCRIPTOR);
                long startId = data.readLong();
                int startResult = startTask(startId);
                reply.writeNoException();
                reply.writeInt(startResult);
                return true;

            case TRANSACTION_stopTask:
                data.enforceInterface(DESCRIPTOR);
                long stopId = data.readLong();
                // stopTask returns nothing, so the reply holds only the no-exception header.
                stopTask(stopId);
                reply.writeNoException();
                return true;

            case TRANSACTION_destroyTask:
                data.enforceInterface(DESCRIPTOR);
                long destroyId = data.readLong();
                boolean deleteFiles;
                // Any nonzero int counts as true, matching the 1 or 0 the proxy writes.
                if (data.readInt() != 0) {
                    deleteFiles = true;
                } else {
                    deleteFiles = false;
                }
                destroyTask(destroyId, deleteFiles);
                reply.writeNoException();
                return true;

            case TRANSACTION_addServerResource:
                data.enforceInterface(DESCRIPTOR);
                long resourceId = data.readLong();
                // Reads the id and then the path, the order in which the proxy's addServerResource
                // writes them.
                String resourcePath = data.readString();
                addServerResource(resourceId, resourcePath);
                reply.writeNoException();
                return true;

            case TRANSACTION_getTaskInfoById:
                data.enforceInterface(DESCRIPTOR);
                long infoId = data.readLong();
                TaskInfo infoById = getTaskInfoById(infoId);
                reply.writeNoException();
                // Writes 1 and then the TaskInfo, or only 0 when there is none, so the proxy knows
                // whether an object follows.
                if (infoById != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object
                    // as a return value.
                    infoById.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;

            case TRANSACTION_getTaskInfoByUrl:
                data.enforceInterface(DESCRIPTOR);
                String infoUrl = data.readString();
                TaskInfo infoByUrl = getTaskInfoByUrl(infoUrl);
                reply.writeNoException();
                if (infoByUrl != null) {
                    reply.writeInt(1);
                    // Same marker scheme as the by-id case.
                    infoByUrl.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;

            case TRANSACTION_getTasks:
                data.enforceInterface(DESCRIPTOR);
                TaskInfo tasks[] = getTasks();
                reply.writeNoException();
                // writeTypedArray writes the length and then each element behind its own presence
                // marker; a null array is written as length -1.
                reply.writeTypedArray(tasks, 1);
                return true;

            case TRANSACTION_getTaskIdByUrl:
                data.enforceInterface(DESCRIPTOR);
                String idUrl = data.readString();
                long taskId = getTaskIdByUrl(idUrl);
                reply.writeNoException();
                reply.writeLong(taskId);
                // This case ends with break rather than return true, but it still reaches the
                // return true after the switch, so it replies like the others.
                break;
            }
            return true;
        }

        public Stub() {
            // Attaches this stub under DESCRIPTOR so that asInterface in the same process returns
            // it directly.
            attachInterface(this, DESCRIPTOR);
        }
    }


    public abstract void addServerResource(long taskId, String filePath)
            throws RemoteException;

    /**
     * Returns a status code; TaskManager uses 0 for success.
     */
    public abstract int createTask(String url, String name, boolean start)
            throws RemoteException;

    public abstract void destroyTask(long taskId, boolean deleteFiles)
            throws RemoteException;

    /**
     * TaskManager returns TaskInfo.INVALID_TASK_ID when no task has this URL.
     */
    public abstract long getTaskIdByUrl(String url)
            throws RemoteException;

    public abstract TaskInfo getTaskInfoById(long taskId)
            throws RemoteException;

    public abstract TaskInfo getTaskInfoByUrl(String url)
            throws RemoteException;

    public abstract TaskInfo[] getTasks()
            throws RemoteException;

    public abstract int startTask(long taskId) throws RemoteException;

    public abstract void stopTask(long taskId) throws RemoteException;
}
