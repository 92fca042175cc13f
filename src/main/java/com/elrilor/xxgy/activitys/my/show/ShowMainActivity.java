/*
 * Shows a paged feed of topics in an XListView, loaded 10 per page by GetTopicTask and drawn row
 * by row through MyListAdapter. Pull-to-refresh reloads page 1 with no filter, load-more asks for
 * the next page, and tapping a topic's type reloads page 1 filtered to that type while swapping
 * the top bar to nav2. Comment and reply screens are opened for a result: the row and topic are
 * remembered in CurrentViewHolder and CurrentTopic, and on return the new count and comments are
 * read from the static ReturnCommentNum and ReturnCommentList fields. New-message counts arrive
 * through onMessageUpdate and add, which shows or removes a list header.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.DeleteTopicTask;
import com.elrilor.xxgy.business.async.show.GetTopicTask;
import com.elrilor.xxgy.business.async.show.PriseTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Topic;
import com.elrilor.xxgy.entitys.TopicComment;
import com.elrilor.xxgy.entitys.TopicTag;
import com.elrilor.xxgy.entitys.TopicType;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IAddNewMessageHandler;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * The three interfaces supply the callbacks used here: onRefresh and onLoadMore for the list,
 * onMessageUpdate for pushed messages, and add for the new-message header.
 */
public class ShowMainActivity extends AbstractAsyncActivity implements XListView.IXListViewListener, IGeTuiMsgHandler, IAddNewMessageHandler {

	/**
	 * 控件
	 */
	private AbstractNavLMR nav = null;
	/**
	 * Secondary top bar, visible only while the feed is filtered by a topic type; its left button
	 * only swaps the bars' visibility back.
	 */
	private AbstractNavLMR nav2 = null;
	/**
	 * Backing list handed to the adapter, so it is cleared and appended in place rather than
	 * replaced.
	 */
	private List<Topic> topicList = null;
	private View listViewHeader = null;
	private XListView listView = null;
	private MyListAdapter adapter = null;
	private ButtomNavMenus buttomNav = null;

	/**
	 * 请求参数
	 */
	private int REQUEST_CODE_FOR_ADD_COMMENT = 1000;
	/**
	 * Request codes used to tell results apart in onActivityResult; the login flow uses the
	 * literal 100 instead.
	 */
	private int REQUEST_CODE_FOR_REPLY_COMMENT = 2000;
	private int REQUEST_CODE_FOR_ADD_TOPIC = 3000;
	private int REQUEST_CODE_FOR_NEW_COMMENT = 4000;

	/**
	 * 返回值
	 */
	public static int ReturnCommentNum = 0;
	/**
	 * Read only in onActivityResult after an add or reply comment returns RESULT_OK, to update the
	 * remembered topic and row.
	 */
	public static List<TopicComment> ReturnCommentList = null;

	/**
	 * 当前正在回复的topic
	 */
	private ViewHolder CurrentViewHolder = null;
	/**
	 * Set just before AddCommentActivity is launched and used when it returns, so a result always
	 * refers to the last row whose comment action was tapped.
	 */
	private Topic CurrentTopic = null;

