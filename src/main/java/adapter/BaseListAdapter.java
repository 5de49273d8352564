/*
 * Gives list adapters a shared base: getView inflates the subclass's row layout only when no
 * recycled row comes in, tags the row with a ViewHolder, and hands that holder, the item and its
 * position to the subclass's bindView. The item list is held by reference and may be swapped
 * through setDataList; a null list counts as empty.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a list the caller owns: subclasses give the row layout and bind a row. */
public abstract class BaseListAdapter extends BaseAdapter {
	protected final Context context;
	private List<?> dataList;

	public BaseListAdapter(Context context, List<?> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	protected void setDataList(List<?> dataList) {
		this.dataList = dataList;
	}

	protected abstract int getLayoutId();

	protected abstract void bindView(ViewHolder holder, Object item, int position);

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			// The holder lives in the row's tag, so a recycled row reuses the views it already
			// looked up.
			convertView.setTag(new ViewHolder(convertView));
		}
		bindView((ViewHolder) convertView.getTag(), getItem(position), position);
		return convertView;
	}

	/** Finds a row's views once and keeps them. */
	public static class ViewHolder {
		private final View itemView;
		private final SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		/**
		 * Looks up an id under the row once, and later calls for the same id return the cached
		 * view; if findViewById answers null, the cache still misses, so the next call searches
		 * again.
		 */
		public View getView(int id) {
			View view = views.get(id);
			if (view == null) {
				view = itemView.findViewById(id);
				views.put(id, view);
			}
			return view;
		}
	}
}
