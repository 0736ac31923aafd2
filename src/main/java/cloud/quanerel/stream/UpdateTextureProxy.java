/*
 * Builds a SurfaceTexture on an OES texture plus a Surface for producers to draw into, and tells
 * native code through nativeUpdateSettings, with key 200 and the string "1", each time a frame
 * arrives. initUpdateTextureProxy must run before updateSurfaceTexture, which latches the newest
 * frame and has to be called on the thread whose GL context owns that texture.
 */
package cloud.quanerel.stream;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class UpdateTextureProxy implements SurfaceTexture.OnFrameAvailableListener {

    public Surface surface;
    public SurfaceTexture surfaceTexture;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        String message = "" + 1;
        StreamClientImpl.getInstance().nativeUpdateSettings(200,message);
    }

    public Surface initUpdateTextureProxy(int oesTextureId) {
        this.surfaceTexture =  new SurfaceTexture(oesTextureId);
        // Producers that do not set their own size get 1920 by 1080 buffers.
        this.surfaceTexture.setDefaultBufferSize(1920, 1080);
        this.surface = new Surface(this.surfaceTexture);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        return this.surface;
    }
    public void updateSurfaceTexture() {
        this.surfaceTexture.updateTexImage();
    }
}
