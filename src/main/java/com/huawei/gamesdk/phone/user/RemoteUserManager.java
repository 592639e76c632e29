/*
 * Keeps the phone's side of a session with game boxes. It listens to device discovery and to
 * incoming group 1 messages, keeps the list of known games and the one currently joined, and tells
 * registered listeners about list, state, master, vibrate and message changes. Boxes come in
 * through onDeviceAdded or connectTv, which send this phone's description; their replies arrive in
 * receiverData, which fills the games list and, on a join reply, opens the matching controller
 * activity. Session state is spread over instance fields and the static gameState, which are
 * shared with the TimeoutChecker thread and with InviteTask and InviteCallback. init must run
 * before anything reads the phone description.
 */
package com.huawei.gamesdk.phone.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.gamesdk.data.PeerInfo;
import com.huawei.gamesdk.discovery.DeviceListener;
import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.net.ConnectListener;
import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.game.CtrlService;
import com.huawei.gamesdk.phone.log.GameLog;
import com.huawei.gamesdk.phone.plugin.PluginManager;
import com.huawei.gamesdk.phone.remote.CtrlHandlePadActivity;
import com.huawei.gamesdk.phone.remote.CtrlMainPadActivity;
import com.huawei.gamesdk.phone.remote.CtrlSensorPadActivity;
import com.huawei.gamesdk.phone.remote.CtrlTouchPadActivity;
import com.huawei.gamesdk.phone.remote.InputRelay;
import com.gamebox.model.DeviceInfo;
import com.gamebox.model.GameInfo;
import com.gamebox.model.PhoneInfo;

import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

