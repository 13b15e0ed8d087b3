package app.service.result.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * Carries a service's result back to the screen that started it. Results are delivered on the
 * main thread, so the receiver may show a dialog.
 */
public class ResultAdapter extends ResultReceiver {

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public Receiver receiver;

    public ResultAdapter(Receiver receiver) {
        super(new Handler(Looper.getMainLooper()));
        this.receiver = receiver;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        receiver.onReceiveResult(resultCode, resultData);
    }
}
