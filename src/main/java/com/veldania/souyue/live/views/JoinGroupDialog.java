/*
 * Shows a dialog listing the groups attached to a live session and sends the user to the chosen
 * one. The constructor builds the dialog, binds an adapter to the shared groupList and starts a
 * server load. show() loads again each time. A successful load refills groupList in place and
 * refreshes the adapter. Tapping a row dismisses the dialog and branches on the row's join type:
 * types 1 and 2 jump straight to their page through Navigator, and type 3 first sends a join
 * request when the row is not joined, jumping only once that request succeeds.
 */
package com.veldania.souyue.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.uil.PlaceholderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.JoinGroupListInfo;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.IHttpResponseListener;
import com.veldania.souyue.live.net.req.JoinGroupRequest;
import com.veldania.souyue.live.net.req.MemberGroupCheckRequest;
import com.veldania.souyue.live.net.req.QuitCommunityRequest;

import adapter.BaseListAdapter;
import common.Navigator;
import common.RequestManager;

import java.util.ArrayList;
import java.util.List;

public final class JoinGroupDialog {

    private Dialog dialog;
    /**
     * Parsed with Long.valueOf when the list is loaded, so it must be a decimal number string;
     * null or non-numeric text throws NumberFormatException there.
     */
    private String liveId = null;
    Activity activity;

    JoinGroupAdapter adapter;
    /**
     * The same list instance is handed to the adapter and read by the click handler, and the load
     * response clears and refills it in place. Reassigning this field would leave the adapter
     * showing a stale list.
     */
    List<JoinGroupListInfo> groupList = new ArrayList<JoinGroupListInfo>();
    @SuppressWarnings("InflateParams")
    public JoinGroupDialog(Activity activity, String liveId) {
        this.activity = activity;
        this.liveId = liveId;
        dialog = new Dialog(this.activity, R.style.live_dialog_style);
        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.dialog_view_join_group_list, null);
        dialog.setContentView(view);

