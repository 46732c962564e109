/*
 * Shares one instance that sends a card's index to the platform through HttpApiPresenter. The
 * handler for the platform's answer is the callback HereLinkV2Presenter.onLock builds from the
 * context, lock address, lock id and the caller's callback.
 */
package com.melvotro.reactnative.herelinkv2.card;

import android.content.Context;

import com.melvotro.reactnative.herelinkv2.HereLinkV2Presenter;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * Unbinds a card from a lock by its index: the platform's instruction run on the lock.
 */
public class RemoveCardPersenter {

    private static RemoveCardPersenter mInstance;

    /**
     * Synchronized, so two threads making the first call at once still create only one instance.
     * It is made on first use and, being static and never cleared, kept for the life of the
     * process.
     */
    public static synchronized RemoveCardPersenter getInstance() {
        if (mInstance == null) {
            mInstance = new RemoveCardPersenter();
        }
        return mInstance;
    }

    private RemoveCardPersenter() {
    }

    public void onRemoveCard(Context context, String lockMac, String cardIndex, String appId, String lockId, String huid, LockBtExecuteCallBack back) {
        HttpApiPresenter.getInstance().starIotUserLockCardRemove(appId, lockId, cardIndex, HereLinkV2Presenter.onLock(context, lockMac, lockId, back));
    }
}
