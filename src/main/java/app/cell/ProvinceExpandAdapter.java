/*
 * Builds two groups of cities from the provinces list. sort rebuilds them on every
 * notifyDataSetChanged, so the groups follow each city's current state. Group 0 holds cities in
 * progress and group 1 the downloaded ones; cities not downloaded are left out. The two refresh
 * methods just call notifyDataSetChanged, and each city row asks the page to show its dialog.
 */
package app.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.jiarenapp.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's cities that are being downloaded (with their progress) and those downloaded, sorted
 * again on each refresh; tapping one opens its dialog.
 */
public final class ProvinceExpandAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final OfflineMapPage page;
    public final OfflineMapManager manager;
    public final List<OfflineMapProvince> provinces;
    /**
     * Always two lists, created in the constructor and refilled in place, so getGroupCount is
     * always 2.
     */
    public final List<List<OfflineMapCity>> groups = new ArrayList<>();

    public ProvinceExpandAdapter(Context context, OfflineMapPage page, OfflineMapManager manager, List<OfflineMapProvince> provinces) {
        this.context = context;
        this.page = page;
        this.manager = manager;
        this.provinces = provinces;
        groups.add(new ArrayList<>());
        groups.add(new ArrayList<>());
        // Fills the groups before the view first asks for counts.
        sort();
    }

    /**
     * Downloaded: 4, or 7 with an update waiting. Not downloaded: 6. Anything else is under way,
     * waiting, paused or failed.
     */
    private void sort() {
        // Clears both groups first, so a city whose state changed appears only in its new group.
        groups.get(0).clear();
        groups.get(1).clear();
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                int state = city.getState();
                if (state == 4 || state == 7) {
                    groups.get(1).add(city);
                } else if (state != 6) {
                    groups.get(0).add(city);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorts before notifying, so the view sees the new grouping when it redraws.
        sort();
        super.notifyDataSetChanged();
    }

    public void refreshDownloadState() {
        notifyDataSetChanged();
    }

    public void refreshRemoved() {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public List<OfflineMapCity> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public OfflineMapCity getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within a group and shift after each sort, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return ViewUtils.row(convertView, parent, context.getString(groupPosition == 0 ? R.string.offline_map_downloading : R.string.offline_map_downloaded));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OfflineMapCity city = getChild(groupPosition, childPosition);
        // Only rows in progress show completion; for example, a city at 42 shows its name followed
        // by "42%".
        String text = groupPosition == 0 ? city.getCity() + " " + city.getcompleteCode() + "%" : city.getCity();
        View row = ViewUtils.row(convertView, parent, text);
        // Bound again on every view, so a recycled row opens the dialog of the city it now shows.
        row.setOnClickListener(v -> page.showCityDialog(city));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
