package com.ixriren.animal.common.helper;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.animal.common.handler.ActivityUpdateHandler;
import com.ixriren.animal.common.handler.ByteHandler;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.handler.DefaultActivityUpdateHandler;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.service.ByteRequestTask;
import com.ixriren.animal.common.service.DataRequestTask;
import com.ixriren.animal.common.service.DataService;

/**
 * json dataService를 받아서 처리하기 위한 도우미 클래스
 * Activity에서 json 데이터를 받아서 처리하기 위해서 액티비티에 직접 위젯을 주입하고
 * progressBar업데이트 해야하므로
 * request() 메서드를 통해서 net handler와 manage handler를 Activity에 빼내서 적용하고
 * 데이터의 상태에 따라서 progressBar의 상태를 관리한다. 
 * e.g. 데이터를 수신하기 전 preExecute에 progressBar설정 -> 에러 발새,데이터 수신 등 각각의 이벤트에 따라서 처리
 */
public class DataRequestHelper {

	/**
	 * Any exception while building or starting the task is reported through manageHandler.error
	 * with result code "JsonParseException", whatever its real cause. In that case the method
	 * returns null, so callers must check for null before using the task.
	 */
	public static DataRequestTask request(Context context, ProgressBar bar,
			TextView text, DataHandler manageHandler, DataService dataService, int stringId) 
	{
		DataRequestTask dataTask = null;
		
		try {
			ActivityUpdateHandler defaultHandler = new DefaultActivityUpdateHandler(context, bar, text, stringId);			
			dataTask = new DataRequestTask(dataService.createRequest(), defaultHandler, manageHandler, context);
			dataTask.executeParallel(dataService.getUrlString());
		}
		catch (Exception e) {
			e.printStackTrace();
			GatewayResponse response = new GatewayResponse();
			
			response.setResultCode("JsonParseException");
			response.setResultMessage(e.getMessage());
			response.setException(e);
			manageHandler.error(response);
			dataTask=  null;
		}
		
		return dataTask;
	}

	/**
	 * 
	 * 업데이트 핸들러 없이 요청한다.
	 * 
	 * @param context
	 * @param manageHandler
	 * @param dataService
	 * @return
	 * @throws Exception
	 *             JSONParse시 JSON type에러
	 */
	public static DataRequestTask request(Context context,
			DataHandler manageHandler, DataService dataService)
			throws Exception {
		DataRequestTask dataTask = new DataRequestTask(
				dataService.createRequest(), manageHandler, context);

		dataTask.executeParallel(dataService.getUrlString());

		return dataTask;
	}
	
	/**
	 * Runs with no update handler, so nothing is shown. parseClass is passed to the task and may
	 * be null. On failure it reports through manageHandler.error and returns null.
	 */
	public static DataRequestTask request(Context context,
			DataHandler manageHandler, DataService dataService, Class<?> parseClass)
	{
		DataRequestTask dataTask = null;
		
		try {
			dataTask = new DataRequestTask(dataService.createRequest(), null, manageHandler, context, parseClass);
			dataTask.executeParallel(dataService.getUrlString());
		}
		catch (Exception e) {
			e.printStackTrace();
			GatewayResponse response = new GatewayResponse();
			
			response.setResultCode("JsonParseException");
			response.setResultMessage(e.getMessage());
			response.setException(e);
			manageHandler.error(response);
			dataTask=  null;
		}
		
		return dataTask;
	}

	/**
	 * Exceptions reach the caller. manageHandler's error is not called for them.
	 */
	public static ByteRequestTask requestByte(ByteHandler manageHandler, DataService dataService) throws Exception {
		ByteRequestTask byteRequestTask = new ByteRequestTask(dataService.createRequest(), manageHandler);
		byteRequestTask.executeParallel(dataService.getUrlString());
		return byteRequestTask;
	}

}
