/*
 * A Result created with code 1 that reacts to outcomes for its item. Success resets the complete
 * code to 0 and notifies progress, failure or timeout switches to the item's failed or timeout
 * state and stops its step, and cancel only notifies progress.
 */
package app.cell;

import com.amap.api.mapcore.util.al;

public final class CompleteState extends Result
{
    public CompleteState(al item)
    {
        super(1, item);
    }

    @Override
    public final void onSuccess()
    {
        this.item.setCompleteCode(0);
        this.item.notifyProgress();
    }

    @Override
    public final void onFailure(int code)
    {
        changeState(this.item.failedState);
        this.item.moveToState(this.item.failedState);
        this.item.getStep().stop();
    }

    @Override
    public final void onTimeout()
    {
        changeState(this.item.timeoutState);
        this.item.moveToState(this.item.timeoutState);
        this.item.getStep().stop();
    }

    @Override
    public final void onCancel()
    {
        this.item.notifyProgress();
    }
}
