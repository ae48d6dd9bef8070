package com.uvc.services;

import java.awt.Frame;

import com.uvc.utils.PreferenceProperties;

/**
 * Stand-in for the host application's interface of the signed-in user's preferences and licence.
 */
public interface UserPreferenceDataInterface
{
    /** Where preference properties are kept: on this machine or on the server. */
    enum StoreType
    {
        LOCALSTORE, REMOTESTORE
    }

    PreferenceProperties getUserProperties(StoreType store);

    /**
     * The edition check: whether the licence includes the feature. When showMessage is set and a
     * message is given, the user is told on the frame.
     */
    boolean isGoldUser(String feature, boolean showMessage, String message, Frame frame);

    /**
     * The quota check before records are added for a user.
     */
    boolean checkAvailableSpace(int module, int userCode, boolean adding, boolean showMessage);
}
