package ipc.stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for local binder objects that check the interface token before dispatching to subclasses.
 */
public abstract class BinderStub extends Binder implements IInterface {

    protected BinderStub(String interfaceDescriptor) {
        super();
        // Lets queryLocalInterface return this object to callers in the same process.
        this.attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Higher codes are system transactions such as ping or dump.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // codes above the last user transaction are first handled by Binder itself
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller wrote a different interface token.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags);
}
