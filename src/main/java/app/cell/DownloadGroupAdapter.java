/*
 * Feeds an ExpandableListView with provinces as groups and their cities as children, reading the
 * given list directly. One collapsed flag hides all children at once by reporting zero children
 * per group. collapseAll and expandAll set the flag and refresh the view. When the adapter is
 * registered as the list's expand listener, expanding any group clears the flag. Each city row
 * starts a download by city name through the manager.
 */
package app.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;

/**
 * Every province with its cities; tapping a city downloads it. While collapsed, no province shows
 * its cities; opening a province again shows them.
 */
public final class DownloadGroupAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    public final List<OfflineMapProvince> provinces;
    public final OfflineMapManager manager;
    public final Context context;
    /**
     * Shared by every group rather than kept per province.
     */
    public boolean collapsed;

    public DownloadGroupAdapter(List<OfflineMapProvince> provinces, OfflineMapManager manager, Context context) {
        this.provinces = provinces;
        this.manager = manager;
        this.context = context;
    }

    public void collapseAll() {
        collapsed = true;
        notifyDataSetChanged();
    }

    public void expandAll() {
        collapsed = false;
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Clears the shared flag, so every group reports its cities again, not only the one
        // expanded.
        expandAll();
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reporting zero here is what hides the cities; the group rows stay.
        return collapsed ? 0 : getGroup(groupPosition).getCityList().size();
    }

    @Override
    public OfflineMapProvince getGroup(int groupPosition) {
        return provinces.get(groupPosition);
    }

    @Override
    public OfflineMapCity getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they shift when the list changes; hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return ViewUtils.row(convertView, parent, getGroup(groupPosition).getProvinceName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OfflineMapCity city = getChild(groupPosition, childPosition);
        View row = ViewUtils.row(convertView, parent, city.getCity());
        // The listener is set again on every bind, so a recycled row downloads the city it now
        // shows.
        row.setOnClickListener(v -> manager.downloadByCityName(city.getCity()));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