        ListView listView = (ListView) view.findViewById(R.id.group_list_view);
        // The adapter keeps a reference to groupList, so a notifyDataSetChanged after refilling
        // the list is enough to redraw the rows.
        adapter = new JoinGroupAdapter(this.activity, groupList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The dialog closes before any navigation or join request starts, so a failed join
                // leaves nothing on screen.
                dismiss();
                // The row position indexes groupList directly, which matches the adapter's rows
                // because both use the same list.
                final JoinGroupListInfo joinGroupListInfo = groupList.get(position);
                Intent intent;
                // Join types outside 1 to 3 fall through the switch, so such a row only dismisses
                // the dialog.
                switch (joinGroupListInfo.getJoinType()){
                    case 1:
                    case 2:
                        intent = new Intent();
                        if(joinGroupListInfo.getJoinType() == 1){
                            intent.setAction("live_jump_page_circleofinterest");
                            intent.putExtra("interest_id", joinGroupListInfo.getGroupId());
                            intent.putExtra("interest_name", joinGroupListInfo.getGroupName());
                        }else if(joinGroupListInfo.getJoinType() == 2){
                            intent.setAction("live_jump_page_communication");
                            intent.putExtra("communication_id", joinGroupListInfo.getGroupId());
                        }else if(joinGroupListInfo.getJoinType() == 3){
                            intent.setAction("live_jump_page_group_chat");
                            intent.putExtra("group_id", joinGroupListInfo.getGroupId());
                        }
                        Navigator.jumpPage(intent);
                        break;
                    case 3:
                        // A group chat that is not joined yet is joined before opening it
                        if(joinGroupListInfo.getJoinStatus() == 0){
                            // Interest id and alias are passed empty because only the group id and
                            // type 3 describe a group chat. The jump to the chat happens only in
                            // the success callback; onHttpError does nothing.
                            requestJoinGroup("", "", joinGroupListInfo.getGroupId(), 3, new HttpResponseListener() {
                                @Override
                                public void onHttpResponse(HttpRequest iRequest) {
                                    Intent intent1 = new Intent();
                                    if(joinGroupListInfo.getJoinType() == 1){
                                        intent1.setAction("live_jump_page_circleofinterest");
                                        intent1.putExtra("interest_id", joinGroupListInfo.getGroupId());
                                        intent1.putExtra("interest_name", joinGroupListInfo.getGroupName());
                                    }else if(joinGroupListInfo.getJoinType() == 2){
                                        intent1.setAction("live_jump_page_communication");
                                        intent1.putExtra("communication_id", joinGroupListInfo.getGroupId());
                                    }else if(joinGroupListInfo.getJoinType() == 3){
                                        intent1.setAction("live_jump_page_group_chat");
                                        intent1.putExtra("group_id", joinGroupListInfo.getGroupId());
                                    }
                                    Navigator.jumpPage(intent1);
                                }

                                @Override
                                public void onHttpError(HttpRequest iRequest) {
                                }
                            });
                        }else{
                            intent = new Intent();
                            if(joinGroupListInfo.getJoinType() == 1){
                                intent.setAction("live_jump_page_circleofinterest");
                                intent.putExtra("interest_id", joinGroupListInfo.getGroupId());
                                intent.putExtra("interest_name", joinGroupListInfo.getGroupName());
                            }else if(joinGroupListInfo.getJoinType() == 2){
                                intent.setAction("live_jump_page_communication");
                                intent.putExtra("communication_id", joinGroupListInfo.getGroupId());
                            }else if(joinGroupListInfo.getJoinType() == 3){
                                intent.setAction("live_jump_page_group_chat");
                                intent.putExtra("group_id", joinGroupListInfo.getGroupId());
                            }
                            Navigator.jumpPage(intent);
                        }
                        break;
                }
            }
        });
        // The constructor starts a load, and show() starts another, so showing right after
        // construction sends the member-group request twice.
        loadGroupList();
    }

    public void show() {
        // Reloading on every show refreshes each row's join status, which the adapter uses to pick
        // the add or added icon.
        loadGroupList();
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss() {
        // Guarded so that calling dismiss on a dialog that is already closed, as the error
        // callback may do, is harmless.
        if (dialog.isShowing())
            dialog.dismiss();
    }
    
    public boolean isShowing(){
    	return dialog.isShowing();
    }

    private void loadGroupList(){
    	// Fixed request id for the member-group check, distinct from the ids used by the join and
    	// group-action requests below.
    	int requestId = 10045;
        MemberGroupCheckRequest request = new MemberGroupCheckRequest(requestId, new IHttpResponseListener() {
            @Override
            public void onHttpResponse(int httpId, Object result) {
                // The result is cast to String and parsed as a JSON array of JoinGroupListInfo.
                // Clearing and then adding keeps the list instance shared with the adapter and the
                // click handler.
                List<JoinGroupListInfo>  joinGroupLists = JSON.parseArray((String) result, JoinGroupListInfo.class);
                groupList.clear();
                groupList.addAll(joinGroupLists);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpError(int httpId, String msg) {
                // A failed load closes the dialog rather than leaving an empty list on screen.
                dismiss();
            }
        });
        // The request is keyed by the numeric live id and the current user id from Navigator.
        request.setParams(Long.valueOf(liveId), Navigator.getUserId());
        RequestManager.getInstance().addRequest(activity, request);
    }
    /**
     * Queues a JoinGroupRequest tied to the host activity. The caller's listener receives the
     * success or error callback directly.
     */
    public void requestJoinGroup(String interestId, String orgAlias, String gid, int type, HttpResponseListener iRequst){
    	int requestId = 10046;
        JoinGroupRequest request = new JoinGroupRequest(requestId, iRequst);
        request.setParams(interestId, orgAlias, gid, type);
        RequestManager.getInstance().addRequest(activity, request);
    }
    /**
     * Takes the same parameters as requestJoinGroup but sends a QuitCommunityRequest under its own
     * request id.
     */
    public void requestGroupAction(String interestId, String orgAlias, String gid, int type, HttpResponseListener iRequst){
    	int requestId = 10047;
        QuitCommunityRequest request = new QuitCommunityRequest(requestId, iRequst);
        request.setParams(interestId, orgAlias, gid, type);
        RequestManager.getInstance().addRequest(activity, request);
    }
    
    final class JoinGroupAdapter extends BaseListAdapter {

        /**
         * These fields hold the views of whichever row was bound last; bindView overwrites them
         * for every row.
         */
        ImageView optIcon;
		private ImageView headerIcon;
		private TextView nameView;
		private LinearLayout optLayout;

		public JoinGroupAdapter(Context context, List<JoinGroupListInfo> dataList) {
            super(context, dataList);
		}

		@Override
        protected final int getLayoutId() {
            return R.layout.item_living_join_group_dialog;
        }

		@Override
        protected final void bindView(ViewHolder holder, Object item, int position) {
            final JoinGroupListInfo info = (JoinGroupListInfo) item;
            headerIcon = (ImageView) holder.getView(R.id.iv_group_header_icon);
            // Loads the group's head icon asynchronously, with default_head as the placeholder
            // while it loads or if it fails.
            ImageLoader.getInstance().displayImage(
                    info.getGroupHeadIconUrl(),
                    headerIcon,
                    PlaceholderOptions.of(activity, R.drawable.default_head).options);
            nameView = (TextView) holder.getView(R.id.tv_group_name);
            optIcon = (ImageView)holder.getView(R.id.iv_group_opt);
            optLayout = (LinearLayout)holder.getView(R.id.ll_group_opt);

            nameView.setText(info.getGroupName());
            optLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                }
            });
            // Join status 0 means not joined and shows the add icon; any other value shows the
            // joined icon.
            if(info.getJoinStatus() == 0){
                optIcon.setImageResource(R.drawable.icon_add_group);
            }else{
                optIcon.setImageResource(R.drawable.icon_added_group);
            }
        }
    }
}
