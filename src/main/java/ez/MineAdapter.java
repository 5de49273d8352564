/*
 * Binds each MineBean.MineInfo in the list to the platform's two-line list row, with the title in
 * the upper text and the subtitle in the lower.
 */
package ez;

import android.content.Context;
import android.widget.TextView;

import com.veldania.souyue.ydypt.module.MineBean;

import adapter.BaseListAdapter;

import java.util.ArrayList;

/** The Me menu's rows: title and subtitle of each item. */
public class MineAdapter extends BaseListAdapter {
	public MineAdapter(Context context, ArrayList<MineBean.MineInfo> infos) {
		super(context, infos);
	}

	@Override
	protected int getLayoutId() {
		// This platform layout provides the text1 and text2 views that bindView fills.
		return android.R.layout.simple_list_item_2;
	}

	@Override
	protected void bindView(ViewHolder holder, Object item, int position) {
		// The cast holds as long as the list given to the constructor holds only MineInfo items.
		MineBean.MineInfo info = (MineBean.MineInfo) item;
		((TextView) holder.getView(android.R.id.text1)).setText(info.getTitle());
		((TextView) holder.getView(android.R.id.text2)).setText(info.getSubtitle());
	}
}
