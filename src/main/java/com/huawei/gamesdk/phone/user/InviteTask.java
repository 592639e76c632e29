/*
 * Builds and shows a confirm dialog for an invite from a box, with the inviter's name coloured
 * inside the message, then logs the invite and vibrates for 1.5 seconds. RemoteUserManager posts
 * it to the main looper. It returns at once while an earlier invite dialog is still showing, so
 * only one invite is on screen at a time, and the user's answer goes to InviteCallback.
 */
package com.huawei.gamesdk.phone.user;

import android.content.Context;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

final class InviteTask
  implements Runnable
{
  final RemoteUserManager owner;
  private final String boxIp;
  private final String inviterName;

  InviteTask(RemoteUserManager manager, String boxIp, String inviterName)
  {
    this.owner = manager;

    this.boxIp = boxIp;
    this.inviterName = inviterName;
  }

  @Override
  public final void run()
  {
    if ((this.owner.inviteDialog != null) && (this.owner.inviteDialog.isShowing())) {
      return;
    }
    ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(-7944687);

    String prefix = "机顶盒:" + this.boxIp + " ";
    // The span starts right after the prefix and covers exactly the inviter's name, so the same
    // prefix string must serve both for the text and for the offsets.
    SpannableString localSpannableString = new SpannableString(prefix + this.inviterName + "邀请您加入，是否加入?");

    // highlight the inviter's name
    localSpannableString.setSpan(localForegroundColorSpan, prefix.length(), prefix.length() + this.inviterName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    this.owner.inviteDialog = new ConfirmDialog(this.owner.context, new InviteCallback(this, this.boxIp, this.inviterName), localSpannableString);
    if (this.owner.inviteDialog != null) {
      this.owner.inviteDialog.show();
    }
    this.owner.log("inviteUser : " + this.inviterName);
    Vibrator localVibrator = (Vibrator)this.owner.context
      .getSystemService(Context.VIBRATOR_SERVICE);
    localVibrator.vibrate(1500L);
  }
}
