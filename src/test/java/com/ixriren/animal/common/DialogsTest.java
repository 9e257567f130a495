/*
 * Checks the library's alert helpers against the dialog layout. It covers which of the cancel,
 * middle and confirm buttons each variant shows and in what order, and which handler each button
 * reaches. It also checks how exceptions and gateway errors become messages, and the empty-field
 * check on an EditText. Handler calls go into heard, so one list records the order across several
 * dialogs.
 */
package com.ixriren.animal.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.animal.books.phone.AppTestBase;
import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.helper.view.ConfirmHandler;
import com.ixriren.animal.common.helper.view.DialogMsgHandler;
import com.ixriren.animal.common.helper.view.DialogMsgWindow;
import com.ixriren.animal.common.model.GatewayResponse;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** AlertHelper and DialogMsgWindow. */
public class DialogsTest extends AppTestBase {
	private final List<String> heard = new ArrayList<>();

	/**
	 * A button counts as shown when its parent row is VISIBLE. Labels are joined in cancel,
	 * middle, confirm order, so a two-button alert with 예 as confirm and 아니오 as cancel reads
	 * [아니오][예].
	 */
	private static String visibleButtons(Dialog dialog) {
		StringBuilder buttons = new StringBuilder();
		for (int id : new int[] {R.id.tv_cancel, R.id.tv_middle, R.id.tv_confirm}) {
			if (((View) dialog.findViewById(id).getParent()).getVisibility() == View.VISIBLE) {
				buttons.append('[').append(((TextView) dialog.findViewById(id)).getText()).append(']');
			}
		}
		return buttons.toString();
	}

	@Test
	public void oneTwoAndThreeButtonDialogsReportTheirButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertHelper.showAlertOneButton(activity, "제목", "하나", () -> heard.add("one"));
		Dialog one = waitForDialog(null);
		assertEquals("[확인]", visibleButtons(one));
		// Confirming the one-button alert runs its Runnable, adding "one".
		confirm(one);

		AlertHelper.showAlertTwoButton(activity, null, "둘", "예", "아니오", new ConfirmHandler() {
			public void onConfirm() { heard.add("two confirm"); }
			public void onCancel() { heard.add("two cancel"); }
		});
		Dialog two = waitForDialog(one);
		assertEquals("[아니오][예]", visibleButtons(two));
		// Clicking the cancel row reaches onCancel.
		click(two.findViewById(R.id.rl_cancel));

		AlertHelper.showAlertThreeButton(activity, null, -1, "셋", "저장", "취소", "나중에", -1, -1, -1, new DialogMsgHandler() {
			public void onConfirm() { heard.add("three confirm"); }
			public void onMiddle() { heard.add("three middle"); }
			public void onCancel() { heard.add("three cancel"); }
		});
		Dialog three = waitForDialog(two);
		assertEquals("[취소][나중에][저장]", visibleButtons(three));
		click(three.findViewById(R.id.rl_middle));
		three.cancel();
		// Only the first three entries are asserted, so whatever cancelling the already-answered
		// three-button dialog adds is not checked.
		assertEquals(Arrays.asList("one", "two cancel", "three middle"), heard.subList(0, 3));

		// a caller's cancel listener hears back, beside the dialog's own handling
		DialogMsgWindow window = new DialogMsgWindow(activity, true, dialog -> heard.add("caller cancel"));
		window.show();
		window.cancel();
		waitFor(() -> heard.contains("caller cancel"));
	}

	@Test
	public void errorsShowTheirMessages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Timeouts map to the data error text, unknown hosts to the network error text, and HTTP
		// status failures to the server error text.
		assertEquals(activity.getString(R.string.data_error), AlertHelper.getMessage(activity, new SocketTimeoutException()));
		assertEquals(activity.getString(R.string.netwowrk_error), AlertHelper.getMessage(activity, new UnknownHostException()));
		assertEquals(activity.getString(R.string.server_error), AlertHelper.getMessage(activity, new HttpResponseException(500, "x")));

		GatewayResponse response = new GatewayResponse();
		response.setResultCode("UC6003");
		response.setResultMessage("등록할 수 없는 시리얼입니다.");
		// A failed gateway response shows its result code as the title and its message as the
		// body. Confirming it calls the handler's error method with that response.
		AlertHelper.showError(activity, response, new DataHandler() {
			public void handle(GatewayResponse r) {}
			public void error(GatewayResponse r) { heard.add("error " + r.getResultCode()); }
		});
		Dialog error = waitForDialog(null);
		assertEquals("UC6003", ((TextView) error.findViewById(R.id.title)).getText().toString());
		assertEquals("등록할 수 없는 시리얼입니다.", message(error));
		assertEquals("[확인]", visibleButtons(error));
		confirm(error);
		assertEquals(Arrays.asList("error UC6003"), heard);
	}

	@Test
	public void checkTextRefusesAnEmptyField() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(activity);
		field.setText("  ");
		// Whitespace alone counts as empty: null is returned, and the alert joins the field's
		// label with the please-input text. A filled field returns its text.
		assertNull(AlertHelper.checkText(activity, field, R.string.email));
		assertEquals(activity.getString(R.string.email) + activity.getString(R.string.plz_input_text), message(waitForDialog(null)));
		field.setText("kim@example.com");
		assertEquals("kim@example.com", AlertHelper.checkText(activity, field, R.string.email));
	}
}
