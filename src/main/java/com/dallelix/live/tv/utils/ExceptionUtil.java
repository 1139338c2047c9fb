/*
 * Mails crash reports for caught exceptions. handleException prints the stack trace in debug mode;
 * otherwise, unless the error is a host-lookup or connection failure, it turns the trace into text
 * and passes it to sendMail. sendMail builds a plain-text report from that text plus the time, app
 * version, package, thread, device, screen size, OS release and the network details saved by
 * SPStorageUtil. It then sends the report on a new thread, so the caller never waits on SMTP. Both
 * methods depend on LogUtils.debug, and sendMail needs App.getInstance() to be set.
 */
package com.dallelix.live.tv.utils;

import android.os.Build;

import com.dallelix.live.tv.App;
import com.dallelix.live.tv.uuid.Util;
import com.dallelix.live.tv.mail.MailSenderInfo;
import com.dallelix.live.tv.mail.SimpleMailSender;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.conn.HttpHostConnectException;

public class ExceptionUtil {

	/**
	 * In debug mode the method returns right after printing, so no report is mailed.
	 */
	public static void handleException(Exception e) {
		if (LogUtils.debug) {
			e.printStackTrace();
			return;
		}
		// These two connection failures are dropped silently, with no trace printed and no mail
		// sent.
		if (e instanceof UnknownHostException || e instanceof HttpHostConnectException) {
			return;
		}
		// Printing into a StringWriter captures the same text printStackTrace gives on the
		// console, including any "Caused by" sections, as one string.
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		e.printStackTrace(writer);
		String info = stringWriter.toString();
		sendMail(info);
	}

	public static void sendMail(final String info) {
		try {
			LogUtils.log("TAG", "发送错误信息");
			// Like every LogUtils call, this log line appears only when LogUtils.debug is true,
			// which only happens when sendMail is called directly rather than through
			// handleException.
			LogUtils.log("TAG", "发送错误信息:" + info);
			final MailSenderInfo mailInfo = new MailSenderInfo();
			// the settings report.mail.host/report.mail.port point the reports at another mail host
			mailInfo.setMailServerHost(System.getProperty("report.mail.host", "smtp.126.com"));
			mailInfo.setMailServerPort(System.getProperty("report.mail.port", "25"));
			mailInfo.setValidate(true);
			mailInfo.setUserName("sender@mail.example");
			mailInfo.setPassword("MAIL_PASSWORD");
			mailInfo.setFromAddress("sender@mail.example");
			mailInfo.setToAddress("reports@mail.example");
			mailInfo.setSubject("异常信息");
			// Needs App to exist already. IP, province and ISP come out as empty
			// strings if they were never saved.
			SPStorageUtil spUtil = new SPStorageUtil(App.getInstance());
			StringBuffer content = new StringBuffer();
			// A new formatter is made on each call, using the device's default time zone.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = formatter.format(new Date());
			content.append("时间：").append(time).append("\n");
			content.append("版本名称：").append(Util.getCurrentVersion()).append("\n");
			content.append("版本号：").append(Util.getCurrentVersionCode()).append("\n");
			content.append("包名：").append(App.getInstance().getPackageName()).append("\n");
			content.append("线程：").append(Thread.currentThread().getName()).append("\n");
			content.append("设备：").append(Build.MODEL).append("\n");
			content.append("分辨率：").append(App.getInstance().screenWidth)
					.append(" X ").append(App.getInstance().screenHeight).append("\n");
			content.append("系统版本：").append(Build.VERSION.RELEASE).append("\n");
			content.append("sdk版本：").append(Build.VERSION.SDK).append("\n");
			content.append("IP：").append(spUtil.getIp());
			content.append("\n网络：").append(spUtil.getLocalProvince()).append(spUtil.getIsp());
			content.append("\n错误信息：").append(info);
			mailInfo.setContent(content.toString());
			final SimpleMailSender sender = new SimpleMailSender();
			// Each report gets its own thread. The surrounding try/catch only covers building the
			// report. A failed send shows up only as a false return, which is logged and otherwise
			// ignored.
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean sent = sender.sendTextMail(mailInfo);
					if (sent)
						LogUtils.log("TAG", "邮件发送成功！");
					else
						LogUtils.log("TAG", "邮件发送失败！");
				}
			}).start();
		} catch (Exception e) {
			// Any exception while assembling the report is swallowed here, so reporting never
			// throws back into the caller.
			LogUtils.log("TAG", "发送邮件出错啦！！！！！！！！！！！！");
			LogUtils.log("TAG","e：" + e.getMessage());
			e.printStackTrace();
		}

	}

}
