/*
 * Shows a dialog whose buttons are rebuilt on each setCityInfo call from the city's offline-map
 * state. Each button runs its manager call and then dismisses the dialog. The button actions read
 * the city field when pressed, so they act on the city set last.
 */
package app.cell;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.jiarenapp.im.R;

/**
 * A city's actions for its state: download one not downloaded; pause one loading; continue one
 * paused or failed; update one with an update waiting; delete any that has data.
 */
public final class CityDetailDialog extends Dialog {
    public final OfflineMapManager manager;
    public final LinearLayout actions;
    public String city;

    public CityDetailDialog(Context context, OfflineMapManager manager) {
        super(context);
        this.manager = manager;
        actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        setContentView(actions);
    }

    public void setCityInfo(int state, String city) {
        this.city = city;
        setTitle(city);
        // Drops the previous city's buttons before adding new ones.
        actions.removeAllViews();
        // State 6 gets only the download button and returns early, so no delete is offered.
        if (state == 6) {
            addAction(R.string.offline_map_download, () -> manager.downloadByCityName(this.city));
            return;
        }
        if (state == 0 || state == 1 || state == 2) {
            // Pause goes through manager.pause, which takes no city name.
            addAction(R.string.offline_map_pause, manager::pause);
        } else if (state == 7) {
            addAction(R.string.offline_map_update, () -> manager.downloadByCityName(this.city));
        } else if (state != 4) {
            addAction(R.string.offline_map_continue, () -> manager.downloadByCityName(this.city));
        }
        addAction(R.string.offline_map_delete, () -> manager.remove(this.city));
    }

    private void addAction(int label, Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            action.run();
            dismiss();
        });
        actions.addView(button);
    }
}
