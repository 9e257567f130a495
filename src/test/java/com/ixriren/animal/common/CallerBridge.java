/*
 * Supplies the app-side hooks that AbstractNextSBridge leaves to its subclass. Each UI or
 * navigation hook only appends a short tag and its key argument to calls, so tests can assert, in
 * order, what a page asked the app for. callBaseDataFromApp answers with an empty JSON object.
 */
package com.ixriren.animal.common;

import com.ixriren.animal.common.hybrid.AbstractNextSBridge;
import com.ixriren.animal.common.hybrid.NextSBridgeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A caller's bridge, as the library expects a caller to supply it: it records what pages ask of the app. */
public class CallerBridge extends AbstractNextSBridge {
	/**
	 * Read directly by tests in this package, with entries in call order. For example, a name
	 * search for X with callback f is recorded as "orgSrchName X f".
	 */
	final List<String> calls = new ArrayList<>();

	public CallerBridge(NextSBridgeConfig config) {
		super(config);
	}

	@Override
	protected String callBaseDataFromApp() {
		return "{}";
	}

	@Override
	protected void callDatePickUi(String defaultDate, String callback) {
		calls.add("datePick " + defaultDate);
	}

	@Override
	protected void callSelButtionUi(String title, List<Map<String, String>> data, String callback, boolean cancelView) {
		calls.add("selButton " + title);
	}

	@Override
	protected void callSelWheelUi(String defaultSelect, List<Map<String, String>> data, String callback) {
		calls.add("selWheel " + defaultSelect);
	}

	@Override
	protected void callgotoUC(String strJsonData) {
		calls.add("gotoUC " + strJsonData);
	}

	@Override
	protected void gotoMsgSendProcess(String strEid, String strEName, String strPid, String strCid, String strMessage) {
		calls.add("msgSend " + strEid);
	}

	@Override
	protected void gotoOrgSrchProcess(String strID, String strName) {
		calls.add("orgSrch " + strID);
	}

	@Override
	protected void callOrgSrchNameProcess(String name, String strCallBack) {
		calls.add("orgSrchName " + name + " " + strCallBack);
	}

	@Override
	protected void callBridgeForApp(String strJsonData) {
		calls.add("bridge " + strJsonData);
	}
}
