package org.cocos2dx.lib;

import static standin.StandIn.say;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's activity: it shows a GL view and renders nothing. The game
 * itself is the engine's native code, which is not part of this project.
 */
public abstract class Cocos2dxActivity extends Activity {
    private GLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new GLSurfaceView(this);
        setContentView(mGLSurfaceView);
        say("engine: GL view shown");
    }

    public GLSurfaceView getGLSurfaceView() {
        say("engine: getGLSurfaceView");
        return mGLSurfaceView;
    }
}
