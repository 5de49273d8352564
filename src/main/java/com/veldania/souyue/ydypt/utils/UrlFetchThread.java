/*
 * Downloads a page's text on a background thread and reports it to a Handler. Callers set the url
 * and the handler, optionally with a from tag that is echoed back, before start(). run fetches the
 * body as UTF-8 and sends what 200 with the text under urlContent and the tag under from, or an
 * empty -200 message on any failure. With no handler set, the result is dropped.
 */
package com.veldania.souyue.ydypt.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldania.souyue.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 获取指定页面内容的线程
 * 
 */
public final class UrlFetchThread extends Thread
{
	/**
	 * 要读去内容页面的地址
	 */
	private String url;

	public final void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * 读取完成后要回调的handler
	 */
	private Handler handler;
	/**
	 * 来源标示，随读取结果一起回传
	 */
	private String from;

	public final void setCallback(Handler handler, String from)
	{
		this.handler = handler;
		this.from = from;
	}

	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		// Messages are handled on the handler's own Looper thread, so a handler created on the
		// main thread can update UI from the result.
		String urlContent = fetchContent(url,"utf-8");
		if (handler != null && urlContent != null)
		{
			Message msg = handler.obtainMessage();
			msg.what = 200;
			Bundle bun = new Bundle();
			bun.putString("urlContent", urlContent);
			bun.putString("from", from);
			msg.setData(bun);
			handler.sendMessage(msg);
		}
		else if (handler != null)
		{
			handler.sendEmptyMessage(-200);
		}
		super.run();
	}

	/**
	 * 根据url读取内容
	 */
	private static String readContent(URL url, String encode)
	{
		// readLine strips line terminators and the lines are appended with no separator, so the
		// returned content contains no newlines.
		StringBuffer sb = new StringBuffer();
		String line;
		BufferedReader buffer;
		HttpURLConnection con = null;
		try
		{
			con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			// 设置60秒连接超时
			con.setConnectTimeout(60000);
			// 设置60秒读取超时
			con.setReadTimeout(60000);
			int code = con.getResponseCode();
			// -1 means the response was not valid HTTP. That code, and any status of 400 or above,
			// yields null, which run turns into the -200 message.
			if (code == -1)
			{
				con.disconnect();
				return null;
			}
			else if (code >= 400)
			{
				con.disconnect();
				return null;
			}
			InputStream inStr = con.getInputStream();
			InputStreamReader istreamReader = new InputStreamReader(inStr,encode);
			buffer = new BufferedReader(istreamReader);
			while ((line = buffer.readLine()) != null)
			{
				sb.append(line);
			}
			inStr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// An IO failure, including either 60-second timeout, nulls the buffer so the method
			// returns null rather than partial text.
			sb = null;
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}
		return sb == null ? null : sb.toString();
	}

	/**
	 * 获得URL指向的内容
	 */
	private static String fetchContent(String url, String encode)
	{
		String content;
		if (StringUtils.isNotEmpty(url))
		{
			if (!url.toLowerCase(Locale.CHINA).startsWith("http://")
					&& !url.toLowerCase(Locale.CHINA).startsWith("https://"))
			{
				url = "http://" + url;
			}
		}
		try
		{
			content = readContent(new URL(url), encode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			content = null;
		}
		return content;
	}
}
