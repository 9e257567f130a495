/*
 * Shows a list of serial entries and lets the user add one by scanning a QR code. onCreate wires
 * the title bar (back closes the screen, add starts the scanner), installs an empty adapter and
 * requests the list. onActivityResult checks the scanned text's leading token and checksum before
 * sending it as an add request. onDataRequestSuccess replaces the adapter contents with the list
 * from either reply, so mListView and mListAdapter are the state that every reply updates.
 */
package com.ixriren.animal.books.phone.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.qrscan.CaptureActivityAnyOrientation;
import com.ixriren.animal.books.phone.study.data.SerialListInfo;
import com.ixriren.animal.books.phone.study.request.AddSerialReqMessage;
import com.ixriren.animal.books.phone.study.request.SerialListReqMessage;
import com.ixriren.animal.books.phone.study.response.SerialListResMessage;
import com.ixriren.animal.books.phone.view.CommonTitleView;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StudyActivity extends BaseActivity {

	/**
	 * Filled by the view binder from R.id.studyList; it is package-private so the binder in this
	 * package can assign it directly.
	 */
	@Bind(R.id.studyList)	ListView	mListView;

	/**
	 * Holds the rows shown in mListView; each list reply clears it and adds the new rows.
	 */
	private StudyListAdapter mListAdapter;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);

		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title);
		commonTitleView.setOnTitleListener(new CommonTitleView.OnTitleListener() {
			@Override
			public void onClickTitleButton(int type) {
				// Only the back and add types act; any other title button type is ignored.
				switch (type) {
					case CommonTitleView.TITLE_BUTTON_BACK:
						StudyActivity.this.onBackPressed();
						break;
					case CommonTitleView.TITLE_BUTTON_ADD:
						StudyActivity.this.startQRCode();
						break;
					default:
						break;
				}
			}
		});

		// Starts empty; rows appear only after onDataRequestSuccess fills it.
		mListAdapter = new StudyListAdapter(this, R.layout.view_serial_list, new ArrayList<SerialListInfo>());
		mListView.setAdapter(mListAdapter);

		// Sent on every creation, so the list reloads each time the activity is created.
		requestSerialList();
	}

	private void startQRCode() {
		// Launches the scanner through IntentIntegrator with CaptureActivityAnyOrientation and the
		// orientation unlocked; the scan comes back to onActivityResult with
		// IntentIntegrator.REQUEST_CODE.
		IntentIntegrator qrScan = new IntentIntegrator(StudyActivity.this);
		qrScan.setCaptureActivity(CaptureActivityAnyOrientation.class);
		qrScan.setOrientationLocked(false);
		qrScan.initiateScan();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped whatever the request code; results for other codes go to
		// super.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == IntentIntegrator.REQUEST_CODE)
			{
				// A null result gets the scan-failure alert; a result with null contents is
				// ignored without any alert.
				IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				if (result == null) {
					AlertHelper.showAlertOneButton(StudyActivity.this, null, getString(R.string.warnning_qr_fail));
				} else {
					String qrString = result.getContents();
					if (qrString != null) {

						// The scanned text is split on ';': the first token must equal the literal
						// compared on the next line, and the fourth token holds the checksum
						// field.
						StringTokenizer st = new StringTokenizer(qrString, ";");
						String serialType = st.hasMoreTokens() ? st.nextToken() : null;
						if (serialType != null && serialType.equals("#dzsn"))
						{
							// 토큰이 부족하면 체크섬 검증 실패로 처리
							String checkSumInfo = null;
							// countTokens counts only the tokens left after the first; fewer than
							// three leaves checkSumInfo null, which makes the first substring call
							// below throw.
							if (st.countTokens() >= 3) {
								st.nextToken();
								st.nextToken();
								checkSumInfo = st.nextToken();
							}
							// The two start values differ (-1 and 0), so a null field, one shorter
							// than 15 characters or a non-numeric part leaves them unequal and
							// leads to the invalid-serial alert.
							int checkSum = -1;
							int passNum = 0;
							// The field is read as digits 0-3, 4-7 and 8-11 plus a three-digit
							// pass number at 12-14; it passes when the sum of the first three
							// modulo 1000 equals the pass number. Example: "000100020003006" gives
							// 1+2+3=6, 6%1000=6, pass number 6, so it is accepted.
							try {
								int randNum1 = Integer.parseInt(checkSumInfo.substring(0, 4));
								int orderNum = Integer.parseInt(checkSumInfo.substring(4, 8));
								int randNum2 = Integer.parseInt(checkSumInfo.substring(8, 12));
								passNum = Integer.parseInt(checkSumInfo.substring(12, 15));
								checkSum = (randNum1 + orderNum + randNum2) % 1000;
							} catch (Exception e) {
								e.printStackTrace();
							}



							if (checkSum == passNum)
							{
								// The whole scanned string, not just the checksum field, is sent
								// as the serial.
								AddSerialReqMessage reqMsg = new AddSerialReqMessage(this, qrString);
								requestData(reqMsg);
							}
							else
							{
								AlertHelper.showAlertOneButton(StudyActivity.this, null, getString(R.string.warnning_not_serialcode2));
							}
						}
						else
						{
							// A wrong or missing leading token gets a different alert from a
							// failed checksum.
							AlertHelper.showAlertOneButton(StudyActivity.this, null, getString(R.string.warnning_not_serialcode));
						}
					}
				}
			}
			else
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void requestSerialList() {
		SerialListReqMessage reqMsg = new SerialListReqMessage(this);
		requestData(reqMsg);
	}

	@Override
	protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {
		// Both the add request (P_ANIMAL03) and the list request (P_ANIMAL04) declare
		// SerialListResMessage as their response class, so either reply replaces the whole list;
		// other protocol codes are ignored here.
		if (CodeCollection.P_ANIMAL03.equals(networkConfig.getProtocolCode()) || CodeCollection.P_ANIMAL04.equals(networkConfig.getProtocolCode())) {
			// Clearing first keeps rows from piling up across replies.
			if (!mListAdapter.isEmpty()) {
				mListAdapter.clear();
			}
			SerialListResMessage resMsg = ((SerialListResMessage) response);
			mListAdapter.addAll(resMsg.getSerialList());
			mListAdapter.notifyDataSetChanged();
		}
	}



	/**
	 * Binds each SerialListInfo to a row inflated from the given layout, showing its title and
	 * subtitle.
	 */
	private class StudyListAdapter extends ArrayAdapter<SerialListInfo> {
		protected Context 	mContext;
		protected LayoutInflater mInflater;
		protected int mResourceId;


		public StudyListAdapter(@NonNull Context context, int resource, List<SerialListInfo> objects) {
			super(context, resource, objects);

			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mResourceId = resource;
		}

		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			View view;
			// A recycled row is reused as is; both text views are overwritten below, so no values
			// from its earlier item remain.
			if (convertView != null)  {
				view = convertView;
			} else {
				// attachToRoot false lets the list view attach the row itself while the row still
				// gets the parent's layout parameters.
				view = mInflater.inflate(mResourceId, parent, false);
			}

			SerialListInfo listinfo = getItem(position);
			TextView titleView = (TextView) view.findViewById(R.id.tv_serial_title);
			TextView subTitleView = (TextView) view.findViewById(R.id.tv_serial_subtitle);

			titleView.setText(listinfo.getTitle());
			subTitleView.setText(listinfo.getSubTitle());


			return view;
		}
	}

}
