/*
 * Handles the answer to an invite dialog built by InviteTask. Confirming sends group 1 message 27
 * to the inviting box and logs the invite. Either answer dismisses the shared dialog on the owning
 * RemoteUserManager and clears that field, so a later invite can show a new one.
 */
package com.huawei.gamesdk.phone.user;

import com.huawei.gamesdk.net.ConnectManager;

final class InviteCallback
  implements ConfirmCallback
{
  final InviteTask parent;
  private final String boxIp;
  private final String userName;

  InviteCallback(InviteTask task, String boxIp, String userName)
  {
    this.parent = task;
    this.boxIp = boxIp;
    this.userName = userName;
  }

  @Override
  public final void onConfirm() {
    ConnectManager.getInstance().scheduleSend(this.boxIp, 1, 27, new Object[0]);

    this.parent.owner.log("inviteUser : " + this.userName);
    if (this.parent.owner.inviteDialog != null) {
      this.parent.owner.inviteDialog.dismiss();
      this.parent.owner.inviteDialog = null;
    }
  }

  @Override
  public final void onCancel() {
    if (this.parent.owner.inviteDialog != null) {
      this.parent.owner.inviteDialog.dismiss();
      this.parent.owner.inviteDialog = null;
    }
  }
}
