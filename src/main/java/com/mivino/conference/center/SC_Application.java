/*
 * Holds the app-wide conference settings (camera size, frame rate, audio boost, SOCKS5 proxy, call
 * and exit flags) and the single conference client. onCreate loads the chat history, reads saved
 * string preferences over the field defaults, obtains the client from the factory and pushes the
 * camera size, frame rate and boost into it. A RuntimeException during client setup is caught and
 * recorded in initFailed rather than stopping startup, so screens should check isInitFailed before
 * using getConfCenter. The client is released by exit or onTerminate through releaseConfCenter.
 */
package com.mivino.conference.center;

import android.app.Application;
import android.text.TextUtils;

import com.mivino.chat.ChatHistory;
import com.mivino.confcenter.ConfCenterClient;
import com.mivino.confcenter.center.factory.ConfCenterFactory;
import com.mivino.conference.CrashHandler;
import com.mivino.conference.util.ConferenceLog;
import com.mivino.conference.util.Util;

public class SC_Application extends Application {

	private String proxyUserName;
	/**
	 * Stays null if the factory throws; if a later setup call throws, it is set but initFailed is
	 * also true.
	 */
	private ConfCenterClient confCenter = null;
	/**
	 * Set only by the catch in onCreate and never reset.
	 */
	private boolean initFailed = false;
	private String proxyPassword;
	private boolean useProxy;
	private String proxyServerAddress;
	private int proxyPort;
	/**
	 * The defaults for camera size, frame rate and boost stay in force whenever the matching
	 * preference is empty or not all digits.
	 */
	private int cameraWidth = 176;
	private int cameraHeight = 144;
	private int fps = 6;
	private int boost = 0;
	private boolean silentMode = false;
	private boolean autoReconnect = false;
	private boolean loopback = false;

	private ChatHistory chatHistory = null;

	/**
	 * Holds -1 until setVideoChannel is called.
	 */
	private int videoChannel = -1;
	/**
	 * Starts true, and this class has no code that changes it.
	 */
	private boolean ready = true;
	
	private boolean inCall = false;

	private boolean exiting = false;

	public void setCameraWidth(int cameraWidth) {
		this.cameraWidth = cameraWidth;
	}

	public void setProxyUserName(String proxyUserName) {
		this.proxyUserName = proxyUserName;
	}

	public void setInCall(boolean inCall) {
		this.inCall = inCall;
	}

	public boolean isInCall() {
		return inCall;
	}

	public int getCameraWidth() {
		return cameraWidth;
	}

	public void setCameraHeight(int cameraHeight) {
		this.cameraHeight = cameraHeight;
	}

