/*
 * Base for callbacks on one step of offline city work. Subclasses handle success, failure with a
 * code, timeout and cancel. changeState sets the state of the al item the result carries.
 */
package app.cell;

import com.amap.api.mapcore.util.al;

/**
 * How one step of an offline city's work ended. code names the step.
 */
public abstract class Result {
    public final int code;
    public final al item;

    public Result(int code, al item) {
        this.code = code;
        this.item = item;
    }

    public void changeState(int state) {
        item.setState(state);
    }

    public abstract void onSuccess();

    public abstract void onFailure(int code);

    public abstract void onTimeout();

    public abstract void onCancel();
}
