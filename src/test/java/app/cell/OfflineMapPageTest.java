/*
 * Drives the offline-map screen under Robolectric. The tests check how its page groups provinces,
 * filters cities from the search box, toggles its two list headers, reacts to download events and
 * builds the per-city action dialog. Each test first puts four provinces into the manager's static
 * province list and only then builds the activity, so the page reads them during setup. The looper
 * is idled once so that posted setup work has run before any assertion. tearDown empties the
 * static list again because it outlives each test.
 */
package app.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.jiarenapp.im.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapPageTest {
    private ActivityController<OfflineMapActivity> controller;
    private OfflineMapPage page;

    /**
     * Builds a province whose cities come from the varargs in triples of name, pinyin and jianpin.
     * For example, province("河北", "石家庄", "shijiazhuang", "sjz", "保定", "baoding", "bd") yields two
     * cities. A count not divisible by three fails with an array index error on the last partial
     * triple.
     */
    private static OfflineMapProvince province(String name, String... cities) {
        OfflineMapProvince province = new OfflineMapProvince();
        province.setProvinceName(name);
        List<OfflineMapCity> list = new ArrayList<>();
        for (int i = 0; i < cities.length; i += 3) {
            OfflineMapCity city = new OfflineMapCity();
            city.setCity(cities[i]);
            city.setPinyin(cities[i + 1]);
            city.setJianpin(cities[i + 2]);
            list.add(city);
        }
        province.setCityList(list);
        return province;
    }

    @Before
    public void setUp() {
        // These additions must come before buildActivity, since the page takes its province data
        // while the activity is set up.
        OfflineMapManager.provinces.add(province("北京", "北京", "beijing", "bj"));
        OfflineMapManager.provinces.add(province("河北", "石家庄", "shijiazhuang", "sjz", "保定", "baoding", "bd"));
        OfflineMapManager.provinces.add(province("香港", "香港", "xianggang", "xg"));
        OfflineMapManager.provinces.add(province("全国概要图", "全国概要图", "quanguogaiyaotu", "qggyt"));
        controller = Robolectric.buildActivity(OfflineMapActivity.class).setup();
        page = controller.get().page;
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The province list is static, so without clearing it each test would see the previous
        // test's provinces appended to its own.
        OfflineMapManager.provinces.clear();
    }

    /**
     * Reduces cities to their names so that list assertions compare plain strings in order.
     */
    private static List<String> names(List<OfflineMapCity> cities) {
        List<String> names = new ArrayList<>();
        for (OfflineMapCity city : cities) {
            names.add(city.getCity());
        }
        return names;
    }

    @Test
    public void pageOpensWithGroupedProvincesAndLists() {
        // The four source provinces become three groups. The summary map and the municipality are
        // merged into the first, renamed group, with the summary map listed first, while the other
        // two keep their own groups. The download list always shows two groups, and the search
        // results start hidden.
        assertEquals(3, page.provinces.size());
        assertEquals("基本功能包+直辖市", page.provinces.get(0).getProvinceName());
        assertEquals(List.of("全国概要图", "北京"), names(page.provinces.get(0).getCityList()));
        assertEquals("河北", page.provinces.get(1).getProvinceName());
        assertEquals(List.of("香港"), names(page.provinces.get(2).getCityList()));
        assertEquals(3, page.provinceList.getExpandableListAdapter().getGroupCount());
        assertEquals(2, page.downloadList.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, page.downloadHeader.getVisibility());
        assertEquals(View.GONE, page.searchResultList.getVisibility());
    }

    @Test
    public void searchShowsMatchingCitiesUntilClearedOrBack() {
        // Adds a third city to the second group, so a one-letter query has to match by jianpin "b"
        // as well as by longer pinyin.
        page.provinces.get(1).getCityList().addAll(province("", "保", "bao", "b").getCityList());
        page.searchInput.setText("b");
        assertEquals(View.VISIBLE, page.searchResultList.getVisibility());
        assertEquals(View.GONE, page.provinceList.getVisibility());
        // "b" hits 北京, 保定 and 保 but none of 石家庄, 香港 or the summary map, and the results keep group
        // order. The full name "保定" later leaves out "保", so the query is looked for inside each
        // city's fields, not the other way round.
        assertEquals(List.of("北京", "保定", "保"), names(page.searchAdapter.cities));
        page.searchInput.setText("shi");
        assertEquals(List.of("石家庄"), names(page.searchAdapter.cities));
        page.searchInput.setText("保定");
        assertEquals(List.of("保定"), names(page.searchAdapter.cities));

        // While results are visible, back only closes the search and restores the province list;
        // it does not finish the activity.
        controller.get().onBackPressed();
        assertEquals(View.GONE, page.searchResultList.getVisibility());
        assertEquals(View.VISIBLE, page.provinceList.getVisibility());
        assertFalse(controller.get().isFinishing());

        // A query with no match leaves a toast with the quoted text. An empty query hides the
        // results, and after that back finishes the activity.
        page.searchInput.setText("zz");
        assertEquals("未找到相关城市", ShadowToast.getTextOfLatestToast());
        page.searchInput.setText("bj");
        page.searchInput.setText("");
        assertEquals(View.GONE, page.searchResultList.getVisibility());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void headerClicksCollapseAndExpandAndSwapTheArrow() {
        // Arrow states are compared by the drawable resource each background was created from, so
        // the test needs no knowledge of which resources are used.
        int expanded = shadowOf(page.downloadArrow.getBackground()).getCreatedFromResId();
        page.downloadHeader.performClick();
        assertEquals(View.GONE, page.downloadList.getVisibility());
        int collapsed = shadowOf(page.downloadArrow.getBackground()).getCreatedFromResId();
        assertTrue(expanded != collapsed);
        page.downloadHeader.performClick();
        assertEquals(View.VISIBLE, page.downloadList.getVisibility());
        assertEquals(expanded, shadowOf(page.downloadArrow.getBackground()).getCreatedFromResId());

        assertEquals(2, page.provinceAdapter.getChildrenCount(1));
        // Unlike the download header, which hides its whole list, the province header collapses by
        // having every group report zero children while the list stays on screen. Group 1 (河北) has
        // two cities when expanded.
        page.provinceHeader.performClick();
        assertEquals(0, page.provinceAdapter.getChildrenCount(1));
        // The collapsed province arrow uses the same drawable as the collapsed download arrow.
        assertEquals(collapsed, shadowOf(page.provinceArrow.getBackground()).getCreatedFromResId());
        page.provinceHeader.performClick();
        assertEquals(2, page.provinceAdapter.getChildrenCount(1));
        // The toolbar back control is found by an id equal to that drawable's resource id;
        // clicking it finishes the activity.
        controller.get().findViewById(R.drawable.abc_ic_ab_back_material).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void downloadChangesRefreshTheListsAndNetworkErrorPauses() {
        // Starting a download puts the city into the second download group at once, without any
        // callback sent by the test.
        page.offlineMapManager.downloadByCityName("石家庄");
        assertEquals(List.of("石家庄"), names(page.downloadAdapter.getGroup(1)));

        OfflineMapCity baoding = page.offlineMapManager.getItemByCityName("保定");
        // Puts 保定 in state 0 before reporting the failure, so the change to state 3 checked below
        // comes from onDownload. The same call shows the toast and moves the city into the first
        // download group.
        baoding.setState(0);
        page.onDownload(101, 0, "保定");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(3, baoding.getState());
        assertEquals(List.of("保定"), names(page.downloadAdapter.getGroup(0)));

        // Removing the only city in the second group leaves that group empty rather than dropping
        // it.
        page.offlineMapManager.remove("石家庄");
        assertTrue(page.downloadAdapter.getGroup(1).isEmpty());
    }

    /**
     * Opens the dialog for the city and returns its action button labels in child order. The
     * assertions depend on each call showing only the buttons for the city's current state.
     */
    private List<String> dialogActions(OfflineMapCity city) {
        page.showCityDialog(city);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < page.cityDialog.actions.getChildCount(); i++) {
            labels.add(((Button) page.cityDialog.actions.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void cityDialogOffersTheActionsOfItsState() {
        OfflineMapCity city = page.offlineMapManager.getItemByCityName("保定");
        // A city fetched straight from the manager offers only download. States 0, 3 and 4 then
        // give two, two and one action, with delete always last when present.
        assertEquals(List.of("下载"), dialogActions(city));
        city.setState(0);
        assertEquals(List.of("暂停", "删除"), dialogActions(city));
        city.setState(3);
        assertEquals(List.of("继续", "删除"), dialogActions(city));
        city.setState(4);
        assertEquals(List.of("删除"), dialogActions(city));
        // Clicking the single action in state 4 moves the city to state 6 and dismisses the
        // dialog.
        page.cityDialog.actions.getChildAt(0).performClick();
        assertEquals(6, city.getState());
        assertFalse(page.cityDialog.isShowing());
    }
}
