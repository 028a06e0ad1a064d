/*
 * Shows the chat groups held by the group manager in a list titled as question records, and opens
 * the chat screen in group mode when a row is tapped. The list is rebuilt on every resume,
 * touching it hides the soft keyboard, and a static instance field points to the live fragment
 * between onCreateView and onDestroy.
 */
package com.ixnono.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.GroupAdapter;

import java.util.List;

/**
 * 提问记录界面
 *
 */
public class HxGroupFragment extends Fragment {
	private View rootView;
	private GroupAdapter groupAdapter;
	private ListView groupListView;
	protected List<EMGroup> grouplist;
    private TextView titleTv;
    private InputMethodManager inputMethodManager;
    /**
     * Null before the first onCreateView and again after onDestroy.
     */
    public static HxGroupFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_list, null);
        instance = this;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        grouplist = EMGroupManager.getInstance().getAllGroups();

        groupListView = (ListView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_route_node_desc_format);
        rootView.findViewById(R.id.search_bar_view).setVisibility(View.GONE);
        groupAdapter = new GroupAdapter(getActivity(), 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        titleTv = (TextView) rootView.findViewById(R.id.message_title);
        titleTv.setText("提问记录");
        rootView.findViewById(R.id.iv_new_contact).setVisibility(View.GONE);

        // 进入群聊
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // it is group chat
                intent.putExtra("chatType", 2);
                // The adapter index is one less than the clicked row, so tapping row 1 opens the
                // group at index 0.
                intent.putExtra("groupId", groupAdapter.getItem(position - 1).getGroupId());
                startActivityForResult(intent, 0);
            }
        });
        groupListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The focus check avoids asking a null view for a window token; the keyboard is
                // hidden only when the window's soft input mode is not already state-hidden.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the event to the list, so scrolling and row clicks still
                // work.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新群聊列表
        grouplist = EMGroupManager.getInstance().getAllGroups();
        // A new adapter over a freshly fetched list replaces the old one, so groups joined or left
        // while paused show up; this relies on onCreateView having already set groupListView.
        groupAdapter = new GroupAdapter(getActivity(), 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 关闭当前界面
     * @param view
     */
    public void back(View view) {
        getActivity().finish();
    }
}
