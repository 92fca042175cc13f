/*
 * Drives posting a topic with pictures, start to finish, against the server that AppDriver.serve
 * starts. The first test puts three generated pictures in the gallery and logs in. It then posts
 * with two of them through ShowScreens.post, starting from the activity page, and checks the new
 * first row and that both stored picture URLs return bytes. The second test sends text with no
 * picture and expects a refusal toast, with the add screen left open.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.show.ShowAddActivity;
import com.elrilor.xxgy.entitys.TopicImage;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** Posting a topic with pictures (ShowAddActivity, the picture picker, the multipart upload). */
public class ShowPostTest extends ShowScreens {

	@Test
	@SuppressWarnings("unchecked")
	public void postWithTwoPicturesShowsOnTheActivityPage() throws Exception {
		gallery("p1.jpg", "p2.jpg", "p3.jpg");
		AppDriver.login("13800138000", "123456");
		Activity page = activityPage();
		post(page, page.findViewById(R.id.BtnIn), "两张图的晒单", 2, true);
		assertEquals("上传成功！", AppDriver.toast());

		// Waits until the new topic is at index 0, so the assertions below can read row 0
		// directly.
		AppDriver.waitFor(() -> find(topics(page), "两张图的晒单") == 0);
		View topic = row(topics(page), 0);
		assertEquals("小鲜", text(topic, R.id.MemberName));
		assertEquals("2张", text(topic, R.id.TopicImagesNum));
		// 两张图都传到了服务器
		topic.findViewById(R.id.TopicImages).performClick();
		// Tapping the picture area starts the next screen, and follow() returns it. Its IMAGE_LIST
		// extra is a serialized list, hence the unchecked cast.
		List<TopicImage> images = (List<TopicImage>) AppDriver.follow().getIntent().getSerializableExtra("IMAGE_LIST");
		assertEquals(2, images.size());
		for (TopicImage image : images) {
			// Reading at least one byte from each URL shows that the file itself can be fetched,
			// not only its record.
			try (InputStream in = new URL(image.TopicPictureUrl).openStream()) {
				assertTrue(in.read(new byte[64]) > 0);
			}
		}
	}

	@Test
	public void postWithoutPictureIsRefused() {
		AppDriver.login("13800138000", "123456");
		Activity add = AppDriver.open(ShowAddActivity.class);
		((EditText) add.findViewById(R.id.et_show_text)).setText("没有图片");
		// Gives the screen a pause after the text change before the right nav button sends.
		AppDriver.settle(300);
		AppDriver.navRight(add.findViewById(R.id.top_nav));
		assertEquals("请至少选择一张图片上传", AppDriver.toast());
		assertFalse(add.isFinishing());
	}
}
