/*
 * Pages a list of goods two at a time: page n shows items 2n and 2n+1 in a new ShopInfoView, and
 * the second slot is null when the list has an odd length. setData replaces the list and redraws;
 * because every page reports POSITION_NONE, the ViewPager rebuilds all pages after each change.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.views.ShopInfoView;

import java.util.ArrayList;

/** Pages of goods, two to a page (a ShopInfoView each). */
public class ShopInfoPagerAdapter extends PagerAdapter {
	private final Context context;
	private ArrayList<HostShopInfo> list = new ArrayList<HostShopInfo>();

	public ShopInfoPagerAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<HostShopInfo> list) {
		this.list = list == null ? new ArrayList<HostShopInfo>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up: 5 items give (5+1)/2 = 3 pages, the last holding one item, and 0 items give
		// no pages.
		return (list.size() + 1) / 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ShopInfoView view = new ShopInfoView(context);
		view.setFirstShop(list.get(position * 2));
		view.setSecondShop(position * 2 + 1 < list.size() ? list.get(position * 2 + 1) : null);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt when the data changes. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
