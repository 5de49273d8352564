package ez;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.ydypt.module.MineBean;

import java.util.ArrayList;

/** The Me menu's rows: title and subtitle of each item. */
public class MineAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<MineBean.MineInfo> infos;

	public MineAdapter(Context context, ArrayList<MineBean.MineInfo> infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public MineBean.MineInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).getSubtitle());
		return convertView;
	}
}
