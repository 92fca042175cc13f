// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** §18 show / community: topics, comments, praise, follows, member search, show activities; the topic upload of §19. */
final class Show {
	private Show() {
	}

	static void register(ShopServer s) {
		s.route("Community/GetTopicList", Show::topics);
		s.route("Community/GetAtTopicList", Show::followedTopics);
		s.route("Community/GetTopicInfo", Show::topicInfo);
		s.route("Community/GetMemberZone", Show::memberZone);
		s.route("Community/GetMemberInfo", Show::memberInfo);
		s.route("Community/AddPraise", r -> praise(r, true));
		s.route("Community/RemovePraise", r -> praise(r, false));
		s.route("Community/AddComment", Show::addComment);
		s.route("Community/ReplyComment", Show::replyComment);
		s.route("Community/GetCommentList", Show::comments);
		s.route("Community/DeleteTopic", Show::deleteTopic);
		s.route("Community/GetTagDetail", Show::tagGoods);
		s.route("Community/GetNoticeCount", Show::noticeCount);
		s.route("Community/GetNoticeList", Show::notices);
		s.route("Community/Attention", Show::follow);
		s.route("Community/GetAttentionList", r -> members(r, following(r)));
		s.route("Community/GetFansList", r -> members(r, fans(r.db, r.acc())));
		s.route("member/GetMemberList", Show::searchMembers);
		s.route("Community/GetActivityList", Show::activities);
		s.route("Community/GetActivityInfo", Show::activityInfo);
		s.route("Community/GetConfigInfo", r -> ShopServer.ok(r.db.show.getJSONObject("config")));
		s.route("Community/AddTopic", Show::addTopic);
	}

	private static JSONArray topicList(Db db) {
		return db.show.getJSONArray("topics");
	}

	private static JSONObject topic(Req r) {
		return Db.find(topicList(r.db), "tid", r.s("tid"));
	}

	// ---------- payloads ----------

	/** SHOWACT. */
	static JSONObject activity(JSONObject a) {
		return Db.pub(a);
	}

	/** TOPIC for the caller (cd, ip), with its latest comments (all when full). */
	static JSONObject topicView(Req r, JSONObject t, boolean full) {
		JSONObject author = r.db.member(t.getString("ma"));
		JSONObject o = new JSONObject(true);
		o.put("tid", t.getString("tid"));
		o.put("cot", t.getString("cot"));
		o.put("ma", t.getString("ma"));
		o.put("mn", author == null ? "" : author.getString("nik"));
		o.put("mp", author == null ? "" : author.getString("img"));
		o.put("dt", t.getString("dt"));
		o.put("fdt", Db.friendly(t.getString("dt")));
		JSONArray images = Db.list(t, "_ilst");
		JSONArray comments = Db.list(t, "x_comments");
		JSONArray praise = Db.list(t, "x_praise");
		o.put("inm", String.valueOf(images.size()));
		o.put("cnm", String.valueOf(comments.size()));
		o.put("pmn", String.valueOf(praise.size()));
		o.put("cd", r.acc().equals(t.getString("ma")) ? "1" : "0");
		o.put("ip", praise.contains(r.acc()) ? "1" : "0");
		o.put("cid", t.getString("cid"));
		o.put("cn", typeName(r.db, t.getString("cid")));
		o.put("_tlst", Db.list(t, "x_tags"));
		o.put("_ilst", images);
		o.put("_clst", Db.page(commentViews(r, t), 1, full ? Integer.MAX_VALUE : 3));
		return o;
	}

	private static String typeName(Db db, String cid) {
		JSONObject t = Db.find(db.show.getJSONArray("types"), "cid", cid);
		if (t == null) {
			t = Db.find(db.show.getJSONArray("activities"), "cid", cid);
		}
		return t == null ? "" : t.getString("cn");
	}

