/*
 * Drives the topic-posting screens end to end through AppDriver and the ShowScreens helpers. Each
 * test logs in, seeds the device gallery where it needs pictures, then taps through
 * ShowAddActivity and the picture picker, checking toasts, grid cell counts and the topic list.
 * The cases are a two-picture post whose images must be downloadable, a send refused for lacking a
 * picture, and deleting an EXIF-rotated picture from the add grid.
 */
package com.elrilor.xxgy.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.ExifInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.show.SelectAllPictureActivity;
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

		// Waits until the topic with this text sits at index 0, the top of the list, before
		// reading that row.
		AppDriver.waitFor(() -> find(topics(page), "两张图的晒单") == 0);
		View topic = row(topics(page), 0);
		assertEquals("小鲜", text(topic, R.id.MemberName));
		assertEquals("2张", text(topic, R.id.TopicImagesNum));
		// 两张图都传到了服务器
		topic.findViewById(R.id.TopicImages).performClick();
		// The tap starts a new activity; follow() returns it so its IMAGE_LIST extra, a serialized
		// TopicImage list, can be counted.
		List<TopicImage> images = (List<TopicImage>) AppDriver.follow().getIntent().getSerializableExtra("IMAGE_LIST");
		assertEquals(2, images.size());
		for (TopicImage image : images) {
			// Reading at least one byte proves each file is actually served, not just listed;
			// try-with-resources closes the stream even when the assertion fails.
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
		AppDriver.settle(300);
		AppDriver.navRight(add.findViewById(R.id.top_nav));
		assertEquals("请至少选择一张图片上传", AppDriver.toast());
		// The refusal must leave the screen open.
		assertFalse(add.isFinishing());
	}

	@Test
	public void sendingWithoutPictureKeepsTheAddCell() {
		AppDriver.login("13800138000", "123456");
		Activity add = AppDriver.open(ShowAddActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.gv_show_picture);
		// With nothing chosen the grid holds only the add cell, so a count of 1 means the screen
		// is ready.
		AppDriver.waitFor(() -> count(grid) == 1);
		AppDriver.navRight(add.findViewById(R.id.top_nav));
		assertEquals("请至少选择一张图片上传", AppDriver.toast());
		// The pause lets any late grid refresh happen, so a dropped add cell would still show in
		// the count.
		AppDriver.settle(500);
		assertEquals(1, count(grid));
		row(grid, 0).performClick();
		assertTrue(AppDriver.follow() instanceof SelectAllPictureActivity);
	}

	@Test
	public void deletingATurnedPictureRemovesIt() throws Exception {
		gallery("turned.jpg");
		ExifInterface exif = new ExifInterface(Gallery.paths.get(0));
		// Sets a 90-degree EXIF orientation on the first gallery file, forcing the app to make an
		// upright copy.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		AppDriver.login("13800138000", "123456");
		Activity add = AppDriver.open(ShowAddActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.gv_show_picture);
		AppDriver.waitFor(() -> count(grid) == 1);
		row(grid, 0).performClick();
		Activity picker = AppDriver.follow();
		row((GridView) picker.findViewById(R.id.GridViewPicture), 1).performClick();
		AppDriver.navRight(picker.findViewById(R.id.top_nav));
		AppDriver.returnTo(picker, add);
		// Two cells: the chosen picture at row 0 plus the add cell.
		AppDriver.waitFor(() -> count(grid) == 2);
		// 网格里显示的是按 EXIF 转正后放在临时目录的副本
		assertNotEquals(Gallery.paths.get(0), items(grid).getItem(0));

		// Tapping a picture cell, unlike the add cell, opens a popup; deleting leaves only the add
		// cell.
		row(grid, 0).performClick();
		AppDriver.popupClick("删除");
		AppDriver.settle(500);
		assertEquals(1, count(grid));
	}
}
