/*
 * Android page that lists offline map packages from OfflineMapManager, grouped by province,
 * alongside a collapsible download section and a city search box. initViews inflates the views,
 * creates the manager and fills provinces through buildProvinceList before building the province
 * adapter. The search and download adapters are created only when the manager calls
 * onVerifyComplete. Typing filters the cities of provinces and switches the page into search mode.
 * onDownload callbacks redraw the adapters, with repeated same-status progress redraws throttled
 * through lastState, lastRefresh and allowRefresh.
 */
package app.cell;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.base.BasePage;

import com.amap.api.maps.offlinemap.DownLoadExpandListView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.jiarenapp.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class OfflineMapPage extends BasePage implements TextWatcher, View.OnTouchListener, AbsListView.OnScrollListener, OfflineMapManager.OfflineLoadedListener, OfflineMapManager.OfflineMapDownloadListener {
    public RelativeLayout rootLayout, provinceHeader, downloadHeader, searchHeader;
    public ImageView clearButton, clearSearchButton, backButton, downloadArrow, provinceArrow;
    public AutoCompleteTextView searchInput;
    public ExpandableListView provinceList;
    public ListView searchResultList;
    public DownLoadExpandListView downloadList;
    /**
     * Backs downloadList. It is created in initDownloadAdapter, so it stays null until
     * onVerifyComplete.
     */
    public ProvinceExpandAdapter downloadAdapter;
    /**
     * Backs provinceList and is built in initViews from provinces.
     */
    public DownloadGroupAdapter provinceAdapter;
    public SearchResultAdapter searchAdapter;
    /**
     * Rebuilt in place by buildProvinceList. Index 0 holds the combined single-city group and the
     * last entry holds the Hong Kong and Macau group.
     */
    public List<OfflineMapProvince> provinces = new ArrayList<>();
    public OfflineMapManager offlineMapManager = null;
    public boolean provinceExpanded = true;
    public boolean downloadExpanded = true;
    /**
     * Last status seen by onDownload. Starting at -1 sends the first callback with any other
     * status down the full-refresh branch.
     */
    public int lastState = -1;
    /**
     * Time in milliseconds of the last throttled progress redraw. Starting at 0 lets the first one
     * pass at once.
     */
    public long lastRefresh = 0;
    /**
     * Cleared while provinceList flings, so throttled progress redraws of downloadList are skipped
     * during a fling.
     */
    public boolean allowRefresh = true;
    /**
     * Created on first use by showCityDialog and reused afterwards.
     */
    public CityDetailDialog cityDialog;

    @Override
    public final RelativeLayout getHeaderLayout() {
        // Inflated once and cached. initViews reads its children from rootLayout without inflating
        // it.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) ViewUtils.inflate(activity, R.attr.actionBarSplitStyle);
        }
        return rootLayout;
    }

    @Override
    public final void initViews() {
        // Header view placed above provinceList's groups. It carries the download list and the
        // section headers, so it scrolls with the province list.
        View view = ViewUtils.inflate(activity, R.attr.actionBarDivider);
        downloadList = (DownLoadExpandListView) view.findViewById(R.drawable.abc_btn_check_material);
        downloadList.setOnTouchListener(this);
        downloadHeader = (RelativeLayout) view.findViewById(R.drawable.abc_ab_share_pack_mtrl_alpha);
        downloadArrow = (ImageView) view.findViewById(R.drawable.abc_btn_borderless_material);
        downloadHeader.setOnClickListener(activity);
        provinceHeader = (RelativeLayout) view.findViewById(R.drawable.abc_btn_check_to_on_mtrl_000);
        provinceArrow = (ImageView) view.findViewById(R.drawable.abc_btn_check_to_on_mtrl_015);
        provinceHeader.setOnClickListener(activity);
        searchHeader = (RelativeLayout) view.findViewById(R.drawable.abc_btn_check_material_anim);
        backButton = (ImageView) rootLayout.findViewById(R.drawable.abc_ic_ab_back_material);
        backButton.setOnClickListener(activity);
        clearButton = (ImageView) rootLayout.findViewById(R.drawable.abc_ic_clear_material);
        clearSearchButton = (ImageView) rootLayout.findViewById(R.drawable.abc_ic_go_search_api_material);
        // Leaves search mode and restores the wide layout: a 95dp left margin and 105dp padding,
        // which updateSearchLayout narrows to 18dp and 30dp.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // Clearing the text also triggers onTextChanged with empty text.
                    searchInput.setText("");
                    clearSearchButton.setVisibility(View.GONE);
                    setSearchMode(false);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clearButton.getLayoutParams();
                    params.leftMargin = dpToPx(95.0F);
                    clearButton.setLayoutParams(params);
                    searchInput.setPadding(dpToPx(105.0F), 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered only so that touching this view hides the keyboard through onTouch.
        rootLayout.findViewById(R.drawable.abc_ic_menu_copy_mtrl_am_alpha).setOnTouchListener(this);
        searchInput = (AutoCompleteTextView) rootLayout.findViewById(R.drawable.abc_ic_commit_search_api_mtrl_alpha);
        searchInput.addTextChangedListener(this);
        searchInput.setOnTouchListener(this);
        searchResultList = (ListView) rootLayout.findViewById(R.drawable.abc_ic_menu_overflow_material);
        provinceList = (ExpandableListView) rootLayout.findViewById(R.drawable.abc_ic_menu_cut_mtrl_alpha);
        provinceList.addHeaderView(view);
        provinceList.setOnTouchListener(this);
        provinceList.setOnScrollListener(this);
        try {
            // A failure here is only logged and leaves offlineMapManager null.
            offlineMapManager = new OfflineMapManager(activity, this);
            offlineMapManager.setOnOfflineLoadedListener(this);
        } catch (Exception e) {
            Log.e("OfflineMapPage", "e=" + e);
        }
        // provinces must be filled before the adapter is constructed from it.
        buildProvinceList();
        provinceAdapter = new DownloadGroupAdapter(provinces, offlineMapManager, activity);
        provinceList.setAdapter(provinceAdapter);
        // The adapter receives group expand and collapse events.
        provinceList.setOnGroupCollapseListener(provinceAdapter);
        provinceList.setOnGroupExpandListener(provinceAdapter);
        provinceList.setGroupIndicator(null);
        // Applies the saved expand flags. fragment_close_enter is the expanded arrow and
        // fragment_open_enter the collapsed one, the same pairing onViewClick uses.
        if (provinceExpanded) {
            provinceArrow.setBackgroundResource(R.animator.fragment_close_enter);
            provinceList.setVisibility(View.VISIBLE);
        } else {
            provinceArrow.setBackgroundResource(R.animator.fragment_open_enter);
            provinceList.setVisibility(View.GONE);
        }
        if (downloadExpanded) {
            downloadArrow.setBackgroundResource(R.animator.fragment_close_enter);
            downloadList.setVisibility(View.VISIBLE);
        } else {
            downloadArrow.setBackgroundResource(R.animator.fragment_open_enter);
            downloadList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroyPage() {
        // Releases the manager when the page goes away.
        offlineMapManager.destroy();
    }

    @Override
    public final boolean onBackPressed() {
        try {
            // While search results are showing, back only clears the query and leaves search mode.
            // It returns false instead of delegating to BasePage.
            if (searchResultList.getVisibility() == View.VISIBLE) {
                searchInput.setText("");
                clearSearchButton.setVisibility(View.GONE);
                setSearchMode(false);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBackPressed();
    }

    @Override
    public final void onViewClick(View view) {
        try {
            int id = view.getId();
            if (id == R.drawable.abc_ic_ab_back_material) {
                activity.closeScr();
            } else if (id == R.drawable.abc_ab_share_pack_mtrl_alpha) {
                // The download section toggles by hiding or showing downloadList directly.
                if (downloadExpanded) {
                    downloadList.setVisibility(View.GONE);
                    downloadArrow.setBackgroundResource(R.animator.fragment_open_enter);
                    downloadExpanded = false;
                } else {
                    downloadList.setVisibility(View.VISIBLE);
                    downloadArrow.setBackgroundResource(R.animator.fragment_close_enter);
                    downloadExpanded = true;
                }
            } else if (id == R.drawable.abc_btn_check_to_on_mtrl_000) {
                // The province section toggles through the adapter's collapseAll and expandAll,
                // and provinceList itself stays visible.
                if (provinceExpanded) {
                    provinceAdapter.collapseAll();
                    provinceArrow.setBackgroundResource(R.animator.fragment_open_enter);
                    provinceExpanded = false;
                } else {
                    provinceAdapter.expandAll();
                    provinceArrow.setBackgroundResource(R.animator.fragment_close_enter);
                    provinceExpanded = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCheckUpdate(boolean b, String s) {
    }

    @Override
    public final void onRemove(boolean b, String s, String s1) {
        // Null until onVerifyComplete has built the download adapter.
        if (downloadAdapter != null) {
            downloadAdapter.refreshRemoved();
        }
    }

    @Override
    public final void onVerifyComplete() {
        // initSearchAdapter rebuilds provinces first, so initDownloadAdapter receives the freshly
        // grouped list.
        initSearchAdapter();
        initDownloadAdapter();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text leaves search mode and hides the clear button without searching.
        if (TextUtils.isEmpty(text)) {
            setSearchMode(false);
            clearSearchButton.setVisibility(View.GONE);
            return;
        }
        clearSearchButton.setVisibility(View.VISIBLE);
        List<OfflineMapCity> results = new ArrayList<>();
        if (provinces != null && provinces.size() > 0) {
            // Flattens the cities of every group, including the combined and Hong Kong–Macau
            // groups, into one list to scan.
            List<OfflineMapCity> allCities = new ArrayList<>();
            Iterator<OfflineMapProvince> provinceIterator = provinces.iterator();
            while (provinceIterator.hasNext()) {
                allCities.addAll(provinceIterator.next().getCityList());
            }
            Iterator<OfflineMapCity> cityIterator = allCities.iterator();
            while (cityIterator.hasNext()) {
                OfflineMapCity city = cityIterator.next();
                String cityName = city.getCity();
                String pinyin = city.getPinyin();
                String jianpin = city.getJianpin();
                // A single character matches only the jianpin prefix, which is case sensitive. For
                // example, "b" keeps a city whose jianpin starts with "b" but not one whose pinyin
                // alone does. Two or more characters also match pinyin or city-name prefixes.
                if (text.length() == 1) {
                    if (jianpin.startsWith(String.valueOf(text))) {
                        results.add(city);
                    }
                } else if (jianpin.startsWith(String.valueOf(text)) || pinyin.startsWith(String.valueOf(text)) || cityName.startsWith(String.valueOf(text))) {
                    results.add(city);
                }
            }
        }
        // Search mode is entered only on a match. With none, a toast is shown and the previous
        // mode and results stay.
        if (results.size() > 0) {
            setSearchMode(true);
            Collections.sort(results, new Comparator() {
                // Descending by the jianpin's first two letters; a one-letter jianpin sorts after
                // the longer ones it starts.
                private int compareByJianpin(OfflineMapCity city, OfflineMapCity city2) {
                    String name1 = city.getJianpin();
                    String name2 = city2.getJianpin();
                    // Example: for jianpin "bj" and "sh", "sh".compareTo("bj") is positive, so the
                    // "sh" city comes first.
                    return name2.substring(0, Math.min(2, name2.length())).compareTo(name1.substring(0, Math.min(2, name1.length())));
                }

                @Override
                public final int compare(Object o, Object o2) {
                    return compareByJianpin((OfflineMapCity) o, (OfflineMapCity) o2);
                }
            });
            // Before onVerifyComplete there is no adapter, so a match switches views but leaves
            // the list unfilled.
            if (searchAdapter != null) {
                searchAdapter.setCities(results);
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(activity, "未找到相关城市", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every touch on a registered view hides the keyboard, and a touch on the search box also
        // narrows its layout. Returning false lets the view still handle the event.
        hideKeyboard();
        if (v.getId() == R.drawable.abc_ic_commit_search_api_mtrl_alpha) {
            updateSearchLayout();
        }
        return false;
    }

    @Override
    public final void onDownload(int status, final int completeCode, String downName) {
        try {
            // Status 101 shows a network-error toast and pauses the manager.
            if (status == 101) {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                offlineMapManager.pause();
            }
            if (status == 2) {
                downloadAdapter.refreshDownloadState();
            }
            // A status change redraws every adapter that exists. Repeats of the same status redraw
            // only downloadList, at most once per 1200 ms. Example: with lastRefresh at 10000, a
            // callback at 10500 is skipped (500 ≤ 1200). One at 11300 redraws and sets lastRefresh
            // to 11300.
            if (lastState != status) {
                if (provinceAdapter != null) {
                    provinceAdapter.notifyDataSetChanged();
                }
                if (downloadAdapter != null) {
                    downloadAdapter.notifyDataSetChanged();
                }
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                lastState = status;
            } else if (System.currentTimeMillis() - lastRefresh > 1200) {
                // throttle progress refreshes; skipped while the list is flinging
                if (allowRefresh) {
                    downloadAdapter.notifyDataSetChanged();
                }
                // The timestamp advances even when a fling suppressed the redraw, so the next
                // redraw waits another 1200 ms.
                lastRefresh = System.currentTimeMillis();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // Only a fling blocks redraws. Idle and touch-scroll states re-enable them.
        if (i == SCROLL_STATE_FLING) {
            allowRefresh = false;
            return;
        }
        allowRefresh = true;
    }

    public final void showCityDialog(OfflineMapCity city) {
        try {
            if (cityDialog == null) {
                cityDialog = new CityDetailDialog(activity, offlineMapManager);
            }
            // The single dialog is refilled with this city's state and name on each call.
            cityDialog.setCityInfo(city.getState(), city.getCity());
            cityDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void setSearchMode(boolean searchMode) {
        // Search mode hides every section and shows only searchResultList. Leaving it restores the
        // headers and gives each list the visibility its expanded flag records.
        if (searchMode) {
            searchHeader.setVisibility(View.GONE);
            provinceHeader.setVisibility(View.GONE);
            downloadList.setVisibility(View.GONE);
            provinceList.setVisibility(View.GONE);
            downloadHeader.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
        } else {
            searchHeader.setVisibility(View.VISIBLE);
            provinceHeader.setVisibility(View.VISIBLE);
            downloadHeader.setVisibility(View.VISIBLE);
            downloadList.setVisibility(downloadExpanded ? View.VISIBLE : View.GONE);
            provinceList.setVisibility(provinceExpanded ? View.VISIBLE : View.GONE);
            searchResultList.setVisibility(View.GONE);
        }
    }

    public final void updateSearchLayout() {
        try {
            // Narrows the layout to an 18dp margin and 30dp padding. The clear-search handler
            // restores 95dp and 105dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clearButton.getLayoutParams();
            params.leftMargin = dpToPx(18.0F);
            clearButton.setLayoutParams(params);
            searchInput.setPadding(dpToPx(30.0F), 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initSearchAdapter() {
        // Regroups provinces from the manager before the search adapter is created.
        buildProvinceList();
        searchAdapter = new SearchResultAdapter(offlineMapManager, activity);
        searchResultList.setAdapter(searchAdapter);
    }

    public final void initDownloadAdapter() {
        downloadAdapter = new ProvinceExpandAdapter(activity, this, offlineMapManager, provinces);
        downloadList.setAdapter(downloadAdapter);
        downloadAdapter.notifyDataSetChanged();
    }

    public final void hideKeyboard() {
        // Acts only when the search box has focus. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (searchInput != null && searchInput.isFocused()) {
            searchInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm != null && imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 2);
            }
        }
    }

    public final void buildProvinceList() {
        List<OfflineMapProvince> allLists = offlineMapManager.getOfflineMapProvinceList();
        provinces.clear();
        // Reserves index 0 for the combined group, which set(0, …) fills after the loop once its
        // cities are collected.
        provinces.add(null);
        List<OfflineMapCity> zhixiaList = new ArrayList<>();
        List<OfflineMapCity> hkList = new ArrayList<>();
        List<OfflineMapCity> quanguoList = new ArrayList<>();
        for (int i = 0; i < allLists.size(); i++) {
            OfflineMapProvince province = allLists.get(i);
            // Provinces with exactly one city are merged into shared groups. Multi-city provinces
            // are kept whole, in the manager's order.
            if (province.getCityList().size() == 1) {
                String name = province.getProvinceName();
                if (name.contains("香港")) {
                    hkList.addAll(province.getCityList());
                } else if (name.contains("澳门")) {
                    hkList.addAll(province.getCityList());
                } else if (name.contains("全国概要图")) {
                    // The cities of a "全国概要图" entry are inserted at the front of the combined
                    // group. Every other single-city province is appended after them.
                    quanguoList.addAll(0, province.getCityList());
                } else {
                    quanguoList.addAll(province.getCityList());
                }
            } else {
                provinces.add(province);
            }
        }
        OfflineMapProvince quanguo = new OfflineMapProvince();
        quanguo.setProvinceName("基本功能包+直辖市");
        quanguo.setCityList(quanguoList);
        provinces.set(0, quanguo);
        //直辖市
        OfflineMapProvince zhixiaShi = new OfflineMapProvince();
        zhixiaShi.setProvinceName("直辖市");
        zhixiaShi.setCityList(zhixiaList);
        //添加到省份列表
        OfflineMapProvince municipality2 = new OfflineMapProvince();
        municipality2.setProvinceName("港澳");
        municipality2.setCityList(hkList);
        // The Hong Kong and Macau group always ends the list, even when it is empty.
        provinces.add(municipality2);
    }
}
