package com.huawei.gamesdk.phone.user;

import com.huawei.gamesdk.net.ConnectManager;

final class InviteCallback
  implements ConfirmCallback
{
  final InviteTask parent;
  private final String sessionId;
  private final String userName;

  InviteCallback(InviteTask paramInviteTask, String sessionId, String userName)
  {
    this.parent = paramInviteTask;
    this.sessionId = sessionId;
    this.userName = userName;
  }

  @Override
  public final void onConfirm() {
    ConnectManager.getInstance().scheduleSend(this.sessionId, 1, 27, new Object[0]);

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
