/*
 * Lists a group's members with avatar and nickname, and lets them be removed while deletable.
 * setDeletable turns swiping on or off in the SwipeListView and redraws. getView sizes each new
 * row's delete button to rightViewWidth, which is how far a row slides to reveal it. A click on
 * delete asks the IM service to remove the member, drops them from the members list, redraws, and
 * updates the count in the title when the host is IMGroupMebersActivity.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMGroupMebersActivity;
import com.veldania.souyue.im.services.IMServiceManager;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Rows of a group's members. When deletable, each member but the owner has a delete button at the
 * right end of the row, shown by sliding the row left.
 */
public class GroupMembersAdapter extends BaseAdapter {
	private final ArrayList<GroupMembers> members;
	private final Context context;
	/**
	 * Width in pixels given to every row's delete button; it is set only on inflation, since
	 * recycled rows keep it.
	 */
	private final int rightViewWidth;
	private final SwipeListView listView;
	private final Long groupId;
	private boolean deletable;

	public GroupMembersAdapter(ArrayList<GroupMembers> members, Context context, int rightViewWidth, SwipeListView listView, Long groupId) {
		this.members = members;
		this.context = context;
		this.rightViewWidth = rightViewWidth;
		this.listView = listView;
		this.groupId = groupId;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
		listView.setSwipeEnabled(deletable);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public GroupMembers getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are member ids, not positions.
		return members.get(position).getMember_id();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.im_group_member_item, parent, false);
			row.findViewById(R.id.im_member_delete).getLayoutParams().width = rightViewWidth;
		}
		final GroupMembers member = members.get(position);
		// A recycled row may have been slid open; scrolling it back to zero shows it closed.
		row.scrollTo(0, 0);
		ImageLoaderHelper.imageLoader.displayImage(member.getMember_avatar(), (ImageView) row.findViewById(R.id.im_member_avatar),
				ImageLoaderHelper.headOptions);
		((TextView) row.findViewById(R.id.im_member_name)).setText(member.getNick_name());
		// The group is looked up on every bind; if the service has no such group, no delete button
		// shows.
		Group group = IMServiceManager.getInstance().getGroup(groupId);
		View delete = row.findViewById(R.id.im_member_delete);
		delete.setVisibility(deletable && group != null && member.getMember_id() != group.getOwner_id() ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMServiceManager.getInstance().deleteGroupMember(groupId, member.getMember_id());
				// members is the list the caller passed in, so this removal also changes the
				// caller's list.
				members.remove(member);
				notifyDataSetChanged();
				if (context instanceof IMGroupMebersActivity) {
					((IMGroupMebersActivity) context).resetTitle(members.size());
				}
			}
		});
		return row;
	}
}
