package stubs;

import com.ixvivik.CommonEventNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's Qt side (C++, not in this repository), which implements
 * CommonEventNotify's four native callbacks. Each callback is printed with its arguments and kept
 * in received, so a run shows what the Qt side would get. Put it into App.mCommonNotify before the
 * host calls initCommonNotify, as the Qt side is ready by then.
 */
public class HostNotify extends CommonEventNotify {

    public final List<String> received = new ArrayList<>();

    private void receive(String call) {
        System.out.println("Qt side <- " + call);
        received.add(call);
    }

    @Override
    public void onWeChatResponse(int errCode, String errStr) {
        receive("onWeChatResponse(" + errCode + ", " + errStr + ")");
    }

    @Override
    public void onCapturePhotoResult(int errCode, String errStr) {
        receive("onCapturePhotoResult(" + errCode + ", " + errStr + ")");
    }

    @Override
    public void onNotifyDidAlertAction(boolean enter, String title) {
        receive("onNotifyDidAlertAction(" + enter + ", " + title + ")");
    }

    @Override
    public void onAndroidImagePath(String path) {
        receive("onAndroidImagePath(" + path + ")");
    }
}
