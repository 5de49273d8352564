/*
 * Shows one group's name and member count in a layout built in code, and opens its member list on
 * a tap. The group id is read once in onCreate. onResume reads the group and its members from
 * IMServiceManager again on every return to the screen, so a change made on the member list shows
 * when the user comes back. onResume also refreshes the shared static entry_condtion.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Group;
import com.veldania.souyue.im.services.IMServiceManager;

/** A group's details (extra group_id): its name and the way to its members. */
public class NewGroupDetailsActivity extends IMBaseActivity {
	/** How one joins the group shown last; "3": only the owner adds members. */
	public static String entry_condtion;

	private long groupId;
	private TextView nameView;
	private TextView membersView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra goes through String.valueOf before parsing, so either a long or a numeric
		// string gives the id.
		groupId = Long.parseLong(String.valueOf(getIntent().getExtras().get("group_id")));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels; at density 2 that is 32.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		nameView = new TextView(this);
		nameView.setTextSize(18);
		root.addView(nameView);
		membersView = new TextView(this);
		membersView.setPadding(0, pad, 0, pad);
		membersView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMGroupMebersActivity.invoke(NewGroupDetailsActivity.this, groupId);
			}
		});
		root.addView(membersView);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Group group = IMServiceManager.getInstance().getGroup(groupId);
		entry_condtion = group.getEntry_condition();
		nameView.setText(group.getGroup_nick_name());
		membersView.setText("群成员(" + IMServiceManager.getInstance().getGroupMembers(groupId).size() + ")");
	}
}
