/*
 * Shows a paged list of discussions filtered by the category number mCatalog, with a catalog
 * picker hosted as a child fragment in a panel that slides in and out. The starting category comes
 * from a Service in the launching intent, whose id is parsed as an int. onSelectedCatalog later
 * replaces it with the picked Service's icon value, renames the menu item and refreshes the list.
 * sendRequestData builds the query from mCatalog and mCurrentPage and passes the response to the
 * inherited onResult. The static instance field is the only link from that static callback to a
 * live fragment.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.QueryDiscussionParams;
import com.evmero.pathology.bean.Service;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.adapter.DiscussionAdapter;
import com.evmero.pathology.ui.base.BaseListFragment;
import com.evmero.pathology.ui.interf.OnTabReselectListener;
import com.evmero.pathology.uitls.UIHelper;

import java.util.ArrayList;

/**
 * 职场交流动弹列表
 */
public class DiscussionFragment extends BaseListFragment<Discussion> implements OnTabReselectListener {

	protected static final String TAG = DiscussionFragment.class.getSimpleName();
	/**
	 * Joined with mCatalog in getCacheKeyPrefix, so category 3 gives "discussion_3" and each
	 * category's pages are cached apart.
	 */
	private static final String CACHE_KEY_PREFIX = "discussion_";
	/**
	 * Holds the most recently created or resumed DiscussionFragment; the static onSelectedCatalog
	 * callback reaches the fragment only through this field.
	 */
	private static DiscussionFragment instance = null;
	/**
	 * Title put on the catalog menu item once a category is picked or when the menu is rebuilt for
	 * a non-zero category; it is replaced by the selected Service's name.
	 */
	private String currentCatalogName = "全部";
	/**
	 * Catalog picker placed into R.id.container by onViewCreated; it is created once per fragment
	 * object.
	 */
	private Fragment fragment = DiscussionCatalogFragment.newInstance();
	/**
	 * Stays null until the catalog item is tapped; onClick and onSelectedCatalog update its icon
	 * and title through it.
	 */
	private MenuItem menuItem = null;


	@Override
	protected DiscussionAdapter getListAdapter() {
		return new DiscussionAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog;
	}

	//-------------------------------------------- Fragment 生命周期 --------------------------------------------//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Reads the category before any request, so the first load is already filtered.
		initData();
		if (this != instance) {
			instance = this;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering again on resume means that, with several instances alive, the one most
		// recently resumed receives catalog selections.
		instance = this;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// commitAllowingStateLoss still commits after state has been saved; the transaction is
		// simply not restored in that case.
		getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
		// Taps on the panel go to onClick, which closes it.
		frameLayout.setOnClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.discussion_menu, menu);

		// Category 0 keeps the title from the menu resource; any other category shows
		// currentCatalogName, so the label survives menu re-creation.
		if (mCatalog != 0) {
			MenuItem item = menu.findItem(R.id.discussion_catelog);
			if (item != null) {
				item.setTitle(currentCatalogName);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.search:
				UIHelper.showSimpleBack(getActivity(), SimpleBackPage.DISCUSSION_SEARCH);
				break;
			case R.id.add:
				// The add page opens only when promptLoginDialog returns false.
				if (!promptLoginDialog()) {
					UIHelper.showSimpleBack(getActivity(), SimpleBackPage.DISCUSSION_ADD);
				}
				break;
			case R.id.discussion_catelog:
				menuItem = item;
				if (frameLayout != null) {
					// Toggles the panel: a visible panel hides with the right-out animation and a
					// down arrow, and a hidden one shows with the left-in animation and an up
					// arrow.
					if (frameLayout.getVisibility() == View.VISIBLE) {
						item.setIcon(R.drawable.icon_arrow_down);
						frameLayout.setVisibility(View.GONE);
						frameLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
					} else {
						item.setIcon(R.drawable.icon_arrow_up);
						frameLayout.setVisibility(View.VISIBLE);
						frameLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
					}
				}
				break;
		}
		// Every item, handled here or not, is reported as consumed.
		return true;
	}

	@Override
	public void initData() {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			Service service = bundle.getParcelable(Service.class.getSimpleName());
			if (service != null) {
				// The id is a string; a non-numeric id makes parseInt throw NumberFormatException.
				// Without the extra or the Service, mCatalog keeps its inherited value.
				mCatalog = Integer.parseInt(service.getId());
			}
		}
	}

	//-------------------------------------------- 发送请求 --------------------------------------------//
	@Override
	protected void sendRequestData() {
		QueryDiscussionParams params = new QueryDiscussionParams();
		params.setCategory(mCatalog);
		params.setPage(mCurrentPage);
		ApiClient.getDiscussions(params, new ApiClient.ResultListener<com.evmero.pathology.bean.Result<ArrayList<Discussion>>>() {
			@Override
			public void onResult(com.evmero.pathology.bean.Result<ArrayList<Discussion>> result) {
				DiscussionFragment.this.onResult(result);
			}
		});
	}

	//-------------------------------------------- 点击事件 --------------------------------------------//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Discussion discussion = mAdapter.getItem(position);
		if (discussion != null) {
			UIHelper.showDiscussionDetail(getActivity(), discussion);
		}
	}

	@Override
	public void onTabReselect() {
		// Reselecting the tab reloads the list through the inherited refresh.
		onRefresh();
	}

	//-------------------------------------------- 其他 --------------------------------------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the extended_layout id is handled: it hides the panel and resets the arrow
			// through menuItem.
			case R.id.extended_layout:
				frameLayout.setVisibility(View.GONE);
				frameLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
				menuItem.setIcon(R.drawable.icon_arrow_down);
				break;
		}
	}

	/**
	 * 回调方法，选择菜单
	 *
	 * @param service
	 */
	public static void onSelectedCatalog(Service service) {
		// Closes the panel through onClick, which acts only if frameLayout's id is
		// R.id.extended_layout.
		instance.onClick(instance.frameLayout);
		if (service != null) {
			// The category value is the Service's icon, not its id. Picking the current category
			// only closes the panel. Example: with mCatalog 2 and a picked icon of 5, mCatalog
			// becomes 5, the title becomes the Service name and the list reloads.
			if (instance.mCatalog != service.getIcon()) {
				instance.mCatalog = service.getIcon();
				instance.currentCatalogName = service.getName();
				instance.menuItem.setTitle(instance.currentCatalogName);
				instance.onRefresh();
			}
		}
	}

}