	/** TCOMMENTs of a topic, newest first. */
	static List<JSONObject> commentViews(Req r, JSONObject t) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray comments = Db.list(t, "x_comments");
		for (int i = comments.size() - 1; i >= 0; i--) {
			JSONObject c = comments.getJSONObject(i);
			JSONObject who = r.db.member(c.getString("ma"));
			JSONObject to = Db.find(comments, "cid", c.getString("x_to"));
			JSONObject toWho = to == null ? null : r.db.member(to.getString("ma"));
			JSONObject o = new JSONObject(true);
			o.put("cid", c.getString("cid"));
			o.put("mn", who == null ? "" : who.getString("nik"));
			o.put("mp", who == null ? "" : who.getString("img"));
			o.put("pmn", toWho == null ? "" : toWho.getString("nik"));
			o.put("dt", c.getString("dt"));
			o.put("fdt", Db.friendly(c.getString("dt")));
			o.put("cot", c.getString("cot"));
			out.add(o);
		}
		return out;
	}

	/** MEMBER for the caller (iat "1" = followed). */
	static JSONObject memberView(Req r, JSONObject m) {
		JSONObject o = new JSONObject(true);
		o.put("acc", m.getString("acc"));
		o.put("nik", m.getString("nik"));
		o.put("img", m.getString("img"));
		JSONObject me = r.member();
		o.put("iat", me != null && Db.list(me, "x_follows").contains(m.getString("acc")) ? "1" : "0");
		return o;
	}

	/** Topics newest first, or by SORT "2" praise / "3" comments / "4" latest comment. */
	private static List<JSONObject> sorted(List<JSONObject> list, String sort) {
		List<JSONObject> out = new ArrayList<>(list);
		// 同一秒发表的话题，后发表的在前（排序是稳定的）
		java.util.Collections.reverse(out);
		out.sort(Comparator.comparing((JSONObject t) -> t.getString("dt")).reversed());
		if ("2".equals(sort)) {
			out.sort(Comparator.comparing((JSONObject t) -> Db.list(t, "x_praise").size()).reversed());
		} else if ("3".equals(sort)) {
			out.sort(Comparator.comparing((JSONObject t) -> Db.list(t, "x_comments").size()).reversed());
		} else if ("4".equals(sort)) {
			out.sort(Comparator.comparing(Show::lastComment).reversed());
		}
		return out;
	}

	private static String lastComment(JSONObject t) {
		JSONArray c = Db.list(t, "x_comments");
		return c.isEmpty() ? "" : c.getJSONObject(c.size() - 1).getString("dt");
	}

	private static List<JSONObject> where(Db db, String key, String value) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = topicList(db);
		for (int i = 0; i < all.size(); i++) {
			JSONObject t = all.getJSONObject(i);
			if (value == null || value.equals(t.getString(key))) {
				out.add(t);
			}
		}
		return out;
	}

	private static JSONArray topicPage(Req r, List<JSONObject> all, int pi, int ps) {
		JSONArray out = new JSONArray();
		for (Object t : Db.page(all, pi, ps)) {
			out.add(topicView(r, (JSONObject) t, false));
		}
		return out;
	}

	// ---------- topics ----------

	/** Custom {_colst, _plst, lstp, _adlst}; CID "" or "0" = all types. */
	static JSONObject topics(Req r) {
		String cid = r.s("CID", "cid");
		List<JSONObject> all = sorted(where(r.db, "cid", cid.isEmpty() || "0".equals(cid) ? null : cid), r.s("SORT"));
		int pi = r.pi(), ps = r.ps(10);
		JSONObject d = new JSONObject(true);
		d.put("_colst", r.db.show.getJSONArray("types"));
		d.put("_plst", topicPage(r, all, pi, ps));
		d.put("lstp", Db.lstp(all, pi, ps));
		d.put("_adlst", MainPage.ads(r, r.db.mainPage.getJSONArray("show_ads"), false));
		return ShopServer.ok(d);
	}

	/** Custom {_plst, lstp} of followed members' topics; "6001" when there are none. */
	static JSONObject followedTopics(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONArray follows = Db.list(m, "x_follows");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject t : where(r.db, "ma", null)) {
			if (follows.contains(t.getString("ma"))) {
				all.add(t);
			}
		}
		if (all.isEmpty()) {
			return ShopServer.err("6001", "您关注的人还没有发表话题");
		}
		all = sorted(all, "1");
		int pi = r.pi(), ps = r.ps(10);
		JSONObject d = new JSONObject(true);
		d.put("_plst", topicPage(r, all, pi, ps));
		d.put("lstp", Db.lstp(all, pi, ps));
		return ShopServer.ok(d);
	}

	static JSONObject topicInfo(Req r) {
		JSONObject t = topic(r);
		return t == null ? ShopServer.fail("话题不存在或已删除") : ShopServer.ok(topicView(r, t, true));
	}

	/** mapS {_plst:[{tid, tpu}], _mi:{mn, atnum, fanum, mp, iat}} of member mc. */
	static JSONObject memberZone(Req r) {
		JSONObject who = r.db.member(r.s("mc"));
		if (who == null) {
			return ShopServer.fail("用户不存在");
		}
		JSONArray list = new JSONArray();
		for (JSONObject t : sorted(where(r.db, "ma", who.getString("acc")), "1")) {
			JSONObject o = new JSONObject(true);
			o.put("tid", t.getString("tid"));
			JSONArray images = Db.list(t, "_ilst");
			o.put("tpu", images.isEmpty() ? "" : images.getJSONObject(0).getString("tpu"));
			list.add(o);
		}
		JSONObject mi = new JSONObject(true);
		mi.put("mn", who.getString("nik"));
		mi.put("atnum", String.valueOf(Db.list(who, "x_follows").size()));
		mi.put("fanum", String.valueOf(fans(r.db, who.getString("acc")).size()));
		mi.put("mp", who.getString("img"));
		mi.put("iat", memberView(r, who).getString("iat"));
		JSONObject d = new JSONObject(true);
		d.put("_plst", Db.page(list, r.pi(), r.ps(100)));
		d.put("_mi", mi);
		return ShopServer.ok(d);
	}

	/** mapS {atnum, fanum} of the target acc. */
	static JSONObject memberInfo(Req r) {
		JSONObject who = r.db.member(r.s("acc"));
		if (who == null) {
			return ShopServer.fail("用户不存在");
		}
		JSONObject d = memberView(r, who);
		d.put("atnum", String.valueOf(Db.list(who, "x_follows").size()));
		d.put("fanum", String.valueOf(fans(r.db, who.getString("acc")).size()));
		return ShopServer.ok(d);
	}

	static JSONObject praise(Req r, boolean add) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject t = topic(r);
		if (t == null) {
			return ShopServer.fail("话题不存在或已删除");
		}
		JSONArray praise = Db.list(t, "x_praise");
		praise.remove(r.acc());
		if (add) {
			praise.add(r.acc());
		}
		return ShopServer.ok("");
	}

	/** mapS {cnm, _clst}. */
	static JSONObject addComment(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject t = topic(r);
		if (t == null) {
			return ShopServer.fail("话题不存在或已删除");
		}
		return comment(r, t, null);
	}

	/** mapS {cnm, _clst}: an answer to comment cid. */
	static JSONObject replyComment(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONArray all = topicList(r.db);
		for (int i = 0; i < all.size(); i++) {
			JSONObject t = all.getJSONObject(i);
			JSONObject c = Db.find(Db.list(t, "x_comments"), "cid", r.s("cid"));
			if (c != null) {
				return comment(r, t, c);
			}
		}
		return ShopServer.fail("评论不存在");
	}

	private static JSONObject comment(Req r, JSONObject t, JSONObject to) {
		String cot = r.s("cot");
		if (cot.isEmpty()) {
			return ShopServer.fail("请输入评论内容");
		}
		JSONObject c = new JSONObject(true);
		c.put("cid", r.db.nextId("TC"));
		c.put("ma", r.acc());
		c.put("cot", cot);
		c.put("dt", Db.now());
		c.put("x_to", to == null ? "" : to.getString("cid"));
		Db.list(t, "x_comments").add(c);
		notify(r, t.getString("ma"), t, c);
		if (to != null && !to.getString("ma").equals(t.getString("ma"))) {
			notify(r, to.getString("ma"), t, c);
		}
		JSONObject d = new JSONObject(true);
		d.put("cnm", String.valueOf(Db.list(t, "x_comments").size()));
		d.put("_clst", Db.page(commentViews(r, t), 1, 10));
		return ShopServer.ok(d);
	}

	/** A new-comment notice for member acc (not for one's own comments). */
	private static void notify(Req r, String acc, JSONObject t, JSONObject c) {
		JSONObject m = r.db.member(acc);
		if (m == null || acc.equals(r.acc())) {
			return;
		}
		JSONObject n = new JSONObject(true);
		n.put("tgid", c.getString("cid"));
		n.put("amc", r.acc());
		n.put("tid", t.getString("tid"));
		n.put("cot", c.getString("cot"));
		n.put("dt", c.getString("dt"));
		n.put("x_read", "0");
		Db.list(m, "x_cnotices").add(n);
	}

	/** mapS {_clst, lstp}. */
	static JSONObject comments(Req r) {
		JSONObject t = topic(r);
		if (t == null) {
			return ShopServer.fail("话题不存在或已删除");
		}
		List<JSONObject> all = commentViews(r, t);
		int pi = r.pi(), ps = r.ps(10);
		JSONObject d = new JSONObject(true);
		d.put("_clst", Db.page(all, pi, ps));
		d.put("lstp", Db.lstp(all, pi, ps));
		return ShopServer.ok(d);
	}

	/** Only the author may delete. */
	static JSONObject deleteTopic(Req r) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		JSONObject t = topic(r);
		if (t == null) {
			return ShopServer.fail("话题不存在或已删除");
		}
		if (!r.acc().equals(t.getString("ma"))) {
			return ShopServer.fail("只能删除自己发表的话题");
		}
		topicList(r.db).remove(t);
		return ShopServer.ok("");
	}

	/** mapO {_glst} of the topic tag tgid. */
	static JSONObject tagGoods(Req r) {
		JSONObject d = new JSONObject(true);
		d.put("_glst", Goods.tagged(r, r.s("tgid")));
		return ShopServer.ok(d);
	}

	// ---------- new-comment notices ----------

	/** str: unread new-comment notices. */
	static JSONObject noticeCount(Req r) {
		int n = 0;
		JSONArray list = r.member() == null ? new JSONArray() : Db.list(r.member(), "x_cnotices");
		for (int i = 0; i < list.size(); i++) {
			if (!"1".equals(list.getJSONObject(i).getString("x_read"))) {
				n++;
			}
		}
		return ShopServer.ok(String.valueOf(n));
	}

	/** mapS {_nlst}; shown notices become read. */
	static JSONObject notices(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		JSONArray out = new JSONArray();
		JSONArray list = Db.list(m, "x_cnotices");
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject n = list.getJSONObject(i);
			n.put("x_read", "1");
			JSONObject who = r.db.member(n.getString("amc"));
			JSONObject t = Db.find(topicList(r.db), "tid", n.getString("tid"));
			JSONObject o = new JSONObject(true);
			o.put("tgid", n.getString("tgid"));
			o.put("cot", n.getString("cot"));
			o.put("amc", n.getString("amc"));
			o.put("amn", who == null ? "" : who.getString("nik"));
			o.put("amp", who == null ? "" : who.getString("img"));
			o.put("tid", n.getString("tid"));
			o.put("tcot", t == null ? "话题已删除" : t.getString("cot"));
			JSONArray images = t == null ? new JSONArray() : Db.list(t, "_ilst");
			o.put("tp", images.isEmpty() ? "" : images.getJSONObject(0).getString("tpu"));
			o.put("fdt", Db.friendly(n.getString("dt")));
			out.add(o);
		}
		JSONObject d = new JSONObject(true);
		d.put("_nlst", out);
		return ShopServer.ok(d);
	}

	// ---------- follows and members ----------

	/** act "1" follow, "2" unfollow the target acc; the follower is the sid owner. */
	static JSONObject follow(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		String target = r.s("acc");
		if (r.db.member(target) == null) {
			return ShopServer.fail("用户不存在");
		}
		if (target.equals(m.getString("acc"))) {
			return ShopServer.fail("不能关注自己");
		}
		JSONArray follows = Db.list(m, "x_follows");
		follows.remove(target);
		if ("1".equals(r.s("act"))) {
			follows.add(target);
		}
		return ShopServer.ok("");
	}

	private static List<JSONObject> following(Req r) {
		List<JSONObject> out = new ArrayList<>();
		if (r.member() != null) {
			JSONArray follows = Db.list(r.member(), "x_follows");
			for (int i = 0; i < follows.size(); i++) {
				JSONObject m = r.db.member(follows.getString(i));
				if (m != null) {
					out.add(m);
				}
			}
		}
		return out;
	}

	static List<JSONObject> fans(Db db, String acc) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < db.members.size(); i++) {
			JSONObject m = db.members.getJSONObject(i);
			if (Db.list(m, "x_follows").contains(acc)) {
				out.add(m);
			}
		}
		return out;
	}

	/** mapS {_mblst, lstp}. */
	private static JSONObject members(Req r, List<JSONObject> all) {
		if (r.member() == null) {
			return ShopServer.login();
		}
		int pi = r.pi(), ps = r.ps(10);
		JSONArray out = new JSONArray();
		for (Object m : Db.page(all, pi, ps)) {
			out.add(memberView(r, (JSONObject) m));
		}
		JSONObject d = new JSONObject(true);
		d.put("_mblst", out);
		d.put("lstp", Db.lstp(all, pi, ps));
		return ShopServer.ok(d);
	}

	/** mapS {_mblst, lstp}: nick or phone contains kw; the caller left out. */
	static JSONObject searchMembers(Req r) {
		String kw = r.s("kw").toLowerCase();
		List<JSONObject> all = new ArrayList<>();
		for (int i = 0; i < r.db.members.size(); i++) {
			JSONObject m = r.db.members.getJSONObject(i);
			if (!m.getString("acc").equals(r.acc())
					&& (m.getString("nik").toLowerCase().contains(kw) || m.getString("acc").contains(kw))) {
				all.add(m);
			}
		}
		// 无匹配时给提示（SearchFriendsActivity 收到空列表会出错）
		if (all.isEmpty()) {
			return ShopServer.fail("没有找到相关会员");
		}
		return members(r, all);
	}

	// ---------- show activities ----------

	/** Custom {_aclst, lstp, num, _adlst}. */
	static JSONObject activities(Req r) {
		JSONArray all = r.db.show.getJSONArray("activities");
		int pi = r.pi(), ps = r.ps(10);
		JSONArray out = new JSONArray();
		for (Object a : Db.page(all, pi, ps)) {
			out.add(activity((JSONObject) a));
		}
		JSONObject d = new JSONObject(true);
		d.put("_aclst", out);
		d.put("lstp", Db.lstp(all, pi, ps));
		d.put("num", String.valueOf(all.size()));
		d.put("_adlst", MainPage.ads(r, r.db.mainPage.getJSONArray("show_ads"), false));
		return ShopServer.ok(d);
	}

	/** Custom {_aci, _plst}: activity CID and its topics by SORT. */
	static JSONObject activityInfo(Req r) {
		JSONObject a = Db.find(r.db.show.getJSONArray("activities"), "cid", r.s("CID", "cid"));
		if (a == null) {
			return ShopServer.fail("活动不存在");
		}
		List<JSONObject> all = sorted(where(r.db, "cid", a.getString("cid")), r.s("SORT"));
		JSONObject d = new JSONObject(true);
		d.put("_aci", activity(a));
		d.put("_plst", topicPage(r, all, r.pi(), r.ps(10)));
		return ShopServer.ok(d);
	}

	// ---------- upload ----------

	/** multipart: cid, cot, rdt and img[] parts. data = {"_s": SHARE} when rdt is "1", else the topic id. */
	static JSONObject addTopic(Req r) {
		JSONObject m = r.member();
		if (m == null) {
			return ShopServer.login();
		}
		if (r.s("cot").isEmpty() && r.files.isEmpty()) {
			return ShopServer.fail("请输入话题内容");
		}
		String tid = r.db.nextId("TP");
		JSONObject t = new JSONObject(true);
		t.put("tid", tid);
		t.put("cot", r.s("cot"));
		t.put("ma", m.getString("acc"));
		t.put("cid", r.s("cid").isEmpty() ? "C1" : r.s("cid"));
		t.put("dt", Db.now());
		t.put("x_tags", new JSONArray());
		JSONArray images = new JSONArray();
		int n = 0;
		for (ShopServer.Part p : r.files) {
			String path = "upload/topic/" + tid + "_" + (++n) + ".jpg";
			r.db.uploads.put(path, p.bytes);
			JSONObject img = new JSONObject(true);
			img.put("pu", path);
			img.put("tpu", path);
			images.add(img);
		}
		t.put("_ilst", images);
		t.put("x_praise", new JSONArray());
		t.put("x_comments", new JSONArray());
		topicList(r.db).add(t);
		if (!"1".equals(r.s("rdt"))) {
			return ShopServer.ok(tid);
		}
		JSONObject share = new JSONObject(true);
		share.put("st", m.getString("nik") + "的晒单");
		share.put("sc", t.getString("cot"));
		share.put("sp", images.isEmpty() ? "img/share/app.png" : images.getJSONObject(0).getString("pu"));
		share.put("sl", "page/show/topic.html?tid=" + tid);
		JSONObject d = new JSONObject(true);
		d.put("_s", share);
		return ShopServer.ok(d);
	}
}
