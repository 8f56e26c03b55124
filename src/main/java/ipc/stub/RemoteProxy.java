/*
 * Client side of a Binder interface. Subclasses get a request parcel stamped with the interface
 * token from obtainRequest, write their arguments, then send it. sendCommand is one-way with no
 * reply, transactVoid waits and checks for a remote exception, and transactForReply returns the
 * reply, which the caller must recycle. Every call recycles the request parcel, so it must not be
 * reused.
 */
package ipc.stub;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    private final IBinder mRemote;
    private final String mInterfaceDescriptor;

    protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
        mRemote = binder;
        mInterfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    protected final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        // The token lets the receiving side check the parcel is meant for this interface before
        // reading it.
        data.writeInterfaceToken(mInterfaceDescriptor);
        return data;
    }

    protected final void sendCommand(int transactionCode, Parcel data) {
        try {
            try {
                // One-way transaction (reply = null, flags = FLAG_ONEWAY)
                mRemote.transact(transactionCode, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable t) {
            // Any failure, including a checked RemoteException, is rethrown unchanged without
            // being declared.
            throw sneakyThrow(t);
        }
    }

    protected final Parcel transactForReply(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            mRemote.transact(transactionCode, data, reply, 0);
            // readException rethrows an exception the remote side wrote into the reply, and the
            // catch recycles the reply first.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final void transactVoid(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            mRemote.transact(transactionCode, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    // Rethrows any throwable (including checked ones) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
