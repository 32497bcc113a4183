// Stand-in for me.dm7.barcodescanner:zbar's ZBarScannerView: no camera or native ZBar here, so the host (or a test) hands in the decoded text through deliverResult.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * As with the camera, a code is delivered only while the camera runs and a handler is waiting;
 * the handler gets one result and must be set again (resumeCameraPreview) for the next.
 */
public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * What the camera does when it decodes a code. Returns whether a handler received it.
     */
    public boolean deliverResult(String contents) {
        ResultHandler handler = resultHandler;
        if (!cameraStarted || handler == null) {
            return false;
        }
        resultHandler = null;
        Result result = new Result();
        result.setContents(contents);
        handler.handleResult(result);
        return true;
    }
}
