// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.api.mapcore;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewParent;

/** The surface the map draws on. */
public interface IGLSurfaceView {
    boolean isEnabled();

    void setEGLContextFactory(GLContextFactory factory);

    void setEGLConfigChooser(GLConfigChooser chooser);

    void setRenderer(GLSurfaceView.Renderer renderer);

    void setVisibility(int visibility);

    void setBackgroundColor(int color);

    int getWidth();

    int getHeight();

    boolean post(Runnable action);

    boolean postDelayed(Runnable action, long delayMillis);

    void requestRender();

    void setZOrderOnTop(boolean onTop);

    SurfaceHolder getHolder();

    int getRenderMode();

    void setRenderMode(int renderMode);

    ViewParent getParent();

    void queueEvent(Runnable event);

    void onDetachedGLThread();

    interface GLContextFactory extends GLSurfaceView.EGLContextFactory {
    }

    interface GLConfigChooser extends GLSurfaceView.EGLConfigChooser {
    }
}