	/**
	 * Last page that loaded successfully, counted from 1; it changes only in the success callback
	 * of GetTopicList or when a reload to page 1 starts.
	 */
	private int ListViewCurrentIndex = 1;
	/**
	 * An empty string means no type filter; otherwise it holds the TopicTypeID chosen by tapping a
	 * row's type.
	 */
	private String ListViewCurrentTopicType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity as a push-message observer under its class name.
		GeTuiMsgCache.AddGeTuiMsgObserver(this.getClass().getName(), this);
		setContentView(R.layout.layout_my_show_main);
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(android.view.View v) {
				Intent intent = new Intent();
				intent.setClass(ShowMainActivity.this, ShowAddActivity.class);
				// On RESULT_OK, onActivityResult reloads the unfiltered first page.
				startActivityForResult(intent, REQUEST_CODE_FOR_ADD_TOPIC);
			}
		});
		nav2 = (AbstractNavLMR) findViewById(R.id.top_nav2);
		nav2.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(android.view.View v) {
				nav.setVisibility(View.VISIBLE);
				buttomNav.setVisibility(View.VISIBLE);
				nav2.setVisibility(View.GONE);
			}
		});
		buttomNav = (ButtomNavMenus) findViewById(R.id.buttom_nav);
		buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.Show);
		topicList = new ArrayList<Topic>();
		listView = (XListView) findViewById(R.id.topic_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);

		// A null type selects the main bar, whose avatar and click action depend on whether a user
		// is logged in.
		LoadTopNavLeft(null);
		ListViewCurrentTopicType = "";
		// First load: page 1, no filter, and no clearing since topicList was just created.
		GetTopicList(ListViewCurrentTopicType, ListViewCurrentIndex, false);
	}

	/**
	 * With a null type, sets up the main bar: the logged-in user's avatar opening their own topics
	 * and a refreshed notice count, or a default image that starts login. With a type, hides the
	 * main and bottom bars and shows nav2 titled with the type name.
	 */
	private void LoadTopNavLeft(TopicType type) {
		if (type == null) {
			if (UserCache.LoginUser != null) {
				nav.setLeftCirleImgFromUrl(UserCache.LoginUser.getImgUrl());
				nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
					@Override
					public void onClick(android.view.View v) {
						Intent intent = new Intent();
						intent.putExtra("MEMBER_ACCOUNT", UserCache.LoginUser.getUserCode());
						intent.setClass(ShowMainActivity.this, MemberTopicActivity.class);
						ShowMainActivity.this.startActivity(intent);
					}
				});
				// 获取消息数量
				CommonFuns.UpdateShowNoticeNum(this, buttomNav, this);
			} else {
				nav.setLeftCirleImgFromResource(R.drawable.load_member);
				nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
					@Override
					public void onClick(android.view.View v) {
						// Login is started with request code 100; onActivityResult rebuilds this
						// bar when it comes back with result 10.
						new CommonFuns().TryLogin(ShowMainActivity.this, 100);
					}
				});
			}
		} else {
			nav.setVisibility(View.GONE);
			buttomNav.setVisibility(View.GONE);
			nav2.setVisibility(View.VISIBLE);
			nav2.setMiddleText(type.TopicTypeName);
		}
	}

	/**
	 * Refresh also drops any type filter, so the unfiltered feed is shown again from page 1 with
	 * the list cleared.
	 */
	@Override
	public void onRefresh() {
		ListViewCurrentIndex = 1;
		ListViewCurrentTopicType = "";
		GetTopicList(ListViewCurrentTopicType, ListViewCurrentIndex, true);
	}

	@Override
	public void onLoadMore() {
		// The next page is requested and the page number only moves forward once that page has
		// loaded, and the current type filter is kept.
		GetTopicList(ListViewCurrentTopicType, ListViewCurrentIndex + 1, false);
	}

	/**
	 * Requests one page of 10 topics for the given type; "1" is passed through unchanged. On
	 * success it commits pageIndex, clears topicList if asked, appends the page, creates the
	 * adapter on first use or notifies it, then updates the list state from the LSTP flag.
	 * Example: with page 2 loaded, load-more asks for page 3; if that request does not succeed,
	 * ListViewCurrentIndex stays 2 and the next load-more asks for 3 again.
	 */
	protected void GetTopicList(String TopicTypeId, final int pageIndex, final boolean needClearList) {
		new GetTopicTask(TopicTypeId, "1", pageIndex, 10, ShowMainActivity.this,
				new AbstractAsyncCallBack<Map<String, Object>>(ShowMainActivity.this) {
					@Override
					public void OperatedSuccess(Map<String, Object> obj) {
						// The page number is committed only here, after the data has arrived.
						ListViewCurrentIndex = pageIndex;
						List<Topic> topics = (List<Topic>) obj.get("TOPIC");
						if (needClearList) {
							topicList.clear();
						}
						topicList.addAll(topics);
						// The adapter is created lazily on the first successful load and reused
						// afterwards.
						if (adapter == null) {
							adapter = new MyListAdapter(ShowMainActivity.this, topicList);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// LSTP is handed on as text; onRefreshed compares it with "1".
						onRefreshed(obj.get("LSTP").toString());
					}
				}).execute();
	}

	protected void onRefreshed(String islstp) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// LSTP "1" disables pull-to-load-more; any other value keeps it enabled.
		if ("1".equals(islstp)) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// Scrolls to the first row of the newest page. Example: after page 3 loads, (3-1)*10+1 =
		// 21; after a refresh to page 1 it is (0)*10+1 = 1.
		listView.setSelection((ListViewCurrentIndex - 1) * 10 + 1);
	}

	/**
	 * Binds a row's preview comments only when every argument is present and the list is
	 * non-empty; otherwise the row's comment list is left as inflated. Tapping a preview comment
	 * opens AddCommentActivity in reply mode for that comment.
	 */
	private void LoadCommentList(final Activity activity, final ViewHolder viewHolder, final Topic topic,
			final List<TopicComment> commentList) {
		if (activity != null && viewHolder != null && viewHolder.TopicCommentList != null && commentList != null && commentList.size() != 0) {
			ShowCommonFuns.TopicCommentListItemAdapter groupListAdapter = new ShowCommonFuns.TopicCommentListItemAdapter(activity, commentList);
			viewHolder.TopicCommentList.setAdapter(groupListAdapter);
			viewHolder.TopicCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CurrentViewHolder = viewHolder;
					CurrentTopic = topic;
					// The row id, not the position, is used as the index into commentList.
					int realPosition = (int) id;
					TopicComment comment = commentList.get(realPosition);
					Intent intent = new Intent();
					intent.setClass(ShowMainActivity.this, AddCommentActivity.class);
					intent.putExtra("COMMENT_TYPE", "REPLY");
					intent.putExtra("COMMENT_ID", comment.TopicCommentID);
					intent.putExtra("HINT", "回复" + comment.TopicCommentMemberName);
					startActivityForResult(intent, REQUEST_CODE_FOR_REPLY_COMMENT);
				}
			});
			groupListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the TryLogin call made with request code 100; only result 10 rebuilds the left
		// side of the top bar.
		if (requestCode == 100) {
			if (resultCode == 10) {
				LoadTopNavLeft(null);
			}
		} else if ((requestCode == REQUEST_CODE_FOR_ADD_COMMENT) || (requestCode == REQUEST_CODE_FOR_REPLY_COMMENT)) {
			if (resultCode == ShowMainActivity.RESULT_OK) {
				// The topic object is updated in place, so later redraws of this row by getView
				// show the new count and comments too.
				CurrentTopic.TopicCommentNum = ShowMainActivity.ReturnCommentNum;
				CurrentTopic.TopicCommentList = ShowMainActivity.ReturnCommentList;
				CurrentViewHolder.TopicCommentNum.setText("查看所有" + ShowMainActivity.ReturnCommentNum + "条评论");
				LoadCommentList(ShowMainActivity.this, CurrentViewHolder, CurrentTopic, ShowMainActivity.ReturnCommentList);
			}
		} else if (requestCode == REQUEST_CODE_FOR_ADD_TOPIC) {
			if (resultCode == ShowMainActivity.RESULT_OK) {
				ListViewCurrentIndex = 1;
				ListViewCurrentTopicType = "";
				GetTopicList(ListViewCurrentTopicType, ListViewCurrentIndex, true);
			}
		} else if (requestCode == REQUEST_CODE_FOR_NEW_COMMENT) {
			// Back from the new-comment list, whatever the result: add(0) removes the header, the
			// Show menu's badge is reset to 0, and observers are notified with "show".
			add(0);
			buttomNav.setMenuPoint(ButtomNavMenus.ButtomMenus.Show, 0);
			GeTuiMsgCache.NotifyObservers("show");
		}
	}

	/**
	 * 消息处理接口
	 */
	@Override
	public void onMessageUpdate(String type) {
		// Delegates to CommonFuns.UpdateMessage, passing this activity together with the top and
		// bottom bars.
		CommonFuns.UpdateMessage(type, this, nav, buttomNav, this);
	}

	/**
	 * getView inflates a fresh row on every call and never reuses convertView, so tag views and
	 * listeners start empty each time. The ViewHolder is stored as the view's tag, but this code
	 * never reads it back.
	 */
	class MyListAdapter extends ArrayAdapter<Topic> {
		private Activity activity = null;

		public MyListAdapter(Activity activity, List<Topic> listItems) {
			super(activity, 0, listItems);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Topic topic = getItem(position);
			View view = activity.getLayoutInflater().inflate(R.layout.layout_my_show_main_listitem, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.MemberPicture = (ImageView) view.findViewById(R.id.MemberPicture);
			viewHolder.MemberName = (TextView) view.findViewById(R.id.MemberName);
			viewHolder.TopicTime = (TextView) view.findViewById(R.id.TopicTime);
			viewHolder.TopicType = (TextView) view.findViewById(R.id.TopicType);
			viewHolder.TopicDelete = (TextView) view.findViewById(R.id.TopicDelete);
			viewHolder.TopicImages = (ImageView) view.findViewById(R.id.TopicImages);
			viewHolder.TopicImagesNum = (TextView) view.findViewById(R.id.TopicImagesNum);
			viewHolder.TopicContent = (TextView) view.findViewById(R.id.TopicContent);
			viewHolder.TopicTagLayout = (LinearLayout) view.findViewById(R.id.TopicTagLayout);
			viewHolder.TopicCommentNum = (TextView) view.findViewById(R.id.TopicCommentNum);
			viewHolder.TopicPrise = (TextView) view.findViewById(R.id.TopicPrise);
			viewHolder.TopicComment = (TextView) view.findViewById(R.id.TopicComment);
			viewHolder.TopicCommentList = (ListView) view.findViewById(R.id.TopicCommentList);
			view.setTag(viewHolder);

			// 用户头像
			ImageLoader.getInstance().displayImage(topic.TopicMemberPicture, viewHolder.MemberPicture,
					Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			// 用户头像点击事件
			viewHolder.MemberPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("MEMBER_ACCOUNT", topic.TopicMemberAccount);
					intent.setClass(ShowMainActivity.this, MemberTopicActivity.class);
					startActivity(intent);
				}
			});

			// 显示的图片列表
			viewHolder.TopicImagesNum.setText(topic.TopicImageNum + "张");
			// Only the first image's small URL is displayed, alongside the total count; tapping it
			// passes the whole image list to TopicImageShowActivity.
			String pictureUrl = topic.TopicImageList.get(0).TopicSmallPictureUrl;
			ImageLoader.getInstance().displayImage(pictureUrl, viewHolder.TopicImages, Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			viewHolder.TopicImages.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ShowMainActivity.this, TopicImageShowActivity.class);
					intent.putExtra("IMAGE_LIST", (Serializable) topic.TopicImageList);
					startActivity(intent);
				}
			});
			viewHolder.MemberName.setText(topic.TopicMemberName);

			// 发帖用户呢称
			viewHolder.MemberName.setText(topic.TopicMemberName);
			// 发帖时间
			viewHolder.TopicTime.setText(topic.TopicFormatDateTime);
			// 发帖类型
			if (!"".equals(topic.TopicType.TopicTypeName)) {
				viewHolder.TopicType.setText("#" + topic.TopicType.TopicTypeName + "#");
			}
			// 发帖类型点击事件
			viewHolder.TopicType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListViewCurrentIndex = 1;
					ListViewCurrentTopicType = topic.TopicType.TopicTypeID;
					LoadTopNavLeft(topic.TopicType);
					GetTopicList(ListViewCurrentTopicType, ListViewCurrentIndex, true);
				}
			});

			// 如果可以删除则显示删除按钮
			if (topic.TopicCanDelete) {
				viewHolder.TopicDelete.setVisibility(View.VISIBLE);
				viewHolder.TopicDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String promptMsg = "确定删除帖子？";
						MyDialog dialog = new MyDialog(activity, promptMsg, new MyDialog.DialogCallBack() {
							@Override
							public void onResultOK() {
								new DeleteTopicTask(topic.TopicID, ShowMainActivity.this, new AbstractAsyncCallBack<String>(activity) {
									@Override
									public void OperatedSuccess(String obj) {
										MyToast.show(activity, "删除成功！");
										ListViewCurrentIndex = 1;
										ListViewCurrentTopicType = "";
										GetTopicList(ListViewCurrentTopicType, ListViewCurrentIndex, true);
									}
								}).execute();
							}

							@Override
							public void onResultCancel() {
							}
						});
						dialog.setBtnOKText("确定");
						dialog.setBtnCancelText("取消");
						dialog.show(v);
					}
				});
			} else {
				viewHolder.TopicDelete.setVisibility(View.GONE);
				viewHolder.TopicDelete.setOnClickListener(null);
			}

			// 发帖内容
			if ("".equals(topic.TopicContent)) {
				viewHolder.TopicContent.setVisibility(View.GONE);
			} else {
				viewHolder.TopicContent.setVisibility(View.VISIBLE);
				viewHolder.TopicContent.setText(topic.TopicContent);
			}

			// 帖子标签
			if ((topic.TopicTagList != null) && (topic.TopicTagList.size() > 0)) {
				viewHolder.TopicTagLayout.setVisibility(View.VISIBLE);
				for (final TopicTag tag : topic.TopicTagList) {
					LinearLayout.LayoutParams Linerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					Linerparams.gravity = Gravity.CENTER;
					Linerparams.setMargins(0, 5, 20, 5);
					LinearLayout tagLayout = new LinearLayout(activity);
					tagLayout.setLayoutParams(Linerparams);
					tagLayout.setBackgroundResource(R.drawable.shape_radius_text_bg_gray);
					TextView tv = new TextView(activity);
					tv.setText(tag.TopicTagName);
					tv.setTextColor(getResources().getColor(R.color.font_color_black));
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("TOPIC_ID", topic.TopicID);
							intent.putExtra("TAG_ID", tag.TopicTagID);
							intent.setClass(activity, TagGoodsActivity.class);
							startActivity(intent);
						}
					});
					tagLayout.addView(tv);
					viewHolder.TopicTagLayout.addView(tagLayout);
				}
			} else {
				viewHolder.TopicTagLayout.setVisibility(View.GONE);
			}

			// 总评论条数
			if (topic.TopicCommentNum > 0) {
				viewHolder.TopicCommentNum.setText("查看所有" + topic.TopicCommentNum + "条评论");
			}
			viewHolder.TopicCommentNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ShowMainActivity.this, CommentListActivity.class);
					intent.putExtra("TOPIC_ID", topic.TopicID);
					startActivity(intent);
				}
			});
			// 点赞
			if (topic.TopicPriseNum > 0) {
				viewHolder.TopicPrise.setText(topic.TopicPriseNum + "");
			}
			if (topic.TopicIsPrised) {
				viewHolder.TopicPrise.setSelected(true);
			}
			viewHolder.TopicPrise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// PriseTask receives the current liked flag; the flag and count are flipped
					// only after it succeeds. Example: liked with 3 → false and 2; unliking at 1
					// gives 0, and the text is then blanked.
					new PriseTask(topic.TopicID, topic.TopicIsPrised, null, new AbstractAsyncCallBack<String>(activity) {
						@Override
						public void OperatedSuccess(String obj) {
							if (topic.TopicIsPrised) {
								topic.TopicIsPrised = false;
								topic.TopicPriseNum -= 1;
							} else {
								topic.TopicIsPrised = true;
								topic.TopicPriseNum += 1;
							}
							viewHolder.TopicPrise.setSelected(topic.TopicIsPrised);
							viewHolder.TopicPrise.setText((topic.TopicPriseNum > 0 ? (topic.TopicPriseNum + "") : ""));
						}
					}).execute();
				}
			});

			// 评论
			viewHolder.TopicComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembers this row so the comment result can update it in onActivityResult.
					CurrentViewHolder = viewHolder;
					CurrentTopic = topic;
					Intent intent = new Intent();
					intent.setClass(ShowMainActivity.this, AddCommentActivity.class);
					intent.putExtra("COMMENT_TYPE", "ADD");
					intent.putExtra("TOPIC_ID", topic.TopicID);
					intent.putExtra("HINT", "说点什么吧");
					startActivityForResult(intent, REQUEST_CODE_FOR_ADD_COMMENT);
				}
			});

			// Preview comments carried with the topic are bound to the row's inner list.
			List<TopicComment> commentList = topic.TopicCommentList;
			LoadCommentList(activity, viewHolder, topic, commentList);
			return view;
		}
	}

	/**
	 * Views of one inflated row; a reference also lives on in CurrentViewHolder while a comment
	 * screen is open.
	 */
	static class ViewHolder {
		private ImageView MemberPicture;
		private TextView MemberName;
		private TextView TopicTime;
		private TextView TopicType;
		private TextView TopicDelete;
		private ImageView TopicImages;
		private TextView TopicImagesNum;
		private TextView TopicContent;
		private LinearLayout TopicTagLayout;
		private TextView TopicCommentNum;
		private TextView TopicPrise;
		private TextView TopicComment;
		private ListView TopicCommentList;
	}

	/**
	 * Always removes the previous header first, then adds a new one only when num > 0, so add(0)
	 * just clears it. Example: num 3 shows "3条新消息", and tapping it opens MyNewCommentListActivity.
	 */
	@Override
	public void add(int num) {
		if (listViewHeader != null) {
			listView.removeHeaderView(listViewHeader);
		}
		if (num > 0) {
			listViewHeader = LayoutInflater.from(this).inflate(R.layout.layout_my_show_main_listheader, null);
			TextView msginfo = (TextView) listViewHeader.findViewById(R.id.NewMessage);
			msginfo.setText(num + "条新消息");
			View.OnClickListener myClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ShowMainActivity.this, MyNewCommentListActivity.class);
					startActivityForResult(intent, REQUEST_CODE_FOR_NEW_COMMENT);
				}
			};
			msginfo.setOnClickListener(myClickListener);
			// Any exception from addHeaderView is swallowed, leaving the list without the header.
			try {
				listView.addHeaderView(listViewHeader);
			} catch (Exception ex) {
				// Ignore
			}
		}

	}

}
