package com.easemob.chatuidemo.domain;

/**
 * Contact invitation states. The rows themselves are TTJInviteMessage, which stores the ordinal:
 * the order here is that of TTJInviteMessage.InviteMesageStatus.
 */
public class InviteMessage {

    public enum InviteMesageStatus {
        /** 对方想要添加你为好友，等待你验证 */
        BEINVITEED,
        BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED, ADD_FRIEND, IGNORED
    }
}
