/*
 * Shows one member's profile header and a grid of their topics for the account passed as
 * MEMBER_ACCOUNT. IsSelf, fixed in onCreate by comparing that account with the logged-in user,
 * decides the wiring: the owner gets a message icon, clickable follow and fan counts, an
 * add-friends button and a leading camera cell in the grid, while anyone else gets a follow toggle
 * set up once the topic data arrives. LoadMemberTopic fills the header and grid and reruns on any
 * RESULT_OK returned here, while LoadMemberInfo refreshes only the two counts on every onResume.
 * Push and new-message callbacks keep the unread badge on the top bar current.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.show.AttentionTask;
import com.elrilor.xxgy.business.async.show.GetMemberInfoTask;
import com.elrilor.xxgy.business.async.show.GetMemberTopicListTask;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IAddNewMessageHandler;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberTopicActivity extends AbstractAsyncActivity implements
        IGeTuiMsgHandler, IAddNewMessageHandler {
    public List<Map<String, String>> TopicList = null;
    private String MemberAccount = "";

    private AbstractNavLMR nav = null;
    private GridView PictureGridView = null;

    private ImageView MemberPicture = null;
    private TextView MemberName = null;
    private TextView MemberConcernNum = null;
    private TextView MemberBeConcernedNum = null;
    private ImageView ImageButton = null;
    private LinearLayout LinearImageButton = null;

    private boolean IsSelf = false;
    /**
     * Follow state of the viewed member, set from "iat" and flipped only after an AttentionTask
     * succeeds; the click listener reads it at tap time, so it sends the state the icon last
     * showed.
     */
    private boolean isNowAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as an IGeTuiMsgHandler under its class name; onMessageUpdate
        // then refreshes the notice count.
        GeTuiMsgCache.AddGeTuiMsgObserver(getClass().getName(), this);

        setContentView(R.layout.layout_my_show_of_member);

        MemberAccount = getIntent().getStringExtra("MEMBER_ACCOUNT");
        // IsSelf stays false when nobody is logged in or no account was passed, so such a page is
        // treated as someone else's.
        if (UserCache.LoginUser != null && MemberAccount != null) {
            IsSelf = MemberAccount.equals(UserCache.LoginUser.getUserCode());
        }

        nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MemberPicture = (ImageView) findViewById(R.id.MemberPicture);
        MemberName = (TextView) findViewById(R.id.MemberName);
        MemberConcernNum = (TextView) findViewById(R.id.MemberConcernNum);
        MemberBeConcernedNum = (TextView) findViewById(R.id.MemberBeConcernedNum);
        ImageButton = (ImageView) findViewById(R.id.ImgButton);
        LinearImageButton = (LinearLayout) findViewById(R.id.LinearImgButton);

        if (IsSelf) {
            nav.setRightImgResId(R.drawable.message);
            // Updates the unread badge once at start; later changes arrive through onMessageUpdate
            // and add.
            CommonFuns.UpdateShowNoticeNum(this, null, this);

            nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the badge before opening the comment list, so the count is treated as
                    // read on tap.
                    nav.showRightMsg(0);

                    Intent intent = new Intent();
                    intent.setClass(MemberTopicActivity.this,
                            MyNewCommentListActivity.class);
                    startActivity(intent);
                }
            });

            // 关注
            MemberConcernNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("LIST_TYPE", "1");
                    intent.setClass(MemberTopicActivity.this,
                            MemberListActivity.class);
                    // Request codes 1000 and 2000 only tell the two lists apart; onActivityResult
                    // ignores the code and reloads on any RESULT_OK.
                    startActivityForResult(intent, 1000);
                }
            });

            // 粉丝
            MemberBeConcernedNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("LIST_TYPE", "2");
                    intent.setClass(MemberTopicActivity.this,
                            MemberListActivity.class);
                    startActivityForResult(intent, 2000);
                }
            });

            ImageButton.setImageResource(R.drawable.add_friends);
            LinearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MemberTopicActivity.this,
                            SearchFriendsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // For other members the counts and the image button start inert; the image button gets
            // its follow listener only after LoadMemberTopic returns that member's state.
            MemberConcernNum.setOnClickListener(null);
            MemberBeConcernedNum.setOnClickListener(null);
            LinearImageButton.setOnClickListener(null);
        }

        PictureGridView = (GridView) findViewById(R.id.gv_show_picture);

        LoadMemberTopic();
    }

    /**
     * Reads "atnum" and "fanum", falling back to 0 through TypeUtil.toInt's default. It runs from
     * onResume, so on first display it runs alongside LoadMemberTopic, and both write the same two
     * text views.
     */
    private void LoadMemberInfo() {
        // 获取他的关注数和粉丝数
        new GetMemberInfoTask(
                MemberAccount,
                null,
                new AbstractAsyncCallBack<Map<String, Object>>(MemberTopicActivity.this) {
                    @Override
                    public void OperatedSuccess(final Map<String, Object> obj) {
                        MemberConcernNum.setText(TypeUtil.toInt(obj.get("atnum"), 0)
                                + "关注");
                        MemberBeConcernedNum.setText(TypeUtil.toInt(
                                obj.get("fanum"), 0) + "粉丝");
                    }
                }).execute();
    }

    /**
     * Fetches topics and profile in one call: "_plst" is JSON parsed into a list of string maps,
     * and "_mi" into a map read for the keys mn, atnum, fanum, mp and iat. Each run builds a new
     * grid adapter over the freshly parsed list and, for other members, sets the follow listener
     * again.
     */
    private void LoadMemberTopic() {
        new GetMemberTopicListTask(
                MemberAccount,
                this,
                new AbstractAsyncCallBack<Map<String, Object>>(this) {
                    @Override
                    public void OperatedSuccess(
                            final Map<String, Object> showList) {
                        String _plst = showList.get("_plst").toString();
                        List<Map<String, String>> TopicList = JSON.parseObject(
                                _plst,
                                new TypeReference<List<Map<String, String>>>() {
                                });

                        String _mi = showList.get("_mi").toString();
                        Map<String, String> MemberInfo = JSON.parseObject(_mi,
                                new TypeReference<Map<String, String>>() {
                                });

                        MemberName.setText(MemberInfo.get("mn"));
                        MemberConcernNum.setText(TypeUtil.toInt(
                                MemberInfo.get("atnum"), 0) + "关注");
                        MemberBeConcernedNum.setText(TypeUtil.toInt(
                                MemberInfo.get("fanum"), 0) + "粉丝");

                        ImageLoader.getInstance().displayImage(
                                BusinessFunction.getFullFlagUrl(MemberInfo
                                        .get("mp")), MemberPicture,
                                Global.UIL.LargeImageOptions,
                                Global.UIL.AnimateFirstListener);

                        // For the owner a placeholder with tid "CAMERA" goes in at index 0, so the
                        // grid's first cell is the add button and real topics shift one place
                        // right.
                        if (IsSelf) {
                            // 自己：拍照的图片
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("tid", "CAMERA");
                            TopicList.add(0, map);
                        } else {
                            // Only the exact string "1" counts as followed; anything else, missing
                            // included, shows the off icon.
                            isNowAttention = "1".equals(MemberInfo.get("iat"));
                            if (isNowAttention) {
                                ImageButton
                                        .setImageResource(R.drawable.attention_on);
                            } else {
                                ImageButton
                                        .setImageResource(R.drawable.attention_off);
                            }

                            LinearImageButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // isNowAttention is read when tapped rather than
                                            // captured when the listener is made, so the request
                                            // carries the state the icon currently shows.
                                            new AttentionTask(
                                                    MemberAccount,
                                                    isNowAttention,
                                                    MemberTopicActivity.this,
                                                    new AbstractAsyncCallBack<String>(
                                                            MemberTopicActivity.this) {
                                                        @Override
                                                        public void OperatedSuccess(
                                                                String obj) {
                                                            // The flag changes only here, after the request
                                                            // succeeds, and the icon is redrawn to match.
                                                            isNowAttention = !isNowAttention;
                                                            if (isNowAttention) {
                                                                ImageButton
                                                                        .setImageResource(R.drawable.attention_on);
                                                            } else {
                                                                ImageButton
                                                                        .setImageResource(R.drawable.attention_off);
                                                            }
                                                        }
                                                    }).execute();
                                        }
                                    });
                        }

                        PictureGridView.setAdapter(new GridViewAdapter(
                                MemberTopicActivity.this, TopicList));
                    }
                }).execute();
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the whole header and grid, whether it comes from the follow or fan
        // lists (1000, 2000), the add screen (200) or topic detail (300).
        if (resultCode == Activity.RESULT_OK) {
            LoadMemberTopic();
        }
    }

    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first after onCreate, so counts
        // changed elsewhere show up without reloading the topics.
        LoadMemberInfo();
    }

    // 个推消息。
    @Override
    public void onMessageUpdate(String type) {
        // The message type is ignored; every push just recounts notices.
        CommonFuns.UpdateShowNoticeNum(this, null, this);
    }

    // 展示消息的更新
    @Override
    public void add(int num) {
        // Shows num on the right nav badge, whose icon onCreate sets only when IsSelf.
        nav.showRightMsg(num);
    }

    private static class GridViewHolder {
        ImageView picture_image;
    }

    private class GridViewAdapter extends ArrayAdapter<Map<String, String>> {
        public GridViewAdapter(Context context,
                               List<Map<String, String>> TopicList) {
            super(context, 0, TopicList);
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Activity activity = (Activity) getContext();
            // A fresh row is inflated on every call and convertView is never reused, so the holder
            // stored in the tag is not read back here.
            View view = activity.getLayoutInflater().inflate(
                    R.layout.layout_my_show_of_member_gridviewitem, null);

            GridViewHolder viewHolder = new GridViewHolder();
            viewHolder.picture_image = (ImageView) view
                    .findViewById(R.id.iv_picture);
            view.setTag(viewHolder);

            Map<String, String> topic = getItem(position);
            final String tid = topic.get("tid");
            String timg = BusinessFunction
                    .getFullFlagUrl(topic.get("tpu"));

            // The CAMERA placeholder shows a local drawable and opens ShowAddActivity with code
            // 200 instead of loading "tpu". Real topics load their image and open the detail page
            // with TOPIC_ID and code 300, and either screen's RESULT_OK reloads the grid.
            if ("CAMERA".equals(tid)) {
                viewHolder.picture_image.setImageResource(R.drawable.show_camera);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MemberTopicActivity.this, ShowAddActivity.class);
                        startActivityForResult(intent, 200);
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage(timg,
                        viewHolder.picture_image, Global.UIL.LargeImageOptions,
                        Global.UIL.AnimateFirstListener);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("TOPIC_ID", tid);
                        intent.setClass(MemberTopicActivity.this, MemberTopicDetailActivity.class);
                        startActivityForResult(intent, 300);
                    }
                });
            }

            return view;
        }
    }
}
