/*
 * Mutable holder for one game's description, where setters fill the fields and getters read them
 * back with no checks on ranges or nulls. gameId, maxPlayers and versionCode can be set but have
 * no getter here, so nothing outside can read them through this class. Only heartbeatInterval
 * starts with a nonzero default; every other field is 0 or null until it is set.
 */
package com.gamebox.model;

/**
 * A TV box's game, as its game info message (1,8) tells it.
 */
public final class GameInfo {
    private String gameName;
    private int ctrlId;
    private int gameId;
    private int maxPlayers;
    private String packageName;
    private String versionName;
    private int port;
    private int versionCode;
    /**
     * Kept and returned as the same array object, so later changes to the array passed in show
     * through the getter; it is null until set.
     */
    private int[] supportedCtrlIds;
    /**
     * Defaults to 0 and is never checked against supportedCtrlIds.
     */
    private int masterCtrlId;
    /**
     * Like TimeoutChecker's own default, so a game that sends none is not dropped at once.
     */
    private long heartbeatInterval = 5000L;

    public final String getGameName() {
        return gameName;
    }

    public final void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public final int getCtrlId() {
        return ctrlId;
    }

    public final void setCtrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final int getPort() {
        return port;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The sensor types the game reads.
     */
    public final int[] getSupportedCtrlIds() {
        return supportedCtrlIds;
    }

    public final void setSupportedCtrlIds(int[] supportedCtrlIds) {
        this.supportedCtrlIds = supportedCtrlIds;
    }

    public final int getMasterCtrlId() {
        return masterCtrlId;
    }

    public final void setMasterCtrlId(int masterCtrlId) {
        this.masterCtrlId = masterCtrlId;
    }

    public final long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /**
     * Replaces the 5000 ms default; any value is accepted, including 0 or a negative number.
     */
    public final void setHeartbeatInterval(long heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }
}
