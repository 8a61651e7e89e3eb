/*
 * Lists offline-map cities by name for a ListView. Tapping a row starts a download of that city
 * through the OfflineMapManager, by city name.
 */
package app.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities a search found; tapping one downloads it.
 */
public final class SearchResultAdapter extends BaseAdapter {
    public final OfflineMapManager manager;
    public final Context context;
    public List<OfflineMapCity> cities = new ArrayList<>();

    public SearchResultAdapter(OfflineMapManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public void setCities(List<OfflineMapCity> cities) {
        // Keeps the given list itself, not a copy; a null list makes getCount throw.
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public OfflineMapCity getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineMapCity city = getItem(position);
        View row = ViewUtils.row(convertView, parent, city.getCity());
        // The listener is set on every bind because rows are recycled, so a reused row always
        // downloads the city at its current position.
        row.setOnClickListener(v -> manager.downloadByCityName(city.getCity()));
        return row;
    }
}
