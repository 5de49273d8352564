/*
 * Sends add and delete operations for an appointment to live/appointment.edit.groovy. Callers
 * never construct it directly. Each static helper builds a fresh request, attaches the same two
 * parameters with a different operType, and hands the request to RequestManager. There is no
 * parseResponse override, so the reply is handled by HttpRequest's own parsing.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

import common.RequestManager;

/**
 * 我约的
 * 
 *
 */
public final class AppointmentEditRequest extends HttpRequest
{
	/**
	 * Private, so instances exist only through sendAddRequest and sendDeleteRequest.
	 */
	private AppointmentEditRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(requestId, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return "live/appointment.edit.groovy";
	}

	/**
	 * The forwardId argument is sent under the key foreshowId, and operType is the literal "add".
	 * The parameters are attached before the request goes to RequestManager.
	 */
	public static void sendAddRequest(Context context, final int ID, final HttpResponseListener listener,
			String forwardId)
	{
		AppointmentEditRequest request = new AppointmentEditRequest(ID, listener);
		request.addParam("foreshowId", forwardId);
		request.addParam("operType", "add");
		RequestManager.getInstance().send(context, request);
	}

	public static void sendDeleteRequest(Context context, final int ID, final HttpResponseListener listener,
			String forwardId)
	{
		AppointmentEditRequest request = new AppointmentEditRequest(ID, listener);
		request.addParam("foreshowId", forwardId);
		request.addParam("operType", "del");
		RequestManager.getInstance().send(context, request);
	}
}
