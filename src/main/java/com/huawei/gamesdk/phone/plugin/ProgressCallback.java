/*
 * Interface with no methods; PluginDownloader's field of this type only gates a progress log.
 */
package com.huawei.gamesdk.phone.plugin;

public interface ProgressCallback {

}
