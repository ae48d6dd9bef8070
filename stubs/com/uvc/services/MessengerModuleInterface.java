package com.uvc.services;

import com.uvc.data.UserInfoData;

/**
 * Stand-in for the host application's messenger module: the users one can reach, and messages to
 * the realtime server.
 */
public interface MessengerModuleInterface
{
    /** Delivery states of a message. */
    enum MessageStatus
    {
        DEFAULT
    }

    /** Kinds of messages. */
    enum MessageType
    {
        REALTIMESERVER
    }

    /** Kinds of user lists. */
    enum UserInfoType
    {
        UVCLIST
    }

    /**
     * The users of the list; UVCLIST is every other user of the server.
     */
    UserInfoData[] getUserInfoData(UserInfoType type);

    void sendMessageCmd(int command, int subCommand, MessageType type, MessageStatus status, String recipients,
        String message, Object attachment, int flags, boolean silent);
}
