/*
 * Lets the user pick a province and then one of its cities from two spinners filled from the local
 * area database, and returns the choice to the calling activity. initData reads any earlier area
 * string from the launching intent. initView fills the province spinner and preselects from that
 * string. Each change of province refills the city spinner from that province's cities. The name
 * lists and name-to-entity maps are fields reused across refills, and select builds the result
 * extras from the items the two spinners currently show.
 */
package com.evmero.pathology.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.evmero.pathology.R;
import com.evmero.pathology.db.DBHelper;
import com.evmero.pathology.db.domain.City;
import com.evmero.pathology.db.domain.Province;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.utils.StringUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaSelectorFragment extends BaseFragment {

	@Bind(R.id.city) Spinner city;
	@Bind(R.id.province) Spinner province;

	public static final String EXTRA_PROVINCE = "province";
	public static final String EXTRA_CITY = "city";
	public static final String EXTRA_AREA = "area";

	/**
	 * These are the backing lists handed straight to the spinner adapters; getProSet and
	 * getCitySet clear and refill them in place.
	 */
	private List<String> provinceList = new ArrayList<String>();
	private List<String> cityList = new ArrayList<String>();
	private Map<String, Province> provinceMap = new HashMap<String, Province>();
	private Map<String, City> cityMap = new HashMap<String, City>();
	/**
	 * Holds the province whose cities are loaded, so a repeated selection of the same province
	 * does not rebuild the city adapter.
	 */
	private String currentProvinceName;
	/**
	 * Holds the city to preselect after a province loads, taken from the incoming area string and
	 * kept in the dotted form that city names use.
	 */
	private String formerCityName;

	private String area = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_area_selector, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initData must run first, because initView reads area to preselect the province.
		initData();
		initView(view);
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			area = bundle.getString(EXTRA_AREA);
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		ArrayAdapter<String> proAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getProSet());
		province.setAdapter(proAdapter);

		if (StringUtils.isNotEmpty(area)) {
			// The area string has the province-city-district form that select returns. "P-C-D"
			// sets formerCityName to "C.D" and selects province "P"; "P-C" gives "C".
			String[] areas = area.split("-");

			if (areas.length > 1) {
				formerCityName = areas[1];
			}
			if (areas.length > 2) {
				formerCityName += "."+areas[2];
			}
			if (areas.length > 0) {
				// Selecting the province fires onProItemSelected, which loads that province's
				// cities and then applies formerCityName.
				province.setSelection(provinceList.indexOf(areas[0]), true);
			}
		}
	}

	@OnItemSelected(R.id.province)
	public void onProItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String selectedProName = parent.getItemAtPosition(position).toString();

		if (currentProvinceName == null || !currentProvinceName.equals(selectedProName)) {
			currentProvinceName = selectedProName;

			// Each change of province puts a new adapter over the refilled cityList in place of
			// the old one.
			city.setAdapter(getCityAdapter(selectedProName));

			if (!StringUtils.isEmpty(formerCityName)) {
				city.setSelection(cityList.indexOf(formerCityName), true);
			}
		}
	}

	@OnItemSelected(R.id.city)
	public void onCityItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Do nothing.
	}

	private List<String> getProSet() {
		// provinceList is cleared but provinceMap is not, so entries with the same name overwrite
		// each other. On DbException the error is only printed, and whatever was read so far is
		// returned.
		provinceList.clear();
		try {
			List<Province> provinces = DBHelper.getAreaDb().findAll(Province.class);
			for (Province province : provinces) {
				provinceMap.put(province.name, province);
				provinceList.add(province.name);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return provinceList;
	}

	private List<String> getCitySet(String proName) {
		cityList.clear();
		cityMap.clear();
		try {
			// Cities come from the Province entity's citys relation, so proName must be a name
			// that getProSet stored in provinceMap.
			List<City> citys = provinceMap.get(proName).citys.getAllFromDb();
			for (City city : citys) {
				cityMap.put(city.name, city);
				cityList.add(city.name);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return cityList;
	}

	private ArrayAdapter<String> getCityAdapter(String proName) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getCitySet(proName));
		return adapter;
	}

	@OnClick(R.id.select)
	public void select(View view) {
		Intent intent = new Intent();

		intent.putExtra(EXTRA_PROVINCE, province.getSelectedItem().toString());
		// Dots in city names become dashes. With province "P" and city "C.D" the extras are city
		// "C-D" and area "P-C-D", the same form initView splits.
		intent.putExtra(EXTRA_CITY, city.getSelectedItem().toString().replace(".", "-"));
		intent.putExtra(EXTRA_AREA, intent.getStringExtra(EXTRA_PROVINCE)+"-"+intent.getStringExtra(EXTRA_CITY));

		getActivity().setResult(Activity.RESULT_OK, intent);
		// The result is set before onBackPressed closes the screen, so the extras reach the
		// caller.
		getActivity().onBackPressed();
	}
}