	public void setProxyServerAddress(String proxyServerAddress) {
		this.proxyServerAddress = proxyServerAddress;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public int getCameraHeight() {
		return cameraHeight;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public void setLoopback(boolean loopback) {
		this.loopback = loopback;
	}

	public int getFps() {
		return fps;
	}

	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}

	public void setBoost(int boost) {
		this.boost = boost;
	}

	public int getBoost() {
		return boost;
	}

	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public void setVideoChannel(int videoChannel) {
		this.videoChannel = videoChannel;
	}

	public String getProxyServerAddress() {
		return proxyServerAddress;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public boolean isUseProxy() {
		return useProxy;
	}

	public boolean isReady() {
		return ready;
	}

	public ConfCenterClient getConfCenter() {
		return confCenter;
	}

	public ChatHistory getChatHistory() {
		return chatHistory;
	}

	public int getVideoChannel() {
		return videoChannel;
	}

	public boolean isInitFailed() {
		return initFailed;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created before anything that can fail, so getChatHistory is non-null after onCreate even
		// when client setup fails.
		chatHistory = new ChatHistory();
		chatHistory.loadResources(getResources());

		// Logging is on only in debuggable builds.
		ConferenceLog.setEnabled(Util.isDebuggable(getApplicationContext()));

		// The front-camera keys are read when the only camera, or the last one listed, faces front,
		// and the back-camera keys otherwise. An empty or non-digit value keeps the 176x144 default.
		String cameraWidth = Util.isLastCameraFrontFacing() ? Util
				.getStringPreference(this,
						"FrontCameraWidthKey") : Util
				.getStringPreference(this,
						"BackCameraWidthKey");
		// The empty check is needed because TextUtils.isDigitsOnly returns true for an empty
		// string; "640" sets a width of 640, while "640px" keeps 176.
		if (!"".equals(cameraWidth) && TextUtils.isDigitsOnly(cameraWidth)) {
			this.setCameraWidth(Integer.valueOf(cameraWidth));
		}

		String cameraHeight = Util.isLastCameraFrontFacing() ? Util
				.getStringPreference(this,
						"FrontCameraHeightKey") : Util
				.getStringPreference(this,
						"BackCameraHeightKey");
		if (!TextUtils.isEmpty(cameraHeight)
				&& TextUtils.isDigitsOnly(cameraHeight)) {
			this.setCameraHeight(Integer.valueOf(cameraHeight));
		}

		String fps = Util.getStringPreference(this,
				"FpsKey");
		if (!TextUtils.isEmpty(fps) && TextUtils.isDigitsOnly(fps)) {
			this.setFps(Integer.valueOf(fps));
		}

		String boost = Util.getStringPreference(this,
				"BoostKey");
		if (!TextUtils.isEmpty(boost) && TextUtils.isDigitsOnly(boost)) {
			this.setBoost(Integer.valueOf(boost));

		}

		// Read before the try but compared only inside it, after the client is set up.
		String useProxy = Util.getStringPreference(this,
				"IsUseProxyKey");

		try {
			this.confCenter = ConfCenterFactory.getInstance();

			// Multi-core mode is on for two or more CPUs.
			this.confCenter.setMultiCore(Util.getCpuCount() >= 2 ? true : false);

			// The camera and the microphone start with the saved size, frame rate and boost.
			this.confCenter.getVideoControl().setCameraSize(this.getCameraWidth(), this.getCameraHeight());
			this.confCenter.getVideoControl().setFrameRate(this.getFps());
			this.confCenter.getAudioControl().setBoost(this.getBoost());

			// Reset first, so the proxy stays off unless the preference equals SOCKS5's ordinal,
			// "1"; "0" (NOT_PROXY) or any other text leaves it off.
			this.setUseProxy(false);

			if (!"".equals(useProxy)
					&& String.valueOf(SC_Constants.PROXY.SOCKS5.ordinal())
							.equals(useProxy)) {

				String proxyPortStr = Util.getStringPreference(this,
						"ProxyProtKey");

				// An empty or non-numeric port such as "abc" is caught and leaves 0, and the proxy
				// is still enabled with that port.
				int proxyPort = 0;
				try {
					proxyPort = Integer.parseInt(proxyPortStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

				this.setUseProxy(true);
				this.setProxyPassword(Util.getStringPreference(this,
						"ProxyPasswordKey"));
				this.setProxyServerAddress(Util.getStringPreference(this,
						"ProxyServerAddressKey"));
				this.setProxyPort(proxyPort);
				this.setProxyUserName(Util.getStringPreference(this,
						"ProxyUserNameKey"));
			}

			// The password is logged as six asterisks when set, or as nothing when empty.
			ConferenceLog
					.logDebug("app Width="
							+ this.getCameraWidth()
							+ ",Height="
							+ this.getCameraHeight()
							+ ",Fps="
							+ this.getFps()
							+ ",Boost="
							+ this.getBoost()
							+ ",UseProxy="
							+ (this.isUseProxy() ? "true" : "false")
							+ ",ProxyServerAddress="
							+ this.getProxyServerAddress()
							+ ",ProxyPort="
							+ this.getProxyPort()
							+ ",ProxyUserName="
							+ this.getProxyUserName()
							+ ",ProxyPassword="
							+ (TextUtils.isEmpty(this.getProxyPassword()) ? "" : "******"));

		} catch (RuntimeException e) {
			// Values parsed before the failure are kept, so the proxy fields may be only partly
			// filled.
			this.initFailed = true;
			e.printStackTrace();
		}

		// Installed whether or not client setup failed.
		CrashHandler.getInstance().init(getApplicationContext(), this);
	}

	@Override
	public void onTerminate() {
		// The client is released before the platform's own teardown runs.
		releaseConfCenter();
		super.onTerminate();
	}

	public boolean isAutoReconnect() {
		return autoReconnect;
	}

	/**
	 * The reference is kept after release, so a second call, such as onTerminate after exit, calls
	 * release on the same client again.
	 */
	public void releaseConfCenter() {
		if (this.confCenter != null)
			this.confCenter.release();
	}

	/**
	 * Leaves for good: the client is released and isExiting stays true from here on.
	 */
	public void exit() {
		exiting = true;
		releaseConfCenter();
	}

	public boolean isExiting() {
		return exiting;
	}
}
