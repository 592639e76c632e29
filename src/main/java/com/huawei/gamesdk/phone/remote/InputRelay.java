package com.huawei.gamesdk.phone.remote;

import com.gamebox.model.GameInfo;
import com.huawei.gamesdk.data.PeerInfo;
import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.log.GameLog;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

/**
 * Holds the latest input values for InputRelayTask, which polls them on its own thread. Each
 * setter overwrites, so only the newest value of each kind is sent.
 */
public final class InputRelay {
	float touchX, touchY, sensorValues[];
	int touchWidth, touchHeight, mouseAction;
	boolean mouseTouch;
	boolean clickPending;

	private GameInfo gameInfo;
	private String cachedGameIp = null;

	/**
	 * Static, so shared by every instance.
	 */
	private static boolean touchEnabled;
	private static boolean mouseEnabled;
	/**
	 * -1 here and in sensorType, and 0 in both mouseX and mouseY, mean nothing is pending; the task
	 * resets them after sending.
	 */
	int touchAction = -1;
	int sensorType = -1;
	float mouseX = 0.0F, mouseY = 0.0F;
	boolean running = true;
	int touchType = 0;

	public static void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public static boolean isTouchEnabled() {
		return touchEnabled;
	}

	public static void setMouseEnabled(boolean enabled) {
		mouseEnabled = enabled;
	}

	public static boolean isMouseEnabled() {
		return mouseEnabled;
	}

	public final void setMousePosition(float x, float y) {
		mouseX = x;
		mouseY = y;
	}

	public final void setTouchType(int type) {
		touchType = type;
	}

	public final synchronized void setTouch(int action, float x, float y) {
		GameLog.log(this, "touch event   action" + action + "    x:" + x + "    y:"
				+ y, 2);
		touchAction = action;
		touchX = x;
		touchY = y;
	}

	/**
	 * Without a control config no thread starts and getSensorTypes has nothing to return. Each
	 * successful call starts another thread.
	 */
	public final void startInputThread(int width, int height) {
		if (gameInfo == null && RemoteUserManager.getInstance() != null)
			gameInfo = RemoteUserManager.getInstance().getCtrlConfig();
		if (gameInfo == null) {
			GameLog.log(this, "game info is null", 2);
			return;
		}
		touchWidth = width;
		touchHeight = height;
		cachedGameIp = getGameIp();
		new Thread(new InputRelayTask(this)).start();
	}

	public final void setSensorValues(int type, float values[]) {
		sensorType = type;
		sensorValues = values;
	}

	/**
	 * Dropped silently unless the phone is connected or the game state is 1.
	 */
	public final void sendKeyEvent(int action, int keyCode) {
		if (RemoteUserManager.getPhone().isConnected()
				|| RemoteUserManager.getGameState() == 1)
			ConnectManager.getInstance().scheduleSend(getGameIp(), 3, 22,
					Byte.valueOf((byte) action), Integer.valueOf(keyCode));
	}

	/**
	 * A missing game or device returns null and is retried on the next call. Once found, the ip is
	 * kept: every send addresses a device by its ip.
	 */
	public final String getGameIp() {
		if (cachedGameIp == null) {
			PeerInfo peerInfo = RemoteUserManager.getCurrentGame();
			if (peerInfo == null || peerInfo.getDevice() == null)
				return null;
			cachedGameIp = peerInfo.getDevice().getIp();
		}
		return cachedGameIp;
	}

	public final void setTouchSize(int width, int height) {
		touchWidth = width;
		touchHeight = height;
	}

	/**
	 * false leaves mouseTouch set, so the task still sends the lift (action 1) before clearing it.
	 * A release before any drag frame went out (action still 0) just ends the touch.
	 */
	public final void setMouseTouch(boolean touch) {
		if (touch) {
			mouseTouch = touch;
			mouseAction = 0;
		} else if (mouseAction == 0) {
			mouseTouch = false;
		} else {
			mouseAction = 1;
		}
	}

	public final int[] getSensorTypes() {
		return gameInfo.getSupportedCtrlIds();
	}

	public final void markClickPending() {
		clickPending = true;
	}

	public final void stop() {
		running = false;
	}
}
