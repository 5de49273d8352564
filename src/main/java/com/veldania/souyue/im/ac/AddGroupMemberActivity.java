/*
 * Lists the user's contacts that are not in the group as a multiple-choice list, and adds the
 * checked ones with one call to the IM service. candidates and the adapter's names are filled in
 * the same order, so list position i is candidates.get(i). The pick is refused with a toast when
 * it would take the group past maxCount.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.veldania.souyue.im.services.IMServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts to add to a group. Extras: contact (the contacts already in it), group, count
 * (members now), maxCount.
 */
public class AddGroupMemberActivity extends IMBaseActivity {
	private final List<Contact> candidates = new ArrayList<Contact>();
	private ListView listView;
	private Group group;
	private int count;
	private int maxCount;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = (Group) getIntent().getSerializableExtra("group");
		count = getIntent().getIntExtra("count", 0);
		maxCount = getIntent().getIntExtra("maxCount", 0);
		// Contacts already in the group, passed by the caller; each is matched against a contact
		// by chat id.
		List<Contact> inGroup = (List<Contact>) getIntent().getSerializableExtra("contact");
		List<String> names = new ArrayList<String>();
		for (Contact c : IMServiceManager.getInstance().getContacts()) {
			boolean member = false;
			for (Contact m : inGroup) {
				// Keeps scanning after a match, since the result is only whether any chat id
				// matched.
				member |= m.getChat_id() == c.getChat_id();
			}
			if (!member) {
				candidates.add(c);
				names.add(c.getNick_name());
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addChecked();
			}
		});
		root.addView(ok);
		setContentView(root);
	}

	private void addChecked() {
		List<Contact> picked = new ArrayList<Contact>();
		// Holds only the positions that were touched; get returns false for all others.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < candidates.size(); i++) {
			if (checked.get(i)) {
				picked.add(candidates.get(i));
			}
		}
		// With count 8, maxCount 10 and 3 picked, 11 > 10, so nothing is added and the screen
		// stays open; picking exactly up to maxCount is allowed.
		if (count + picked.size() > maxCount) {
			Toast.makeText(this, "群成员最多" + maxCount + "人", Toast.LENGTH_SHORT).show();
			return;
		}
		IMServiceManager.getInstance().addGroupMembers(group.getGroup_id(), picked);
		finish();
	}
}
