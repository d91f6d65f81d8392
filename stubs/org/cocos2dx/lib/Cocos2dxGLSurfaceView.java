// Stand-in for the Cocos2d-x engine's GL view: no renderer runs here, so queued events run on one thread of its own.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private boolean multipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
        Log.d("Cocos2dxGLSurfaceView", "multipleTouchEnabled " + multipleTouchEnabled);
    }

    @Override
    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }
}
