/*
 * Shows the members of one IM group, chosen by the group id passed in through invoke, in a swipe
 * list, and lets the user open the add-member screen. Each onResume reloads the group, the current
 * user's own membership record and the member list from IMServiceManager, and builds a new
 * adapter, so changes made elsewhere show on return. The add button collects the user's contacts
 * who are already in the group and passes them, with the group, the member count and the limit, to
 * AddGroupMemberActivity.
 */
package com.veldania.souyue.im.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.services.IMServiceManager;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ThemeUtils;

import adapter.GroupMembersAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMGroupMebersActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
	public IMServiceManager service = IMServiceManager.getInstance();
	private GroupMembers member;
	private TextView titleView;
	private TextView saveButton;

	private List<Contact> contacts;
	private List<Contact> selectedContacts = new ArrayList<Contact>();
	private Group group;
	private Long groupId;

	private GroupMembersAdapter adapter;

	private ArrayList<GroupMembers> members = new ArrayList<GroupMembers>();

	private SwipeListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouplist);

		View backBtn = findViewById(R.id.btn_back);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		titleView = (TextView) findViewById(R.id.title_name);
		applyTitleBarTheme(R.id.rl_layout);
		ThemeUtils.applyTitleTextTheme(titleView);
		listView = (SwipeListView) findViewById(R.id.listView);

		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setText("添加");
		saveButton.setOnClickListener(this);
		// The static entry_condtion is read only here at creation, so the add button stays hidden
		// for the life of this screen when it is "3".
		if ("3".equals(NewGroupDetailsActivity.entry_condtion)) {
			saveButton.setVisibility(View.GONE);
		}
		// Falls back to 0 when the extra is missing; invoke always sets it.
		groupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		group = service.getGroup(groupId);
        member = service.getGroupMember(groupId, Long.valueOf(UserManager.getInstance().getUserId()));

		// Clearing first keeps the list from growing with duplicates on every resume; the same
		// list instance is handed to the adapter.
		members.clear();
		members.addAll(service.getGroupMembers(groupId));

		member = service.getGroupMember(groupId, Long.valueOf(UserManager.getInstance().getUserId()));
		adapter = new GroupMembersAdapter(members, this, listView.getRightViewWidth(), listView, groupId);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		titleView.setText("群成员(" + members.size() + ")");
		// 默认不能删除好友，群主可以删除自己以外的群成员
		adapter.setDeletable(false);
		listView.setSwipeEnabled(false);
		// The owner id is turned into a string to compare with the user id string, for example
		// user "42" matches owner 42; a null user or group leaves deletion off.
		if (UserManager.getInstance().getUserId() != null && group != null && UserManager.getInstance().getUserId().equals(group.getOwner_id()+"")) {
			adapter.setDeletable(true);
		}
	}

	public static void invoke(Context c, long id) {
		Intent intent = new Intent(c, IMGroupMebersActivity.class);
		intent.putExtra(EXTRA_GROUPID, id);
		c.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:

			List<GroupMembers> groupMembers = members;
			selectedContacts.clear();
			contacts = IMServiceManager.getInstance().getContacts();
			// Each member is checked against every contact, so a contact is added once per
			// matching member.
			for (int i = 0; i < groupMembers.size(); i++) {
				for (int j = 0; j < contacts.size(); j++) {
					if (contacts.get(j).getChat_id() == groupMembers.get(i)
							.getMember_id()) {
						selectedContacts.add(contacts.get(j));
					}
				}
			}
			Intent intent = new Intent(context, AddGroupMemberActivity.class);
			intent.putExtra("contact", (Serializable) selectedContacts);
			intent.putExtra("group", group);
			intent.putExtra("member", member);
			// The count is the full member list, not just the matched contacts.
			intent.putExtra("count", members.size());
			intent.putExtra("maxCount", group.getMax_numbers());
			intent.putExtra("entry_condtion",
					NewGroupDetailsActivity.entry_condtion);
			context.startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Updates only the count shown in the title, without reloading the member list.
	 */
	public void resetTitle(int size) {
		titleView.setText("群成员(" + size + ")");
	}
}
