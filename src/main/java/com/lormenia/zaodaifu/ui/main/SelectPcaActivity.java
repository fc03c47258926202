/*
 * Lets the user pick a province, then a city, then an area, and reports the chosen path to a
 * listener. The JSON is cached in preferences and parsed into Province objects. Three fragments
 * take turns in one container. Each selection listener records the index and advances
 * currentLevel, then either loads the next list or, when there are no children, reports and
 * finishes. Back steps down a level, and the caller must open the screen through start().
 */
package com.lormenia.zaodaifu.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.AppDataCache;
import com.lormenia.zaodaifu.util.JsonUtils;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.fragment.AreaFragment;
import com.lormenia.zaodaifu.fragment.CityFragment;
import com.lormenia.zaodaifu.fragment.ProvinceFragment;
import com.lormenia.zaodaifu.model.Area;
import com.lormenia.zaodaifu.model.City;
import com.lormenia.zaodaifu.model.Province;

import java.util.ArrayList;
import java.util.List;

public class SelectPcaActivity extends BaseActivity {

    /**
     * Static so start() can hand it over without Intent extras, and each start() replaces the
     * previous one; when null, a selection just closes the screen.
     */
    private static PcaSelectListener pcaListener;
    private ProvinceFragment provinceFragment;
    private CityFragment cityFragment;
    private AreaFragment areaFragment;
    /**
     * Index into fragments of the list on screen: 0 province, 1 city, 2 area. Area selection does
     * not raise it, so it never passes 2.
     */
    private int currentLevel;
    private List<Province> provinces = new ArrayList<>();
    private int selectedProvinceIndex = -1;
    private int selectedCityIndex = -1;
    private int selectedAreaIndex = -1;
    private Fragment[] fragments = new Fragment[3];

    public static void start(Context context, PcaSelectListener selectListener) {
        pcaListener = selectListener;
        context.startActivity(new Intent(context, SelectPcaActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择地区");
    }

    @Override
    protected void initView() {
        provinceFragment = new ProvinceFragment();
        cityFragment = new CityFragment();
        areaFragment = new AreaFragment();
        fragments[0] = provinceFragment;
        fragments[1] = cityFragment;
        fragments[2] = areaFragment;
        // Position must equal the index in provinces, because the city and area steps look the
        // province up by it. Example: tapping the third province sets index 2 and level 1, then
        // shows its cities.
        provinceFragment.setOnProvinceSelectedListener((position, item) -> {
            selectedProvinceIndex = position;
            currentLevel++;
            if (item.getChilds() != null && item.getChilds().size() > 0) {
                cityFragment.setCities(item.getChilds());
                showFragment(currentLevel);
            } else {
                if (pcaListener != null) {
                    pcaListener.onPcaSelected(item, null, null);
                }
                finish();
            }

        });
        cityFragment.setSelectListener((position, item) -> {
            selectedCityIndex = position;
            currentLevel++;

            if (item.getChilds() != null && item.getChilds().size() > 0) {
                areaFragment.setAreas(item.getChilds());
                showFragment(currentLevel);
            } else {
                if (pcaListener != null) {
                    pcaListener.onPcaSelected(provinces.get(selectedProvinceIndex), item, null);
                }
                finish();
            }
        });
        areaFragment.setSelectListener((position, item) -> {
            selectedAreaIndex = position;
            if (pcaListener != null) {
                // The city is found again as the province's child at selectedCityIndex, which
                // relies on the city list showing getChilds() in the same order.
                pcaListener.onPcaSelected(provinces.get(selectedProvinceIndex), provinces.get(selectedProvinceIndex).getChilds().get(selectedCityIndex), item);
            }
            finish();
        });
        // Must run before setProvinces because it replaces the provinces reference that both the
        // fragment and the listeners use.
        loadPcaData();
        provinceFragment.setProvinces(provinces);
        showFragment(0);
    }

    private void showFragment(int index) {
        // Replace keeps one fragment in the container and nothing goes on the back stack, so back
        // navigation is handled in onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.select_pca_fl, fragments[index]).commit();
    }

    private void loadPcaData() {
        String pcaJson = Prefs.getString("pca_data", "");
        // An empty cached string counts as missing, so the bundled data is read and stored for
        // later launches.
        if (TextUtils.isEmpty(pcaJson)) {
            pcaJson = AppDataCache.getInstance().readPcaCode(this);
            Prefs.putString("pca_data", pcaJson);
        }
        provinces = JsonUtils.fromJsonList(pcaJson, Province.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pca;
    }

    public interface PcaSelectListener {
        void onPcaSelected(Province province, City city, Area area);
    }

    @Override
    public void onBackPressed() {
        // Example: from the area list (level 2), back shows cities, then provinces, and a third
        // back leaves the activity.
        if (currentLevel > 0) {
            currentLevel--;
            showFragment(currentLevel);
        } else {
            super.onBackPressed();
        }
    }
}
