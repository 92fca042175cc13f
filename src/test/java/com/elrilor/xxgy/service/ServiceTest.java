/*
 * Exercises the customer service screen, opened directly by class, and the feedback screen it
 * leads to. The feedback tests log in, click the opinion section and follow the activity that the
 * click started. Picture picking is simulated: a file path is put into
 * ShowAddActivity.SelectedPictureList and the photo request result is delivered by hand. Results
 * are checked in three places: whether the screen finishes, the last toast, and the feedback
 * record kept by the server. Every test logs out and reinitialises the app first, so no login
 * carries over between tests.
 */
package com.elrilor.xxgy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.elrilor.xxgy.AppDriver;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.service.MyOpinionActivity;
import com.elrilor.xxgy.activitys.my.service.MyServiceActivity;
import com.elrilor.xxgy.activitys.my.show.ShowAddActivity;
import com.elrilor.xxgy.activitys.my.show.ShowCommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.settings.SettingsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 8: the service screen (declared, opened by its Intent): feedback with pictures, follow on Weibo, rule pages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@BeforeClass
	public static void serve() {
		AppDriver.serve();
	}

	@Before
	public void start() {
		UserCache.logout(RuntimeEnvironment.getApplication());
		AppDriver.initApp();
	}

	/**
	 * This is the shared entry for the logged-in feedback tests. It asserts the activity type, so
	 * a wrong navigation fails here and not later on a missing view.
	 */
	private static Activity opinion() {
		AppDriver.login("13800138000", "123456");
		Activity service = AppDriver.open(MyServiceActivity.class);
		service.findViewById(R.id.sectionOpinion).performClick();
		Activity opinion = AppDriver.follow();
		assertTrue(opinion instanceof MyOpinionActivity);
		return opinion;
	}

	@Test
	public void feedbackWithTextAndAPictureIsUploaded() throws Exception {
		Activity opinion = opinion();
		((EditText) opinion.findViewById(R.id.et_evaluate_app)).setText("苹果很甜，希望多上些橙子");

		// 点“添加图片”打开选图界面；选图界面把选中的图片放进 SelectedPictureList 后返回 RESULT_OK
		GridView grid = (GridView) opinion.findViewById(R.id.gv_show_picture);
		// The grid already holds one cell before any picture is chosen, so a count of 1 means the
		// adapter is ready. One selected picture raises the count to 2.
		AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fb1.jpg");
		// The file holds only a short fixed byte array. Only the stored image path on the server
		// is checked, not the image itself.
		Files.write(jpg.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
		ShowAddActivity.SelectedPictureList.add(jpg.getPath());
		// The picker is never launched. Its result arrives directly with RESULT_OK and null data,
		// which works because the selection travels in the static list.
		shadowOf(opinion).callOnActivityResult(ShowCommonFuns.REQUEST_CODE_FOR_PHOTO, Activity.RESULT_OK, null);
		AppDriver.waitFor(() -> grid.getAdapter().getCount() == 2);

		// The right-hand button of top_nav submits the form, and a successful reply closes the
		// screen.
		AppDriver.navRight(opinion.findViewById(R.id.top_nav)); // 提交
		AppDriver.waitFor(opinion::isFinishing);
		assertEquals("反馈成功，我们会更加努力！", AppDriver.toast());
		String feedback = AppDriver.serverData("feedback");
		// Account and content must appear next to each other, which shows they were saved in the
		// same record.
		assertTrue(feedback, feedback.contains("\"acc\":\"13800138000\",\"cot\":\"苹果很甜，希望多上些橙子\""));
		// The uploaded picture is stored as a path under upload/feedback/, so a text-only
		// submission would fail this check.
		assertTrue(feedback, feedback.contains("\"imgs\":[\"upload/feedback/"));
	}

	@Test
	public void emptyFeedbackIsRefusedByTheServer() {
		Activity opinion = opinion();
		// The wait lets the screen finish loading. The refusal toast then comes from the server's
		// reply, and the screen stays open.
		AppDriver.settle(300);
		AppDriver.navRight(opinion.findViewById(R.id.top_nav)); // 提交
		AppDriver.waitFor(() -> "请填写反馈内容".equals(AppDriver.toast()));
		assertFalse(opinion.isFinishing());
	}

	@Test
	public void feedbackAsksALoggedOutUserToLogInAndClosesWhenLoginIsCancelled() {
		// Opening feedback while logged out starts LoginActivity at once. Backing out of login and
		// returning the result to the feedback screen makes it finish.
		Activity opinion = AppDriver.open(MyOpinionActivity.class);
		Activity login = AppDriver.follow();
		assertTrue(login instanceof LoginActivity);
		login.onBackPressed();
		AppDriver.returnTo(login, opinion);
		assertTrue(opinion.isFinishing());
	}

	@Test
	public void serviceScreenFollowsOnWeiboAndOpensTheRulePages() throws Exception {
		AppDriver.startToMain();
		Activity service = AppDriver.open(MyServiceActivity.class);
		service.findViewById(R.id.sectionWeibo).performClick();
		AppDriver.settle(200);
		// The follow reply is shown as a toast once the short settle has passed.
		assertEquals("关注成功!", AppDriver.toast());

		service.findViewById(R.id.sectionReturn).performClick();
		// The return and delivery sections each open the HTML page screen. The shared
		// SettingsTest.assertPage checks its title and the content the server serves.
		SettingsTest.assertPage(AppDriver.follow(), "退换货说明", "退货规则");
		service.findViewById(R.id.sectionDelivery).performClick();
		SettingsTest.assertPage(AppDriver.follow(), "配送说明", "配送规则");
	}
}
