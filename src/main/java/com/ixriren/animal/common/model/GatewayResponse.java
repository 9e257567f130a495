/*
 * Holds one parsed gateway reply: a result code, a message, the server time, a transaction id and
 * a free-form result map. Beside these it keeps a protocol hash code, a connection cookie and an
 * exception, each with its own setter. A reply counts as successful when resultCode equals the
 * string RESULT_CODE_SUCCESS, "0".
 */
package com.ixriren.animal.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class GatewayResponse {
	public static final String RESULT_CODE_SUCCESS = "0";

	private String resultCode;
	private String resultMessage;
	private String nowDateTime;
	private String tId;
	private Map<String, Object> result;

	private int m_nProtocolHashCode;
	private String m_strCookie;
	private Exception m_Exception;
	
	public GatewayResponse() {		
	}
	
	public String getResultCode() {
		return this.resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return this.resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getNowDateTime() {
		return this.nowDateTime;
	}

	public void setNowDateTime(String nowDateTime) {
		this.nowDateTime = nowDateTime;
	}

	public String gettId() {
		return this.tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public Map<String, Object> getResult() {
		return this.result;
	}

	public void setResult(Map<String, Object> result) {
		this.result = result;
	}
	
	/**
	 * Dereferences result directly, so setResult must already have been given a non-null map.
	 */
	public boolean isResultKey(String key) {
		return result.containsKey(key);
	}
	
	@JsonIgnore
	public String getResultString() {
		StringBuilder sb = new StringBuilder();
		sb.append("resultCode=").append(resultCode);
		sb.append(", resultMessage=").append(resultMessage);

		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("GatewayResponse [");
		sb.append("resultCode=").append(resultCode);
		sb.append(", resultMessage=").append(resultMessage);
		sb.append(", tId=").append(tId);
		sb.append(", result=").append(result);
		sb.append("]");

		return sb.toString();
	}

	public void setProtocolHashCode(int nHashCode)
	{
		m_nProtocolHashCode = nHashCode;
	}
	public int getProtocolHashCode()
	{
		return m_nProtocolHashCode;
	}
	
	public void setConnectCookie(String strCookie)
	{
		m_strCookie = strCookie;
	}
	public String getConnectCookie()
	{
		return m_strCookie;
	}
	
	public Exception getException() {
		return m_Exception;
	}
	
	public void setException(Exception exception) {
		this.m_Exception = exception;
	}
}
