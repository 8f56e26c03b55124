package ipc.stub;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedRemoteProxyTest {
    @Test
    public void theCallersTransactionCodeArrives() throws Exception {
        List<Integer> codes = new ArrayList<>();
        BinderStub stub = new BinderStub("ipc.stub.Remote") {
            @Override
            protected boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
                codes.add(transactionCode);
                if (reply != null) reply.writeNoException();
                return true;
            }
        };
        RemoteProxy proxy = new RemoteProxy(stub, "ipc.stub.Remote") {
        };
        proxy.sendCommand(7, proxy.obtainRequest());
        proxy.transactForReply(9, proxy.obtainRequest()).recycle();
        assertEquals(List.of(7, 9), codes);
    }
}
