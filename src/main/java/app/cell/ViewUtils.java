/*
 * Builds the offline-map page's views in code. inflate picks a builder by the requested id and
 * hands every other id to LayoutInflater with no parent. The hand-built views take R.drawable
 * values only as view ids, through setId. Sizes are given in dp and converted to whole pixels by
 * dp. row is a shared one-line list row for adapters.
 */
package app.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.DownLoadExpandListView;
import com.jiarenapp.im.R;

/**
 * Builds the offline-map page's two view trees, which the page names by attr ids; any other id
 * is inflated as a layout.
 */
public final class ViewUtils {
    public static View inflate(Context context, int id) {
        if (id == R.attr.actionBarSplitStyle) {
            return pageRoot(context);
        }
        if (id == R.attr.actionBarDivider) {
            return listHeader(context);
        }
        // With no parent, the layout root's own layout attributes are dropped; the caller supplies
        // params when it adds the view.
        return LayoutInflater.from(context).inflate(id, null);
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 105dp at density 2.625 is 275.625, and adding 0.5 before
        // truncating gives 276.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static ImageView dot(Context context, int id, int color) {
        ImageView view = new ImageView(context);
        view.setId(id);
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(color);
        shape.setIntrinsicWidth(dp(context, 24));
        shape.setIntrinsicHeight(dp(context, 24));
        view.setImageDrawable(shape);
        // CENTER keeps the 24dp oval at its own size inside the 48dp button instead of stretching
        // it.
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

    /** Back, search input with its clear buttons, and below them the search results and the province list. */
    private static RelativeLayout pageRoot(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        int bar = dp(context, 48);
        ImageView back = dot(context, R.drawable.abc_ic_ab_back_material, Color.DKGRAY);
        // Back, input, clear and the right-hand button all sit in the top row of the
        // RelativeLayout; only margins, padding and the right-align rule separate them
        // horizontally.
        root.addView(back, new RelativeLayout.LayoutParams(bar, bar));

        AutoCompleteTextView input = new AutoCompleteTextView(context);
        input.setId(R.drawable.abc_ic_commit_search_api_mtrl_alpha);
        input.setSingleLine(true);
        input.setPadding(dp(context, 105), 0, 0, 0);
        root.addView(input, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar));

        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(bar, bar);
        clearParams.leftMargin = dp(context, 95);
        root.addView(dot(context, R.drawable.abc_ic_clear_material, Color.GRAY), clearParams);

        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(bar, bar);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView clearSearch = dot(context, R.drawable.abc_ic_go_search_api_material, Color.RED);
        // The right-hand button and the results list start as GONE. At first the area below the
        // input shows touchArea and, drawn over it because it is added last, the province list.
        clearSearch.setVisibility(View.GONE);
        root.addView(clearSearch, searchParams);

        View touchArea = new View(context);
        touchArea.setId(R.drawable.abc_ic_menu_copy_mtrl_am_alpha);
        // below reads the input's id at the moment it is called, so the input's setId has to come
        // first. touchArea, results and provinces all fill the same area under the input.
        root.addView(touchArea, below(input));

        ListView results = new ListView(context);
        results.setId(R.drawable.abc_ic_menu_overflow_material);
        results.setVisibility(View.GONE);
        root.addView(results, below(input));

        ExpandableListView provinces = new ExpandableListView(context);
        provinces.setId(R.drawable.abc_ic_menu_cut_mtrl_alpha);
        root.addView(provinces, below(input));
        return root;
    }

    private static RelativeLayout.LayoutParams below(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both sizes match the parent; the BELOW rule only moves the top edge down to the anchor's
        // bottom.
        params.addRule(RelativeLayout.BELOW, view.getId());
        return params;
    }

    /** The download header and list, then the province header and the search header. */
    private static LinearLayout listHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        // The four children stack top to bottom in the order they are added.
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(sectionHeader(context, R.drawable.abc_ab_share_pack_mtrl_alpha, R.drawable.abc_btn_borderless_material, R.string.offline_map_downloads));
        DownLoadExpandListView downloads = new DownLoadExpandListView(context);
        downloads.setId(R.drawable.abc_btn_check_material);
        header.addView(downloads);
        header.addView(sectionHeader(context, R.drawable.abc_btn_check_to_on_mtrl_000, R.drawable.abc_btn_check_to_on_mtrl_015, R.string.offline_map_all_cities));
        RelativeLayout search = new RelativeLayout(context);
        search.setId(R.drawable.abc_btn_check_material_anim);
        header.addView(search);
        return header;
    }

    private static RelativeLayout sectionHeader(Context context, int id, int arrowId, int title) {
        RelativeLayout section = new RelativeLayout(context);
        section.setId(id);
        TextView text = new TextView(context);
        text.setText(title);
        // Only the text is padded, 16dp on the left and 12dp above and below, so the text sets the
        // section's height.
        text.setPadding(dp(context, 16), dp(context, 12), 0, dp(context, 12));
        section.addView(text);
        ImageView arrow = new ImageView(context);
        arrow.setId(arrowId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(context, 24), dp(context, 24));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 24dp arrow is pinned 16dp from the right edge and centred vertically in the section.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = dp(context, 16);
        section.addView(arrow, params);
        return section;
    }

    /** A one-line list row showing the text. */
    static TextView row(View convertView, ViewGroup parent, CharSequence text) {
        // A recycled row is reused only if it is a TextView. Otherwise simple_list_item_1, whose
        // root is a TextView, is inflated with attachToRoot false so that the list view can attach
        // it itself.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setText(text);
        return row;
    }
}
