/*
 * One recorded lifecycle call, replayed later against a LifecycleDelegate.
 */
package app.fragment.wrapper;

public interface LifecycleTask {

	int getStage();

	void execute(LifecycleDelegate delegate);
}
