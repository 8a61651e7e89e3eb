/*
 * Implements IGLSurfaceView with no real surface so that a HeadlessMapDelegate can run. The
 * constructor builds that delegate around this view. The setters do nothing, size and render-mode
 * queries return 0, and the holder and parent are null. Posted Runnables are dropped, while
 * queueEvent runs its Runnable at once.
 */
package app.cell;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewParent;

import com.amap.api.mapcore.util.HeadlessMapDelegate;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.api.mapcore.IGLSurfaceView;

public final class EmptyGLView implements IGLSurfaceView
{
    public IAMapDelegate mapDelegate = null;
    public boolean enabled = false;

    public EmptyGLView(Context context)
    {
        this(context, (byte) 0);
    }

    public EmptyGLView(Context context, byte flag)
    {
        // Passing this view gives the delegate the surface defined below, with its zero sizes and
        // null holder.
        this.mapDelegate = new HeadlessMapDelegate(this, context);
    }

    public final IAMapDelegate getDelegate()
    {
        return this.mapDelegate;
    }

    @Override
    public final boolean isEnabled()
    {
        // Enabled follows whether a delegate exists, so it is true after construction until
        // mapDelegate is set to null.
        return this.mapDelegate != null;
    }

    @Override
    public final void setEGLContextFactory(GLContextFactory factory) {}

    @Override
    public final void setEGLConfigChooser(GLConfigChooser chooser) {}

    @Override
    public final void setRenderer(GLSurfaceView.Renderer renderer) {}

    @Override
    public final void setVisibility(int visibility) {}

    @Override
    public final void setBackgroundColor(int color) {}

    @Override
    public final int getWidth()
    {
        return 0;
    }

    @Override
    public final int getHeight()
    {
        return 0;
    }

    @Override
    public final boolean post(Runnable action)
    {
        // Both post methods return false and never run the action; only queueEvent executes work.
        return false;
    }

    @Override
    public final boolean postDelayed(Runnable action, long delayMills)
    {
        return false;
    }

    @Override
    public final void requestRender() {}

    @Override
    public final void setZOrderOnTop(boolean z) {}

    @Override
    public final SurfaceHolder getHolder()
    {
        // No SurfaceHolder exists, so callers must handle null here and from getParent.
        return null;
    }

    @Override
    public final int getRenderMode()
    {
        return 0;
    }

    @Override
    public final void setRenderMode(int renderMode) {}

    @Override
    public final ViewParent getParent()
    {
        return null;
    }

    // Runs the event immediately on the calling thread.
    @Override
    public final void queueEvent(Runnable event)
    {
        if (event != null) {
            event.run();
        }
    }

    @Override
    public final void onDetachedGLThread() {}
}
