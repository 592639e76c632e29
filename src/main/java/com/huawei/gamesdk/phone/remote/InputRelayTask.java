/*
 * Runs the loop that drains input state written into an InputRelay by the UI and sends it to the
 * game device through ConnectManager. Each round sleeps briefly and skips sending while the phone
 * is not connected and the game state is not 1. It then sends, in order, a pending sensor reading,
 * a pending touch, a pending click and finally any mouse delta or lift, resetting each marker
 * after it is sent. The loop ends once stop clears running, and only the touch fields are read
 * under a lock.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.log.GameLog;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

final class InputRelayTask implements Runnable {
	final InputRelay owner;

	InputRelayTask(InputRelay owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		do {
			if (!owner.running)
				break;
			try {
				// The 1 ms sleep keeps the loop from spinning. An interrupt is only logged and
				// does not end the loop.
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				GameLog.log(owner, "Thread InterruptedException:" + e.toString(), 2);
			}
			// While disconnected, pending values are left as they are, so they go out after the
			// connection returns.
			if (!RemoteUserManager.getPhone().isConnected() && RemoteUserManager.getGameState() != 1)
				continue;
			if (owner.sensorType >= 0) {
				ConnectManager.getInstance().sendNow(
						owner.getGameIp(),
						3,
						23, Integer.valueOf(owner.sensorType),
						owner.sensorValues);
				owner.sensorType = -1;
			}
			if (owner.touchAction >= 0) {
				int touchAction;
				float touchX, touchY;
				// The touch is taken before it is sent, so one that setTouch gives meanwhile waits
				// for the next round.
				synchronized (owner) {
					touchAction = owner.touchAction;
					touchX = owner.touchX;
					touchY = owner.touchY;
					owner.touchAction = -1;
				}
				// Coordinates are sent as fractions of the touch area, e.g. x 540 on a width of
				// 1080 sends 0.5. This relies on startInputThread or setTouchSize having set the
				// size first.
				ConnectManager.getInstance().sendNow(owner.getGameIp(), 3, 21,
						Byte.valueOf((byte) touchAction),
						Float.valueOf(touchX / owner.touchWidth),
						Float.valueOf(touchY / owner.touchHeight));
				GameLog.log(owner, "send touch ", 2);
			}
			if (owner.clickPending) {
				// Unlike the other messages, the click is queued with scheduleSend rather than
				// sent at once.
				ConnectManager.getInstance().scheduleSend(owner.getGameIp(), 3, 26,
						Integer.valueOf(owner.touchType));
				owner.clickPending = false;
			}
			// A move is pending when either delta is non-zero, a lift when the touch is ending.
			if (owner.mouseX == 0.0F && owner.mouseY == 0.0F
					&& !(owner.mouseTouch && owner.mouseAction == 1))
				continue;
			GameLog.log(owner, "----touch :" + owner.mouseTouch + "    action:"
					+ owner.mouseAction, 2);
			// A touch drag sends action 0 on its first frame, then 2 on later frames. After
			// setMouseTouch(false) sets 1, that lift is sent once and mouseTouch is cleared.
			if (owner.mouseTouch) {
				if (owner.mouseAction == 1)
					owner.mouseTouch = false;
				GameLog.log(owner, "send mouseTouchEvent    type:"
						+ owner.touchType + "   x:" + owner.mouseX + "   y:"
						+ owner.mouseY, 2);
				ConnectManager.getInstance().sendNow(owner.getGameIp(), 3, 25,
						Integer.valueOf(owner.touchType),
						Integer.valueOf(owner.mouseAction),
						Float.valueOf(owner.mouseX),
						Float.valueOf(owner.mouseY));
				if (owner.mouseAction == 0)
					owner.mouseAction = 2;
			} else {
				GameLog.log(owner, "send mouserEvent     type:"
						+ owner.touchType + "   x:" + owner.mouseX + "   y:"
						+ owner.mouseY, 2);
				// Without a held touch, the delta goes out as a plain move of type 24.
				ConnectManager.getInstance().sendNow(owner.getGameIp(), 3, 24,
						Integer.valueOf(owner.touchType),
						Float.valueOf(owner.mouseX),
						Float.valueOf(owner.mouseY));
			}
			// setMousePosition replaces the delta rather than adding to it, so each round sends
			// only the latest value set.
			owner.mouseX = 0.0F;
			owner.mouseY = 0.0F;
		} while (true);
	}
}
