package com.melvotro.reactnative.herelinkv2.card;

import android.content.Context;

import com.melvotro.reactnative.herelinkv2.HereLinkV2Presenter;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * Card jobs at the lock: reading the card held to it and binding a card, each a platform
 * instruction run on the lock (HereLinkV2Presenter.onLock); each answers once. A read answers the
 * card's number as its message. The card types the platform keeps: "1" a common card, "2" a card
 * read at the lock, "3" a Huawei wallet card.
 */
public class BindCardPersenter {

    /** The answer of a card read at the lock and bound: the message is its number. */
    public static final int CARD_BOUND = 719;

    private static BindCardPersenter mInstance;

    public static synchronized BindCardPersenter getInstance() {
        if (mInstance == null) {
            mInstance = new BindCardPersenter();
        }
        return mInstance;
    }

    private BindCardPersenter() {
    }

    public void onCommonReadCard(Context context, String lockMac, String appId, String lockId, String huid, LockBtExecuteCallBack back) {
        HttpApiPresenter.getInstance().starIotUserLockCardRead(appId, lockId, HereLinkV2Presenter.onLock(context, lockMac, lockId, back));
    }

    public void onBindCommonCard(Context context, String lockMac, String name, String cardId, String startTime, String stopTime,
                                 String appId, String lockId, String huid, LockBtExecuteCallBack back) {
        bind(context, lockMac, name, cardId, startTime, stopTime, appId, lockId, "1", back);
    }

    /** Reads the card held to the lock and binds it: a bound card is answered as 719 with its number. */
    public void onBindCard(Context context, String lockMac, String name, String cardId, String startTime, String stopTime,
                           String appId, String lockId, String huid, LockBtExecuteCallBack back) {
        onCommonReadCard(context, lockMac, appId, lockId, huid, (tag, code, readId) -> {
            if (code != 1) {
                back.result(tag, code, readId);
                return;
            }
            bind(context, lockMac, name, readId, startTime, stopTime, appId, lockId, "2",
                    (bindTag, bindCode, msg) -> back.result(bindTag, bindCode == 1 ? CARD_BOUND : bindCode, bindCode == 1 ? readId : msg));
        });
    }

    public void onBindHuaWeiCard(Context context, String lockMac, String name, String cardId, String startTime, String stopTime,
                                 String appId, String lockId, String huid, LockBtExecuteCallBack back) {
        bind(context, lockMac, name, cardId, startTime, stopTime, appId, lockId, "3", back);
    }

    private void bind(Context context, String lockMac, String name, String cardId, String startTime, String stopTime,
                      String appId, String lockId, String type, LockBtExecuteCallBack back) {
        HttpApiPresenter.getInstance().starIotUserLockCardBind(appId, lockId, name, cardId, startTime, stopTime, type,
                HereLinkV2Presenter.onLock(context, lockMac, lockId, back));
    }
}
