package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.module.MinePurse;

import java.util.ArrayList;

/** The wallet's rows: charge, then withdraw where the channel has it. */
public class PurseAdapter extends BaseAdapter {
	private final Context context;
	private final String[] rowNames;
	private ArrayList<MinePurse> data = new ArrayList<MinePurse>();

	public PurseAdapter(Context context) {
		this.context = context;
		rowNames = context.getResources().getStringArray(R.array.purse_rows);
	}

	public void setData(ArrayList<MinePurse> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MinePurse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_purse_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.purse_item_name);
		name.setText(getItem(position).getCharge());
		// A row whose text is empty still says what it does.
		name.setHint(rowNames[Math.min(position, rowNames.length - 1)]);
		return convertView;
	}
}
