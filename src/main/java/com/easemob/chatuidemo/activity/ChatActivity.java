/*
 * Runs the chat of one consultation. onCreate picks the partner id and title from the extras, gets
 * that partner's local conversation and fills the message list. sendText adds a text message to
 * that conversation and shows it at once, then refreshes the list again when the chat manager
 * reports success. The rating bar opens EvaluationKeepActivity for a result and hides once that
 * screen answers with the expected code. toChatUsername, conversation and questionId are set once
 * in onCreate and read by sendText; conversation stays null when no partner was found, and then
 * every send only shows a failure toast.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixnono.activity.EvaluationKeepActivity;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DoctorAskQuestion;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.Server;
import com.zenmeto.yijianhui.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat of one consultation. The partner comes from the extras: "chatType" 2 with "groupId" is
 * a group chat; otherwise a "question" record (its doctor for a question to one doctor, type 2,
 * else its chat room), a "DoctorAskQuestion" bundle or a "doctorinfo" doctor. A question waiting
 * for its rating (state 2, or the "state" extra) can be rated from here.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Values of the "chatType" extra; a missing extra counts as a single chat, and any value other
	 * than 2 goes on to the question, DoctorAskQuestion and doctorinfo extras.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	private static final int REQUEST_EVALUATE = 1;

	private int chatType;
	private String toChatUsername;
	/**
	 * -1 means no question is tied to this chat; sendText attaches the questionId attribute only
	 * for other values.
	 */
	private int questionId = -1;
	private QuestionsRecordEntity question;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private EditText input;
	private View evaluateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		MyApp.getInstance().addActivity(this);

		Intent intent = getIntent();
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		question = (QuestionsRecordEntity) intent.getSerializableExtra("question");
		DoctorAskQuestion askQuestion = (DoctorAskQuestion) intent.getSerializableExtra("DoctorAskQuestion");
		HxDoctorInfo doctorInfo = (HxDoctorInfo) intent.getSerializableExtra("doctorinfo");
		String title = "";
		// The branches are tried in order and the first one that matches wins, so a "question"
		// extra hides any DoctorAskQuestion or doctorinfo extra passed with it.
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = intent.getStringExtra("groupId");
			title = "群聊";
			// The title stays "群聊" unless a locally known group has the same id; on several
			// matches the last one is used.
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(toChatUsername)) {
					title = group.getGroupName();
				}
			}
		} else if (question != null) {
			questionId = question.getId();
			// A question of type 2 that has a doctor id goes straight to that doctor. A type 2
			// question without a doctor id, or a question of any other type (for example type 1),
			// goes to its chat room; sendText sends those as group messages.
			if (question.getType() == 2 && question.getDoctorid() != null) {
				toChatUsername = question.getDoctorid();
			} else {
				toChatUsername = question.getChatroomid();
			}
			// A question with no doctor name is titled "快速提问".
			title = question.getDoctor() != null ? question.getDoctor() : "快速提问";
		} else if (askQuestion != null) {
			questionId = askQuestion.getQuestionId();
			toChatUsername = askQuestion.getDoctorId();
			title = askQuestion.getDoctorName();
		} else if (doctorInfo != null) {
			toChatUsername = doctorInfo.getId();
			title = doctorInfo.getRealname();
		}
		setTitle(title);

		evaluateView = findViewById(R.id.layout_consult_evaluation);
		// The "state" extra overrides the record's own state; without a record the default is -1.
		// The bar shows only with a question record and state 2, so a DoctorAskQuestion chat never
		// shows it, even when "state" is 2.
		int state = intent.getIntExtra("state", question != null ? question.getState() : -1);
		evaluateView.setVisibility(question != null && state == 2 ? View.VISIBLE : View.GONE);
		evaluateView.setOnClickListener(this);

		input = (EditText) findViewById(R.id.input);
		findViewById(R.id.send_button).setOnClickListener(this);
		adapter = new MessageAdapter();
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// If no branch above found a partner, conversation stays null, the list stays empty and
		// sends fail with a toast.
		if (toChatUsername != null) {
			conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		}
		refreshMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_button:
			// Trimming makes an input of only spaces empty, and sendText ignores it.
			sendText(input.getText().toString().trim());
			break;
		case R.id.layout_consult_evaluation:
			Intent intent = new Intent(this, EvaluationKeepActivity.class);
			intent.putExtra("question", question);
			startActivityForResult(intent, REQUEST_EVALUATE);
			break;
		}
	}

	private void sendText(String text) {
		if (text.length() == 0) {
			return;
		}
		if (conversation == null) {
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Same rule as the partner choice in onCreate. Group chats, and question chats routed to a
		// chat room, are sent as group messages; a one-to-one question chat and a
		// DoctorAskQuestion or doctorinfo chat stay single.
		if (chatType == CHATTYPE_GROUP || (question != null && !(question.getType() == 2 && question.getDoctorid() != null))) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(text));
		message.setReceipt(toChatUsername);
		if (questionId != -1) {
			message.setAttribute("questionId", questionId);
		}
		// The message is added and the list refreshed before the network send, so it shows at
		// once. The callbacks post their view work to the UI thread.
		conversation.addMessage(message);
		input.setText("");
		refreshMessages();
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refreshMessages() {
		// Without a conversation an empty list keeps the adapter's count at 0, so getView is never
		// asked for a row.
		adapter.messages = conversation != null ? conversation.getAllMessages() : new ArrayList<EMMessage>();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EvaluationKeepActivity answers with this code once the rating is saved.
		if (requestCode == REQUEST_EVALUATE && resultCode == Server.InterCirleP_requestCode) {
			evaluateView.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		((TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_destination_bubble_format)).setText(title);
		ImageButton back = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_to_node_bubble_format);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slide animation replaces the default transition when leaving.
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity call made in onCreate.
		MyApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** The messages of the conversation: the user's own on the right, the others' on the left. */
	private class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		/**
		 * Shows each message as month-day hour:minute in Chinese locale.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// There are two row layouts, so the list never hands a sent-message row to a received
			// message or the other way round.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			String from = getItem(position).getFrom();
			// Type 0 (right-hand row) only when the sender is the logged-in user; a null sender
			// counts as received.
			return from != null && from.equals(EMChatManager.getInstance().getCurrentUser()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its layout; the time and text below are set on every call, so
			// the row always shows the message at this position.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						getItemViewType(position) == 0 ? R.layout.row_sent_message : R.layout.row_received_message,
						null);
			}
			EMMessage message = getItem(position);
			((TextView) convertView.findViewById(R.id.timestamp)).setText(format.format(new Date(message.getMsgTime())));
			// Messages whose body is not text show an empty bubble.
			String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(text);
			return convertView;
		}
	}
}
