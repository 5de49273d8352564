/*
 * Shows the wallet rows through BaseListAdapter: each MinePurse item's charge is the row text, and
 * a name from the purse_rows array is its hint. It starts with an empty list, and setData swaps in
 * the caller's list.
 */
package adapter;

import android.content.Context;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.module.MinePurse;

import java.util.ArrayList;

/** The wallet's rows: charge, then withdraw where the channel has it. */
public class PurseAdapter extends BaseListAdapter {
	private final String[] rowNames;

	public PurseAdapter(Context context) {
		super(context, new ArrayList<MinePurse>());
		rowNames = context.getResources().getStringArray(R.array.purse_rows);
	}

	public void setData(ArrayList<MinePurse> data) {
		setDataList(data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_purse_item;
	}

	@Override
	protected void bindView(ViewHolder holder, Object item, int position) {
		TextView name = (TextView) holder.getView(R.id.purse_item_name);
		// Positions past the array's end take its last name: with two names, rows 2 and 3 both get
		// the second.
		name.setText(((MinePurse) item).getCharge());
		// A row whose text is empty still says what it does.
		name.setHint(rowNames[Math.min(position, rowNames.length - 1)]);
	}
}
