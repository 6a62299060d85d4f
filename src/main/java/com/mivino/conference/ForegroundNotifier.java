/*
 * Shows and hides a persistent "conference running" notification and puts the given context into
 * foreground state while it is up. resolveForegroundMethods must run first: it looks up
 * startForeground and stopForeground on the context's class by reflection, or setForeground if
 * that pair is missing. The compat wrappers then use whichever set was found.
 * showRunningNotification builds a notification with a custom view that reopens the video
 * activity, posts it, then calls the start wrapper; hideRunningNotification runs the stop wrapper
 * and cancels it. Both share one notification id and reusable argument arrays.
 */
package com.mivino.conference;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mivino.conference.util.ConferenceLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ForegroundNotifier {
    private NotificationManager notificationManager;
    private Context context;

    /**
     * Before resolveForegroundMethods all three are null; after it succeeds, either the start/stop
     * pair is set, or that pair is null and setForegroundMethod is set.
     */
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    
    /**
     * Parameter types handed to getMethod, which matches declared parameter types exactly: an int
     * plus a Notification for start, and a single boolean for stop and set.
     */
    @SuppressWarnings("unchecked")
	private static final Class[] START_FOREGROUND_SIGNATURE = new Class[] {
        int.class, Notification.class
    };
    @SuppressWarnings("unchecked")
	private static final Class[] STOP_FOREGROUND_SIGNATURE = new Class[] {
        boolean.class
    };
    @SuppressWarnings("unchecked")
	private static final Class[] SET_FOREGROUND_SIGNATURE = new Class[] {
        boolean.class
    };

    /**
     * Argument arrays reused on every call and overwritten just before each reflective invoke;
     * their lengths match the signature arrays above.
     */
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
	
	ForegroundNotifier(Context context){
		this.context = context;
        this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	private void stopForegroundCompat(int id) {
	    // If we have the new stopForeground API, then use it.
	    if (stopForegroundMethod != null) {
	        // Passing true to stopForeground also removes the foreground notification along with
	        // the foreground state.
	        stopForegroundArgs[0] = Boolean.TRUE;
	        invokeMethod(stopForegroundMethod, stopForegroundArgs);
	    } else {
	        // Fall back on the old API.  Note to cancel BEFORE changing the
	        // foreground state, since we could be killed at that point.
	        notificationManager.cancel(id);
	        setForegroundArgs[0] = Boolean.FALSE;
	        invokeMethod(setForegroundMethod, setForegroundArgs);
	    }
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	private void startForegroundCompat(int id, Notification notification) {
	    // If we have the new startForeground API, then use it.
	    if (startForegroundMethod != null) {
	        // Filled in the same order as START_FOREGROUND_SIGNATURE: the boxed id first, then the
	        // notification.
	        startForegroundArgs[0] = Integer.valueOf(id);
	        startForegroundArgs[1] = notification;
	        invokeMethod(startForegroundMethod, startForegroundArgs);
	    } else {
	        // Fall back on the old API.
	        setForegroundArgs[0] = Boolean.TRUE;
	        invokeMethod(setForegroundMethod, setForegroundArgs);
	        notificationManager.notify(id, notification);
	    }
	}
	   
	/**
	 * Invokes the given method on the context, logging any failure.
	 */
	private void invokeMethod(Method method, Object[] args) {
	    try {
	        // Exceptions thrown by the target arrive wrapped in InvocationTargetException and are
	        // only logged, so a failed foreground switch never reaches the caller.
	        method.invoke(context, args);
	    } catch (InvocationTargetException e) {
	    	ConferenceLog.logWarningWithException("Unable to invoke method", e);
	    } catch (IllegalAccessException e) {
	    	ConferenceLog.logWarningWithException("Unable to invoke method", e);
	    }
	}
	   
	/**
	 * Must be called before show or hide. getMethod finds only public methods, including inherited
	 * ones. IllegalStateException is thrown when the context's class has neither the start/stop
	 * pair nor setForeground.
	 */
	void resolveForegroundMethods(){
	    /* 初始化STARTFOREEGROUND AND STOPFOREGROUND方法
	     * Use the new and old appropriate APIs 
	     */
	    try {
	        startForegroundMethod = context.getClass().getMethod("startForeground", START_FOREGROUND_SIGNATURE);
	        stopForegroundMethod = context.getClass().getMethod("stopForeground", STOP_FOREGROUND_SIGNATURE);
	    } catch (NoSuchMethodException e) {
	        // Running on an older SDK, fall back to the compatible way  
	        startForegroundMethod = stopForegroundMethod = null;
	        try {
	            setForegroundMethod = context.getClass().getMethod("setForeground", SET_FOREGROUND_SIGNATURE);
	        } catch (NoSuchMethodException e2) {
	            throw new IllegalStateException(
	                    "OS doesn't have Service.startForeground OR Service.setForeground!");
	        }
	    }		
	}
	
	// Notification 的id  
	private final static int ConfRunning = 1;  
	 
	/** 
	 * 显示通知栏消息 
	 */  
	synchronized void showRunningNotification(Intent intent) {  
	    // 创建一个Notification  
	    long when = System.currentTimeMillis();
	    // The OFFLINE extra, false when absent, picks the offline icon; the same icon appears in
	    // the status bar and in the custom view.
	    boolean offline = intent.getBooleanExtra("OFFLINE", false);
	    final int icon = offline? R.drawable.offline : R.drawable.logo;
	    Notification notification = new Notification(icon,  
	    		context.getString(R.string.IDS_CONF_RUNNING), when);  
	    Intent launchIntent = new Intent();  
	    launchIntent.setClass(context, SC_VideoShowMultiChannelActivity.class);  
	    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
	    // update it rather than create another.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,  
	            PendingIntent.FLAG_UPDATE_CURRENT);  
	       
	    // The ongoing flag keeps the user from clearing the notification along with the others.
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;    
	    notification.contentIntent = contentIntent;  
	  
	    // 下面需要再通过Notification构建一个RemoteViews  
	    RemoteViews contentView = new RemoteViews(context.getPackageName(),  
	           R.layout.nf_running_in_bg);  
	    // 指定个性化视图中的icon  
	    contentView.setImageViewResource(R.id.logo, icon);
	    contentView.setTextViewText(R.id.title,   
	    		context.getString(R.string.IDS_MIVINO_CONFERENCE));  
	    contentView.setTextViewText(R.id.info,   
	    		context.getString(R.string.IDS_CONF_RUNNING)); 
	    
	    notification.contentView = contentView;  
	    // 把Notification传递给NotificationManager  
	    notificationManager.notify(ConfRunning, notification);
		// The start wrapper gets the notification just posted under the same id; on the fallback
		// path it is posted again with that id, which replaces the first post instead of adding a
		// second one.
		startForegroundCompat(ConfRunning, notification);
	}
	/**
	 * 隐藏通知栏消息
	 */
	void hideRunningNotification(){
		// Make sure our notification is gone.
		stopForegroundCompat(ConfRunning);  
        // The cancel runs after the stop wrapper, so the notification posted directly through the
        // manager is gone whichever path the wrapper took.
        notificationManager.cancel(ConfRunning);
	}
}
