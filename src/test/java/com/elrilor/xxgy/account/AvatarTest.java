/*
 * Exercises the avatar pickers and upload on a member that each test creates on the local server,
 * with one JPEG stored through the shadow MediaStore. The first test goes from the My tab's avatar
 * to the all-pictures grid, takes the crop intent the app fires, and plays the crop by copying the
 * photo to the intent's output. It then delivers RESULT_OK and checks the stored avatar name and
 * the uploaded bytes. The second test goes through the folder list and folder grid and back,
 * checking the ticked path in the static SelectedPictureList. NATIVE graphics gives this class its
 * own sandbox, so the server host properties are saved and restored around it.
 */
package com.elrilor.xxgy.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.activitys.my.show.SelectAllPictureActivity;
import com.elrilor.xxgy.activitys.my.show.SelectFolderActivity;
import com.elrilor.xxgy.activitys.my.show.SelectPictureActivity;
import com.elrilor.xxgy.activitys.my.show.ShowAddActivity;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Job 2, avatar: the picture pickers on the My tab, the crop result and the multipart upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

	/**
	 * The counter is static because JUnit makes a new instance for each test, and each test needs
	 * a phone number that has not been registered yet.
	 */
	private static int next = 0;
	private String phone;
	private Uri photoRow;
	private File photo;

	private static String[] hosts;

	/** NATIVE graphics runs in a sandbox (and with a server) of its own; the hosts go back to the others' server after it. */
	@BeforeClass
	public static void serve() {
		// The properties are read before serve() runs, so they hold whatever the earlier sandboxes
		// set.
		hosts = new String[] { System.getProperty("xxgy.server"), System.getProperty("xxgy.fileserver") };
		AppDriver.serve();
	}

	@AfterClass
	public static void otherSandboxesServer() {
		// A null first host means no earlier class had set the property, and then nothing is
		// written back.
		if (hosts[0] != null) {
			System.setProperty("xxgy.server", hosts[0]);
			System.setProperty("xxgy.fileserver", hosts[1]);
		}
	}

	/** A member of its own, a phone with its SD card in and one photo in the camera folder. */
	@Before
	public void phoneWithAPhoto() throws Exception {
		AppDriver.initApp();
		UserCache.SID = null;
		CommonFuns.IsLogining = false;
		// For example, the first test uses 13400134000 and the second uses 13400134001, so no
		// sign-up collides on the shared server.
		phone = "1340013400" + (next++);
		Member.create(phone, "111111");
		AppDriver.login(phone, "111111");

		// The external storage is set to mounted before any MediaStore insert, so the image rows
		// and their files can be created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photoRow = savePhoto("DCIM/Camera", "fruit.jpg");
		photo = file(photoRow);
	}

	/** A JPEG on the phone and its row in the MediaStore (the provider names the file); returns the row. */
	static Uri savePhoto(String folder, String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The provider chooses the file path when the row is inserted, so the file can only be
		// written after insert, and mkdirs creates the folder that the path names.
		Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File file = file(row);
		file.getParentFile().mkdirs();
		// The image is a blank 64×48 RGB JPEG; its content does not matter, only that it is a
		// readable image file.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return row;
	}

	/** The file of a MediaStore row (its _data column). */
	static File file(Uri row) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			// The row must exist, because getString reads the first row and does not check the
			// result of moveToFirst.
			c.moveToFirst();
			return new File(c.getString(0));
		}
	}

	/** Taps a cell of a picker grid or list as the user would. */
	private static void tap(Activity screen, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		// A fresh cell view is built from the adapter and its own click listener is fired, in the
		// way a tap on that cell would fire it; the AdapterView's item click is not used.
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	public void pickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
		MainFragmentActivity main = AppDriver.open(MainFragmentActivity.class);
		((ButtomNavMenus) main.findViewById(R.id.buttom_nav)).RadioMenuMy.performClick();
		AppDriver.settle(300);
		main.findViewById(R.id.MemberPicture).performClick();
		Activity picker = AppDriver.follow();
		assertTrue(picker instanceof SelectAllPictureActivity);

		// 第0格是拍照，第1格是相册里的照片
		tap(picker, R.id.GridViewPicture, 1);
		// SelectedPictureList is static, so this first entry is the path that the tap put there.
		assertEquals(photo.getPath(), ShowAddActivity.SelectedPictureList.get(0));
		AppDriver.navRight(picker.findViewById(R.id.top_nav));
		AppDriver.returnTo(picker, main);

		// 系统裁剪界面：把裁好的图写到 output
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		// The output extra is a file Uri, and copying the picked photo to its path plays the crop
		// writing its result before RESULT_OK is delivered.
		Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
		// MyFragment 用 insertImage 把裁好的图收进 MediaStore 的下一行。JDK 17 下（没有 --add-opens java.base/java.io）
		// Robolectric 关不上 ParcelFileDescriptor，所以这一行的输出流由 resolver 的替身直接写进它的文件
		Uri stored = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(photoRow) + 1);
		shadowOf(main.getContentResolver()).registerOutputStreamSupplier(stored, () -> {
			try {
				file(stored).getParentFile().mkdirs();
				return new FileOutputStream(file(stored));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		// The result is delivered to main with the very intent it started, so main's result
		// handling sees the crop request it made.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);

		AppDriver.waitFor(() -> "头像更新成功！".equals(AppDriver.toast()));
		String img = Member.info().getString("img");
		assertTrue(img, img.startsWith("upload/avatar/" + phone));
		AppDriver.waitFor(() -> UserCache.LoginUser.getImgUrl().endsWith(img));
		try (InputStream in = new URL(AppDriver.serve().baseUrl() + "scm/" + img).openStream()) {
			// 上传的是收进 MediaStore 的那张图（app 在文件后多写一个 CRLF，服务器照收）
			byte[] jpeg = Files.readAllBytes(file(stored).toPath());
			// Only the first jpeg.length bytes of the download are compared, so the extra bytes
			// after the image are not counted.
			assertArrayEquals(jpeg, Arrays.copyOf(in.readAllBytes(), jpeg.length));
		}
	}

	@Test
	public void albumFolderPickerReturnsTheTickedPhoto() {
		// The list is cleared first because SelectedPictureList is static and would still hold a
		// pick from an earlier test.
		ShowAddActivity.SelectedPictureList.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAllPictureActivity.class)
				.putExtra("IS_SINGLE_SELECT", true);
		Activity all = AppDriver.open(SelectAllPictureActivity.class, intent);
		((ViewGroup) all.findViewById(R.id.top_nav)).getChildAt(0).performClick();
		Activity folders = AppDriver.follow();
		assertTrue(folders instanceof SelectFolderActivity);

		AdapterView<?> list = (AdapterView<?>) folders.findViewById(R.id.FolderList);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Camera", ((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString());
		// The folder row counts the single photo that phoneWithAPhoto saved in DCIM/Camera.
		assertEquals("共有1张图片", ((TextView) row.findViewById(R.id.tv_folder_count)).getText().toString());
		list.performItemClick(row, 0, 0);
		Activity pictures = AppDriver.follow();
		assertTrue(pictures instanceof SelectPictureActivity);

		tap(pictures, R.id.GridViewPicture, 0);
		AppDriver.navRight(pictures.findViewById(R.id.top_nav));
		AppDriver.returnTo(pictures, folders);
		// Confirming in the picture grid also finishes the folder list, so both screens return to
		// the all-pictures grid.
		assertTrue(folders.isFinishing());
		AppDriver.returnTo(folders, all);
		assertEquals(photo.getPath(), ShowAddActivity.SelectedPictureList.get(0));
		// The grid has two cells: the camera cell at position 0 and the one photo.
		assertEquals(2, ((AdapterView<?>) all.findViewById(R.id.GridViewPicture)).getAdapter().getCount());
	}
}
