/*
 * Defines the binder contract through which clients ask the media service for its HTTP listen port
 * and its download task manager. Stub is subclassed inside the service and answers incoming
 * transactions in onTransact. Proxy runs on the client side and turns each call into a synchronous
 * transact with the same code. Both sides must agree on the descriptor string, the code numbers
 * and the order of values in each parcel. asInterface chooses between them: a stub found in this
 * process is returned directly, and any other binder is wrapped in a Proxy.
 */
package com.alnolia.mediaserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alnolia.mediaserver.download.ITaskManager;

public interface IMediaServer extends IInterface {

    public static abstract class Stub extends Binder implements IMediaServer {

        private static class Proxy implements IMediaServer {

            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public int getHttpListenPort() throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.IMediaServer");
                    // Flags 0 makes the call wait for the reply.
                    mRemote.transact(TRANSACTION_getHttpListenPort, data, reply, 0);
                    // Rethrows any exception the stub recorded in the reply; on success it
                    // consumes the no-exception header, so the int read next is the port.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.alnolia.mediaserver.IMediaServer";
            }

            public ITaskManager getTaskManager() throws RemoteException {
                android.os.Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alnolia.mediaserver.IMediaServer");
                    mRemote.transact(TRANSACTION_getTaskManager, data, reply, 0);
                    reply.readException();
                    // The stub wrote the task manager as a binder or as null; asInterface turns it
                    // back into an ITaskManager and gives null for null.
                    return ITaskManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.alnolia.mediaserver.IMediaServer";
        /**
         * Proxy and onTransact share these codes, and a call reaches its case only if both sides
         * use the same number for it.
         */
        static final int TRANSACTION_getHttpListenPort = 2;
        static final int TRANSACTION_getTaskManager = 1;

        public static IMediaServer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the service's own process this finds the stub attached in the constructor, so
            // calls skip parceling; from another process it is null and a Proxy is built.
            android.os.IInterface iinterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && (iinterface instanceof IMediaServer)) {
                return (IMediaServer) iinterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case IBinder.INTERFACE_TRANSACTION: 
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_getTaskManager:
                // Throws instead of running the method unless the parcel begins with this
                // interface's token, which Proxy always writes first.
                data.enforceInterface(DESCRIPTOR);
                ITaskManager taskManager = getTaskManager();
                reply.writeNoException();
                // A null task manager is sent as a null binder, which the proxy's asInterface maps
                // back to null.
                reply.writeStrongBinder(taskManager != null ? taskManager.asBinder() : null);
                return true;

            case TRANSACTION_getHttpListenPort:
                data.enforceInterface(DESCRIPTOR);
                int port = getHttpListenPort();
                reply.writeNoException();
                reply.writeInt(port);
                return true;
            }
            // Codes not handled above fall through to Binder's own onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        public Stub() {
            // Registers this stub under DESCRIPTOR so that queryLocalInterface in asInterface can
            // return it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }
    }


    public abstract int getHttpListenPort() throws RemoteException;


    public abstract ITaskManager getTaskManager()
            throws RemoteException;
}
