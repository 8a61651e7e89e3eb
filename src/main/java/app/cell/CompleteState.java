package app.cell;

import com.amap.api.mapcore.util.al;

public final class CompleteState extends Result
{
    public CompleteState(al item)
    {
        // Passes 1 and the item to Result.
        super(1, item);
    }

    @Override
    public final void onSuccess()
    {
        this.item.setCompleteCode(0);
        this.item.OooOo();
    }

    /**
     * Failure and timeout run the same three steps and differ only in which field of the item is
     * passed.
     */
    @Override
    public final void onFailure(int code)
    {
        changeState(this.item.o00oO0o);
        al mapItem = this.item;
        mapItem.OooOo0(mapItem.o00oO0o);
        this.item.OooOo0o().OooO00o();
    }

    @Override
    public final void onTimeout()
    {
        changeState(this.item.o00ooo);
        al mapItem = this.item;
        mapItem.OooOo0(mapItem.o00ooo);
        this.item.OooOo0o().OooO00o();
    }

    @Override
    public final void onCancel()
    {
        this.item.OooOo();
    }
}