public final class RemoteUserManager
  implements DeviceListener, ConnectListener
{
  /**
   * Lazily created. Every creation registers with both managers and starts a TimeoutChecker thread
   * that never stops, so each instance adds another checker.
   */
  private static RemoteUserManager sInstance;
  /**
   * Last state passed to setGameState, and -1 while no game is joined. TimeoutChecker sets 4 for a
   * silent current game, and receiverData turns that back into 1.
   */
  private static int gameState = -1;
  Context context;
  Vector<ListUpdateListener> updateListeners = new Vector();
  /**
   * Known game boxes, each a PeerInfo matched by its device IP. The TimeoutChecker thread also
   * reads and prunes this list.
   */
  Vector<PeerInfo> games = new Vector();
  private PhoneInfo phone;
  /**
   * Game info of the joined game, or null outside a session; while it is null, TimeoutChecker
   * falls back to a 5000 ms interval.
   */
  GameInfo currentConfig;
  PeerInfo currentGame;
  /**
   * Invite dialog currently on screen, or null. InviteTask refuses a second one while it shows,
   * and InviteCallback clears it on either answer.
   */
  ConfirmDialog inviteDialog;
  private Vector<StateChangeListener> masterListeners = new Vector();
  private Vector<GameStateListener> stateListeners = new Vector();
  private Vector<TimestampListener> vibrateListeners = new Vector();
  private Vector<MessageListener> messageListeners = new Vector();
  private Vector<EmptyMarker> eventListeners = new Vector();

  private RemoteUserManager() {
    ConnectManager.getInstance().addListener(this);
    DeviceManager.getInstance().addListener(this);
    new Thread(new TimeoutChecker(this)).start();
  }

  public static RemoteUserManager getInstance()
  {
    if (sInstance == null) {
      sInstance = new RemoteUserManager();
    }
    return sInstance;
  }

  /**
   * Replaces only the context; unlike init, it leaves the phone description untouched.
   */
  public final void setContext(Context context)
  {
    this.context = context;
  }

  /**
   * Builds this phone's PhoneInfo from Wi-Fi, telephony, display and ConnectManager ports. A null
   * context changes nothing, so getPhone may keep returning null.
   */
  public final void init(Context context)
  {
    if (context == null) {
      return;
    }
    this.context = context;
    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    String macAddress = wifiManager.getConnectionInfo().getMacAddress();
    // getBytes below needs a non-null string.
    if (macAddress == null) {
      macAddress = "";
    }
    // nameUUIDFromBytes is deterministic, so the same MAC yields the same id on every run.
    String uuid = UUID.nameUUIDFromBytes(macAddress.getBytes()).toString();

    String brand = Build.BRAND;
    String model = Build.MODEL;

    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String subscriberId = telephonyManager.getSubscriberId();
    String deviceId = telephonyManager.getDeviceId();

    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
    int height = localDisplayMetrics.heightPixels;
    int width = localDisplayMetrics.widthPixels;
    // Height comes first: a display 1080 pixels wide and 1920 tall gives "1920x1080".
    String resolution = String.valueOf(Integer.toString(height)) + "x" + Integer.toString(width);

    int tcpPort = ConnectManager.getInstance().getTcpPort();
    int udpPort = ConnectManager.getInstance().getUdpPort();

    // the Wi-Fi address is stored little-endian
    int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
    // Example: 0x0101A8C0 gives 192.168.1.1. The & 0xFF masks keep the sign bits of the arithmetic
    // shift out of the top byte.
    String ip = String.valueOf(ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." + (ipAddress >> 24 & 0xFF);

    // Type "GameClient" marks this phone; onDeviceAdded reacts only to "GameServer" devices.
    DeviceInfo device = new DeviceInfo("GameClient", brand, uuid, ip, tcpPort, udpPort);
    this.phone = new PhoneInfo(device, brand, model, subscriberId, deviceId, resolution);
  }

  /**
   * Duplicates are ignored, so each listener is called once per notifyUpdate; the other add
   * methods follow the same rule.
   */
  public final void addUpdateListener(ListUpdateListener paramListUpdateListener) {
    if (!this.updateListeners.contains(paramListUpdateListener))
      this.updateListeners.add(paramListUpdateListener);
  }

  public final void removeUpdateListener(ListUpdateListener paramListUpdateListener) {
    this.updateListeners.remove(paramListUpdateListener);
  }

  /**
   * Records a new session state, broadcasts it and notifies listeners. State -1 with a joined game
   * ends the session: the master and connected flags are cleared, and with removeGame the game and
   * its discovered devices are forgotten too. phone must already be set by init.
   */
  public final void setGameState(int state, boolean removeGame)
  {
    if ((state == -1) && (this.currentGame != null)) {
      if (removeGame) {
        this.games.remove(this.currentGame);
        DeviceManager.getInstance().removeDevicesById(this.currentGame.getDevice().getId());
      }
      this.currentGame = null;
      this.currentConfig = null;
      this.phone.setMaster(false);
      this.phone.setConnected(false);
      notifyUpdate();
    }
    // Every known box, not just the joined one, gets the state as group 1 message 32; the list is
    // walked from the end.
    for (int i = this.games.size(); i > 0; i--) {
      ConnectManager.getInstance().scheduleSend(this.games.get(i - 1).getDevice().getIp(), 1, 32, new Object[] { Integer.valueOf(state) });
      Log.d("AAA", this.games.get(i - 1).getDevice().getIp() + "   + state" + state);
    }

    // Listeners run only on a real change. notifyUpdate runs before gameState is stored, so update
    // listeners that call getGameState still see the old value, while state listeners get the new
    // one.
    if (gameState != state) {
      notifyUpdate();
      gameState = state;
      for (int k = 0; k < this.stateListeners.size(); k++)
        this.stateListeners.get(k).onGameStateChange(state);
    }
  }

  public static PeerInfo getCurrentGame()
  {
    return getInstance().currentGame;
  }

  public final GameInfo getCtrlConfig() {
    return this.currentConfig;
  }

  /**
   * Sends group 1 message 21 with no payload. TimeoutChecker calls this for every box each round,
   * and any reply refreshes that box's lastSeen in receiverData.
   */
  public static void requestGameInfo(String ip)
  {
    ConnectManager.getInstance().scheduleSend(ip, 1, 21, new Object[0]);
  }

  /**
   * Resends this phone's description as message 27 to the joined box; does nothing when no game is
   * joined.
   */
  public final void refreshGame()
  {
    if (this.currentGame != null)
      sendGameAction(this.currentGame.getDevice().getIp());
  }

  /**
   * Tells the joined box with message 29, then resets to -1 and keeps the game in the list.
   * Without a joined game, only the reset and the broadcast happen.
   */
  public final void disconnect()
  {
    if (this.currentGame != null) {
      ConnectManager.getInstance().scheduleSend(getInstance().currentGame.getDevice().getIp(), 1, 29, new Object[0]);
    }
    setGameState(-1, false);
  }

  /**
   * Callers must have joined a game first, since currentGame is read without a null check.
   */
  public static void reportPlaying()
  {
    ConnectManager.getInstance().scheduleSend(getInstance().currentGame.getDevice().getIp(), 1, 30, new Object[0]);
  }

  public final void addVibrateListener(TimestampListener listener)
  {
    if (!this.vibrateListeners.contains(listener))
      this.vibrateListeners.add(listener);
  }

  public final void removeVibrateListener(TimestampListener listener)
  {
    this.vibrateListeners.remove(listener);
  }

  public final void addMessageListener(MessageListener paramMessageListener)
  {
    if (!this.messageListeners.contains(paramMessageListener))
      this.messageListeners.add(paramMessageListener);
  }

  public final void removeMessageListener(MessageListener paramMessageListener)
  {
    this.messageListeners.remove(paramMessageListener);
  }

  public final void addEventListener(EmptyMarker paramEmptyMarker)
  {
    if (!this.eventListeners.contains(paramEmptyMarker))
      this.eventListeners.add(paramEmptyMarker);
  }

  public final void removeEventListener(EmptyMarker paramEmptyMarker)
  {
    this.eventListeners.remove(paramEmptyMarker);
  }

  public final void addMasterListener(StateChangeListener paramStateChangeListener)
  {
    if (!this.masterListeners.contains(paramStateChangeListener))
      this.masterListeners.add(paramStateChangeListener);
  }

  public final void removeMasterListener(StateChangeListener paramStateChangeListener)
  {
    this.masterListeners.remove(paramStateChangeListener);
  }

  public final void addStateListener(GameStateListener paramGameStateListener)
  {
    if (!this.stateListeners.contains(paramGameStateListener))
      this.stateListeners.add(paramGameStateListener);
  }

  public final void removeStateListener(GameStateListener paramGameStateListener)
  {
    this.stateListeners.remove(paramGameStateListener);
  }

  public static int getGameState()
  {
    return gameState;
  }

  /**
   * Handles group 1 messages. Returns true for the objIds listed below and false for any other
   * group or unknown objId.
   */
  @Override
  public final boolean receiverData(String sender, int groupId, int objId, Object[] args)
  {
    // Any message from a known box counts as a heartbeat. If the joined box was marked as timed
    // out (state 4, set by TimeoutChecker), hearing from it restores state 1.
    PeerInfo peer = findGame(sender);
    if (peer != null) {
      peer.getDevice().setLastSeen(System.currentTimeMillis());
      if ((peer == this.currentGame) && (gameState == 4)) {
        setGameState(1, false);
      }
    }
    // Arguments are joined with ';' only for the log line; for example, {"a", 3} becomes "a;3;".
    StringBuffer localStringBuffer = new StringBuffer();
    if (args != null) {
      for (Object arg : args) {
        localStringBuffer.append(arg).append(";");
      }
    }
    switch (groupId) {
    case 1:
      GameLog.log(this, "用户模块接受" + groupId + ":" + objId + "[" + localStringBuffer.toString() + "]", 2);
      switch (objId)
      {
      // objId 1: answer with this phone's description as message 22.
      case 1:
        sendGameInfo(sender);
        return true;
      // objId 8 carries game info by position. Indexes 0 to 9 must be present, and null entries
      // among them are skipped. Index 10 (master controller id) and index 11 (heartbeat interval,
      // a Long) are read only when the array is long enough and are otherwise left unset.
      // updateGame drops the info if DeviceManager knows no device at the sender's IP.
      case 8:
        GameInfo localGameInfo = new GameInfo();
        if (args[0] != null) {
          localGameInfo.setGameName((String)args[0]);
        }
        if (args[1] != null) {
          localGameInfo.setCtrlId(((Integer)args[1]).intValue());
        }
        if (args[2] != null) {
          localGameInfo.setGameId(((Integer)args[2]).intValue());
        }
        if (args[3] != null) {
          localGameInfo.setMaxPlayers(((Integer)args[3]).intValue());
        }
        if (args[4] != null) {
          localGameInfo.setPackageName((String)args[4]);
        }
        if (args[5] != null) {
          localGameInfo.setVersionName((String)args[5]);
        }
        if (args[6] != null) {
          localGameInfo.setCtrlId(((Integer)args[6]).intValue());
        }
        if (args[7] != null) {
          localGameInfo.setPort(((Integer)args[7]).intValue());
        }
        if (args[8] != null) {
          localGameInfo.setVersionCode(((Integer)args[8]).intValue());
        }
        if (args[9] != null) {
          localGameInfo.setSupportedCtrlIds((int[])args[9]);
        }
        if ((args.length > 10) && (args[10] != null)) {
          localGameInfo.setMasterCtrlId(((Integer)args[10]).intValue());
        }
        if ((args.length > 11) && (args[11] != null)) {
          localGameInfo.setHeartbeatInterval(((Long)args[11]).longValue());
        }
        updateGame(localGameInfo, sender);
        notifyUpdate();
        GameLog.log(this, "游戏名:" + localGameInfo.getGameName(), 2);
        return true;
      // objId 9: the raw bytes are stored on every game entry that has the sender's IP.
      case 9:
        updateGameData((byte[])args[0], sender);
        notifyUpdate();
        return true;
      // objId 5 acts only when the joined box sent it: the session is reset without removing the
      // game, and the search screen opens. NEW_TASK is required because context need not be an
      // Activity.
      case 5:
        if ((this.currentGame != null) && (sender.equals(this.currentGame.getDevice().getIp()))) {
          setGameState(-1, false);
          this.context.startActivity(new Intent(this.context, SearchPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
      // objId 10: a new state from the box; a -1 here also removes the game and its devices.
      case 10:
        setGameState(((Integer)args[0]).intValue(), true);
        return true;
      // objId 11: the vibrate pattern and repeat index go straight to the vibrate listeners.
      case 11:
        notifyVibrateListeners((long[])args[0], ((Integer)args[1]).intValue());
        return true;
      // objId 2: an invite. The dialog work is posted to the main looper, where InviteTask builds
      // and shows it.
      case 2:
        final String inviterName = (String)args[0];

        new Handler(Looper.getMainLooper()).post(new InviteTask(this, sender, inviterName));

        return true;
      // objId 3 answers a join: args[0] is the master flag and args[1] the state. The state is
      // applied first, because a -1 reset clears master and would otherwise overwrite the flag
      // that is set just after.
      case 3:
        Log.d("AAA", "mPhone : " + this.phone.isMaster());
        setGameState(((Integer)args[1]).intValue(), false);
        this.phone.setMaster(((Boolean)args[0]).booleanValue());
        Log.d("AAA", "mPhone : " + this.phone.isMaster());

        // Only a box already in the games list can be joined; otherwise nothing opens.
        PeerInfo joinedGame = findGame(sender);
        joinGame:
        if (joinedGame != null) {
          this.currentGame = joinedGame;
          this.currentConfig = joinedGame.getGameInfo();
          this.phone.setConnected(true);
          Class localClass = CtrlMainPadActivity.class;
          GameLog.log(this, "已经加入游戏 : " + joinedGame.getGameInfo().getGameName(), 2);
          GameLog.log(this, "CtrlId = " + this.currentConfig.getCtrlId(), 2);
          // The touch relay starts off and is enabled below only for the master.
          InputRelay.setTouchEnabled(false);

          // The ctrlId picks the player's controller; for example, 3 opens CtrlSensorPadActivity.
          // A value of 99 asks PluginManager about updates. An unknown id logs and leaves the
          // labelled block without opening anything, although currentGame and currentConfig are
          // already set.
          switch (this.currentConfig.getCtrlId()) {
          case 1:
            localClass = CtrlMainPadActivity.class;
            break;
          case 2:
            localClass = CtrlTouchPadActivity.class;
            break;
          case 3:
            localClass = CtrlSensorPadActivity.class;
            break;
          case 4:
            localClass = CtrlHandlePadActivity.class;
            break;
          case 5:
            localClass = CtrlSensorPadActivity.class;
            break;
          case 6:
            localClass = CtrlTouchPadActivity.class;
            break;
          case 99:
            PluginManager.getInstance(this.context);
            PluginManager.needsUpdate();
            break;
          default:
            GameLog.log(this, "CtrlId error" + this.currentConfig.getCtrlId(), 2);
            break joinGame;
          }

          Log.d("AAA", "mPhone.isMaster() " + this.phone.isMaster());

          // The master's screen comes from masterCtrlId instead and overrides the ctrlId choice,
          // even for 99. For example, masterCtrlId 4 opens CtrlHandlePadActivity, and any unlisted
          // value opens CtrlMainPadActivity.
          if (this.phone.isMaster()) {
            InputRelay.setTouchEnabled(true);
            switch (this.currentConfig.getMasterCtrlId()) {
            case 2:
              localClass = CtrlTouchPadActivity.class;
              break;
            case 4:
              localClass = CtrlHandlePadActivity.class;
              break;
            case 5:
              localClass = CtrlSensorPadActivity.class;
              break;
            case 6:
              localClass = CtrlTouchPadActivity.class;
              break;
            default:
              localClass = CtrlMainPadActivity.class;
            }
          } else if (this.currentConfig.getCtrlId() == 99) {
            // plugin games bring their own main activity
            Intent localIntent = new Intent();
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The component is the game package plus ".GameMainActivity", so package a.b gives
            // a.b.GameMainActivity. The activity receives the box IP and the game port as extras.
            localIntent.setComponent(new ComponentName(this.currentConfig.getPackageName(), this.currentConfig.getPackageName() + ".GameMainActivity"));
            localIntent.putExtra("ip", this.currentGame.getDevice().getIp());
            localIntent.putExtra("port", this.currentConfig.getPort());
            this.context.startActivity(localIntent);
            break joinGame;
          }
          GameLog.log(this, "remoteClass = " + localClass, 2);

          Intent localIntent = new Intent(this.context, localClass);
          // NEW_TASK lets the start come from a context that is not an Activity.
          localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
          this.context.startActivity(localIntent);
        }

        return true;
      // objId 12: reopen the controller for the given master flag through showControlView.
      case 12:
        showControlView(((Boolean)args[0]).booleanValue());
        return true;
      // objId 7: a master permission change. It is honoured only from the joined box and then
      // announced to the master listeners.
      case 7:
        if ((this.currentGame != null) && (sender.equals(this.currentGame.getDevice().getIp()))) {
          this.phone.setMaster(((Boolean)args[0]).booleanValue());
          Log.d("AAA", "mPhone : TV_USER_PERMISSION" + this.phone.isMaster());
          notifyMasterChanged(this.phone.isMaster());
        }
        return true;
      // objId 6: reply with the current static state as message 32.
      case 6:
        ConnectManager.getInstance().scheduleSend(sender, 1, 32, gameState);
        return true;
      // objId 4: a text message; an empty argument array reaches listeners as null.
      case 4:
        if (args.length == 0)
          notifyMessage(null);
        else {
          notifyMessage((String)args[0]);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Opens the controller screen for the joined game with the same mapping as the join reply in
   * receiverData. The master uses masterCtrlId and other players use ctrlId; 99 launches the game
   * package's own activity, and unknown ids only log. currentConfig must be set. The running
   * CtrlService is used as the launching context when present.
   */
  public final void showControlView(boolean master) {
    InputRelay.setTouchEnabled(master);
    Class localClass = CtrlMainPadActivity.class;

    if (master) {
      switch (this.currentConfig.getMasterCtrlId()) {
      case 2:
        localClass = CtrlTouchPadActivity.class;
        break;
      case 4:
        localClass = CtrlHandlePadActivity.class;
        break;
      case 5:
        localClass = CtrlSensorPadActivity.class;
        break;
      case 6:
        localClass = CtrlTouchPadActivity.class;
        break;
      default:
        localClass = CtrlMainPadActivity.class;
      }
    } else {
      switch (this.currentConfig.getCtrlId()) {
      case 1:
        localClass = CtrlMainPadActivity.class;
        break;
      case 2:
        localClass = CtrlTouchPadActivity.class;
        break;
      case 3:
        localClass = CtrlSensorPadActivity.class;
        break;
      case 4:
        localClass = CtrlHandlePadActivity.class;
        break;
      case 5:
        localClass = CtrlSensorPadActivity.class;
        break;
      case 6:
        localClass = CtrlTouchPadActivity.class;
        break;
      case 99:
        Context localContext = this.context;
        if (CtrlService.mCtrlService != null)
          localContext = CtrlService.mCtrlService;
        Intent localIntent = new Intent();
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setComponent(new ComponentName(this.currentConfig.getPackageName(), this.currentConfig.getPackageName() + ".GameMainActivity"));
        localIntent.putExtra("ip", this.currentGame.getDevice().getIp());
        localIntent.putExtra("port", this.currentConfig.getPort());
        localContext.startActivity(localIntent);
        return;
      default:
        GameLog.log(this, "CtrlId error" + this.currentConfig.getCtrlId(), 2);
        return;
      }
    }

    Context localContext = this.context;
    if (CtrlService.mCtrlService != null)
      localContext = CtrlService.mCtrlService;
    GameLog.log(this, "showCtrlView : " + localClass, 2);
    Intent localIntent = new Intent(localContext, localClass);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    localContext.startActivity(localIntent);
  }

  /**
   * Initialises lazily from CtrlService.mCtrlService; if that is null, init returns early and this
   * returns null.
   */
  public static PhoneInfo getPhone()
  {
    if (getInstance().phone == null) {
      getInstance().init(CtrlService.mCtrlService);
    }
    return getInstance().phone;
  }

  protected final void log(String message) {
    GameLog.log(this, message, 2);
  }

  /**
   * Walks from the last listener down, so a listener that removes itself during its callback does
   * not shift any listener still waiting to be called.
   */
  private void notifyVibrateListeners(long[] pattern, int repeat) {
    for (int i = this.vibrateListeners.size(); i > 0; i--)
      this.vibrateListeners.get(i - 1).onVibrate(pattern, repeat);
  }

  private void notifyMasterChanged(boolean isMaster) {
    GameLog.log(this, "isMaster = " + isMaster, 2);

    for (int i = 0; i < this.masterListeners.size(); i++)
      this.masterListeners.get(i).onStateChanged(isMaster);
  }

  /**
   * TimeoutChecker calls this from its own thread, so update listeners may run off the main
   * thread.
   */
  final void notifyUpdate()
  {
    for (int i = 0; i < this.updateListeners.size(); i++)
      this.updateListeners.get(i).onListUpdated();
  }

  private void notifyMessage(String message)
  {
    for (int i = 0; i < this.messageListeners.size(); i++)
      this.messageListeners.get(i).onMessage(message);
  }

  /**
   * Linear search by IP; returns the first match, or null.
   */
  private PeerInfo findGame(String ip)
  {
    Iterator<PeerInfo> iterator = this.games.iterator();
    while (iterator.hasNext()) {
      PeerInfo peer = iterator.next();
      if (peer.getDevice().getIp().equals(ip))
        return peer;
    }
    return null;
  }

  /**
   * Sends this phone's description as message 22; init must have run.
   */
  private void sendGameInfo(String ip) {
    ConnectManager.getInstance()
      .scheduleSend(
      ip, 1, 22, new Object[] { this.phone.getBrand(), this.phone.getModel(), this.phone.getSubscriberId(), 
      this.phone.getDeviceId(), this.phone.getResolution(), this.phone.getOsVersion(), this.phone.getDevice().getName(), 
      this.phone.getDevice().getId(), Integer.valueOf(this.phone.getDevice().getTcpPort()), Integer.valueOf(this.phone.getDevice().getUdpPort()) });
  }

  /**
   * Sends the same ten fields as sendGameInfo, but as message 27.
   */
  public final void sendGameAction(String ip)
  {
    ConnectManager.getInstance()
      .scheduleSend(
      ip, 1, 27, new Object[] { this.phone.getBrand(), this.phone.getModel(), this.phone.getSubscriberId(), this.phone.getDeviceId(), 
      this.phone.getResolution(), this.phone.getOsVersion(), this.phone.getDevice().getName(), this.phone.getDevice().getId(), Integer.valueOf(this.phone.getDevice().getTcpPort()), Integer.valueOf(this.phone.getDevice().getUdpPort()) });
  }

  /**
   * Attaches gameInfo to the entry with this IP, taking the last one if several match. When none
   * matches, a new entry is created, but only if DeviceManager already knows a device at that IP;
   * otherwise the info is dropped. The contains check keeps an existing entry from being added
   * twice.
   */
  private void updateGame(GameInfo gameInfo, String ip)
  {
    PeerInfo found = null;
    Iterator<PeerInfo> iterator = this.games.iterator();
    while (iterator.hasNext()) {
      PeerInfo peer = iterator.next();
      if (peer.getDevice().getIp().equals(ip))
        found = peer;
    }
    if (found == null) {
      found = new PeerInfo();
      found.setDevice(DeviceManager.getInstance().findDeviceByIp(ip));
      if (found.getDevice() == null)
        return;
    }
    found.setGameInfo(gameInfo);
    if (!this.games.contains(found))
      this.games.add(found);
  }

  /**
   * Stores data on every entry whose IP matches; an unknown IP changes nothing.
   */
  private void updateGameData(byte[] data, String ip)
  {
    Iterator<PeerInfo> iterator = this.games.iterator();
    while (iterator.hasNext()) {
      PeerInfo peer = iterator.next();
      if (peer.getDevice().getIp().equals(ip))
        peer.setData(data);
    }
  }

  /**
   * Reacts only to "GameServer" devices that have an IP. An existing entry with the same id takes
   * the new DeviceInfo, so a box that changed address is reached at its new IP. The phone
   * description (22) and message 25 are then sent to it.
   */
  @Override
  public final void onDeviceAdded(DeviceInfo device)
  {
    GameLog.log(this, "onDeviceAdded + " + device.getName() + "  " + device.getIp(), 2);
    if ((device.getIp() == null) || (!"GameServer".equals(device.getType()))) {
      return;
    }
    Iterator<PeerInfo> iterator = this.games.iterator();
    while (iterator.hasNext()) {
      PeerInfo peer = iterator.next();
      if (peer.getDevice().getId().equals(device.getId())) {
        peer.setDevice(device);
        break;
      }
    }

    sendGameInfo(device.getIp());
    ConnectManager.getInstance().scheduleSend(device.getIp(), 1, 25, new Object[0]);
    GameLog.log(this, "send PHONE_USER_GET_GAME_INFO :" + device.getName(), 2);
  }

  /**
   * The joined game's device is kept, so a discovery drop does not end the session; TimeoutChecker
   * decides that instead. Matching is by reference, so only the exact DeviceInfo object held in
   * the list is removed.
   */
  @Override
  public final void onDeviceRemoved(DeviceInfo device)
  {
    if ((this.currentGame != null) && (this.currentGame.getDevice() == device)) {
      return;
    }
    for (int i = this.games.size(); i > 0; i--) {
      if (this.games.get(i - 1).getDevice() == device) {
        this.games.remove(i - 1);
      }
      notifyUpdate();
    }
  }

  /**
   * Only group 1 errors are claimed. A failed send of message 27, which InviteCallback,
   * refreshGame and connectTv send, posts JoinErrorToaster to the main looper.
   */
  @Override
  public final boolean error(String receiver, int groupId, int objId, int errorCode)
  {
    if (groupId != 1) return false;
    switch (objId)
    {
    case 27:
      new Handler(Looper.getMainLooper()).post(new JoinErrorToaster(this));

      return true;
    }
    return true;
  }

  public final String connectTv(String query)
  {
    // key=value pairs joined by '&'; values sit at the odd indexes
    String[] fields = query.split("&|=|&");

    String gameName = "";
    GameLog.log(this, "connectTv : " + query + "    " + fields.length, 2);
    if (fields.length < 12)
      return null;
    String tvName = fields[3];
    String tvId = fields[5];
    String ip = fields[7];
    int tcp;
    int udp;
    try {
      tcp = Integer.parseInt(fields[9]);
      udp = Integer.parseInt(fields[11]);
    } catch (NumberFormatException e) {
      return null;
    }
    // a TV that is not known yet still gets asked for its game info
    boolean hasGameInfo = true;

    DeviceManager deviceManager = DeviceManager.getInstance();

    // A box not yet discovered is added to DeviceManager under this id, with the given address and
    // ports. An existing one is reused as it is, even if the query's IP differs.
    DeviceInfo tvDevice = deviceManager.findDeviceById(tvId);
    if (tvDevice == null) {
      tvDevice = new DeviceInfo("GameServer", 
        tvName, tvId, ip, tcp, udp);

      deviceManager.addDevice(tvDevice);
    }
    // The id comparison ignores case. The first match found from the end decides hasGameInfo and
    // the returned name.
    for (int i = this.games.size(); i > 0; i--) {
      DeviceInfo device = this.games.get(i - 1).getDevice();
      if (device == null) {
        continue;
      }
      if (!tvId.equalsIgnoreCase(device.getId())) continue;
      hasGameInfo = this.games.get(i - 1).getGameInfo() != null;
      if (hasGameInfo) {
        gameName = this.games.get(i - 1).getGameInfo().getGameName();
      }
      else
        gameName = "";
      break;
    }
    // Messages go to the query's IP in this order: the description (22); then 25, unless a
    // matching entry has no game info yet; then 27.
    sendGameInfo(ip);
    if (hasGameInfo) {
      ConnectManager.getInstance().scheduleSend(ip, 1, 25, new Object[0]);
    }
    sendGameAction(ip);

    return gameName;
  }

  /**
   * Returns the live list, not a copy, so changes show up in this manager and in TimeoutChecker.
   */
  public final Vector<PeerInfo> getGames() {
    return this.games;
  }
}
