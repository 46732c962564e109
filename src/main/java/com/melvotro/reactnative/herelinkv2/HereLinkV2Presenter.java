/*
 * Methods that change a lock pair a HttpApiPresenter call with the callback built by onLock. One
 * request thus becomes a platform call, then, on code 0, the returned instruction run on the lock
 * through HereLinkAPI, then the lock's result to the caller. The password-generation and
 * temp-password queries stop at the platform, and the firmware methods skip the platform and call
 * HereLinkAPI directly. The presenter holds no state besides the shared HttpApiPresenter.
 */
package com.melvotro.reactnative.herelinkv2;

import android.content.Context;

import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.InstructionLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.RegisterLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;

/**
 * HereLinkV2Module's lock jobs. Each asks the platform for the operation (HttpApiPresenter, whose
 * values line up by position with HttpApi's form fields) and, for a lock operation, runs the
 * instruction the platform answers with on the lock; the callback hears once, with the lock's
 * result or the platform's refusal. The lock id is the lock's pid on the platform, and the SDK runs
 * a lock's instructions under it.
 */
public class HereLinkV2Presenter {

    /**
     * Created on first getInstance; the synchronized method keeps two threads from making two
     * presenters.
     */
    private static HereLinkV2Presenter mInstance;

    /**
     * One HttpApiPresenter serves every job, taken when the presenter is built.
     */
    private final HttpApiPresenter api = HttpApiPresenter.getInstance();

    public static synchronized HereLinkV2Presenter getInstance() {
        if (mInstance == null) {
            mInstance = new HereLinkV2Presenter();
        }
        return mInstance;
    }

    private HereLinkV2Presenter() {
    }

    /**
     * The path every lock operation takes (the card presenters too): the platform's instruction
     * goes to the lock through HereLinkAPI.execInstructKeyCmd, as a lock task would; a platform
     * refusal goes to the callback as it came.
     */
    public static <T extends InstructionLockHttpBean> LockApiExecuteCallBack<T> onLock(Context context, String lockMac, String lockId, LockBtExecuteCallBack back) {
        // Platform success is code 0. Any other code reaches the caller with an empty tag and the
        // lock is not contacted: a refusal with code 5 arrives as tag "", code 5 and the
        // platform's message.
        return (code, msg, instruction) -> {
            if (code != 0) {
                back.result("", code, msg);
                return;
            }
            // The instruction number becomes the command enum through HereLinkEnumCmd.getEnumCmd.
            // Content and sequence number go through as the platform sent them, and the lock's
            // result goes straight to back.
            HereLinkAPI.execInstructKeyCmd(context, lockMac, lockId, HereLinkEnumCmd.getEnumCmd(instruction.getInstructionNum()),
                    instruction.getInstructionContent(), instruction.getSeqNum(), "", back);
        };
    }

    public void addLock(String lockMac, String lockName, String lockAddr, String type, String lockBrand, String model,
                        String hardwareVersion, String firmwareVersion, String sdkVersion, IExecuteListener<RegisterLockHttpBean> listener) {
        // Registration is platform only: the listener gets the RegisterLockHttpBean, and no lock
        // command follows.
        api.addLock(lockMac, lockName, lockAddr, type, lockBrand, model, hardwareVersion, firmwareVersion, sdkVersion, listener);
    }

    /** Initialises the lock, then binds this app's user to it (the key that opening needs). */
    public void execInitDoorLock(Context context, String lockMac, String lockId, String appId, LockBtExecuteCallBack back) {
        // The lock step counts as done only on code 1, and every other result ends the job there.
        // On 1 the caller hears the binding's result instead of the init's, so back is still
        // called once.
        api.initDoorLock(lockId, appId, onLock(context, lockMac, lockId, (tag, code, msg) -> {
            if (code != 1) {
                back.result(tag, code, msg);
            } else {
                HereLinkAPI.userInBusinessBindLock(context, lockMac, lockId, back);
            }
        }));
    }

    public void execResetLock(Context context, String huid, String appId, String lockMac, String lockId, LockBtExecuteCallBack back) {
        // The platform gets only appId and lockId; the MAC is used only to reach the lock for the
        // instruction.
        api.resetLock(appId, lockId, onLock(context, lockMac, lockId, back));
    }

    public void openLock(Context context, String lockMac, String huid, String lockId, LockBtExecuteCallBack back) {
        // The app id here comes from HereLinkManager, not from the caller, and the lock's MAC and
        // huid go to the platform with it.
        api.openLock(lockMac, huid, HereLinkManager.getInstance().getAppId(), lockId, onLock(context, lockMac, lockId, back));
    }

    public void adjustLockTime(Context context, String lockMac, String huid, String appId, String lockId, LockBtExecuteCallBack back) {
        api.adjustLockTime(appId, lockId, onLock(context, lockMac, lockId, back));
    }

    public void deleteOneTimePassword(Context context, String huid, String lockMac, String appId, String lockId, String passwd, LockBtExecuteCallBack back) {
        api.deleteOneTimePassword(appId, lockId, passwd, onLock(context, lockMac, lockId, back));
    }

    public void customRegularPassword(Context context, String huid, String lockMac, String appId, String lockId, String passwd,
                                      String startTime, String stopTime, String clientMobile, String name, LockBtExecuteCallBack back) {
        api.customRegularPassword(appId, lockId, passwd, startTime, stopTime, clientMobile, name, onLock(context, lockMac, lockId, back));
    }

    public void airSettingPwd(Context context, String appId, String lockMac, String lockId, String huid, String passwd,
                              String startTime, String stopTime, String clientMobile, String name, LockBtExecuteCallBack back) {
        // Takes the same values as customRegularPassword but calls pwdSetCustomPassword on the
        // platform. The lock runs whatever instruction that call returns.
        api.pwdSetCustomPassword(appId, lockId, passwd, startTime, stopTime, clientMobile, name, onLock(context, lockMac, lockId, back));
    }

    public void modifyRegularPasswordExpirationDate(Context context, String huid, String lockMac, String appId, String lockId,
                                                    String pwdIndex, String startTime, String stopTime, LockBtExecuteCallBack back) {
        api.modifyRegularPasswordExpirationDate(appId, lockId, pwdIndex, startTime, stopTime, onLock(context, lockMac, lockId, back));
    }

    public void deleteRegularPassword(Context context, String huid, String lockMac, String appId, String lockId, String pwdIndex, LockBtExecuteCallBack back) {
        api.deleteRegularPassword(appId, lockId, pwdIndex, onLock(context, lockMac, lockId, back));
    }

    /** Platform only: the password the lock works out by itself. */
    public void getRandomNormalPassword(String appId, String lockId, String startTime, String stopTime, String clientMobile,
                                        String name, String signauth, LockApiExecuteCallBack<String> back) {
        // Only the password string is passed on. When the platform sends no data, back hears its
        // code and message with a null password.
        api.getRandomNormalPassword(appId, lockId, startTime, stopTime, clientMobile, name,
                (code, msg, data) -> back.result(code, msg, data == null ? null : data.getPasswd()));
    }

    public void modifyRandomNormalPassword(Context context, String huid, String lockMac, String appId, String lockId,
                                           String oldPasswd, String newPasswd, LockBtExecuteCallBack back) {
        api.modifyRandomNormalPassword(appId, lockId, oldPasswd, newPasswd, onLock(context, lockMac, lockId, back));
    }

    public void deleteRandomNormalPassword(Context context, String huid, String lockMac, String appId, String lockId, String passwd, LockBtExecuteCallBack back) {
        api.deleteRandomNormalPassword(appId, lockId, passwd, onLock(context, lockMac, lockId, back));
    }

    /** Platform only, as getRandomNormalPassword. */
    public void getRandomPeriodicPassword(String appId, String lockId, String clientMobile, String name, String loopStrategy,
                                          String startTime, String stopTime, LockApiExecuteCallBack<String> back) {
        api.getRandomPeriodicPassword(appId, lockId, clientMobile, name, loopStrategy, startTime, stopTime,
                (code, msg, data) -> back.result(code, msg, data == null ? null : data.getPasswd()));
    }

    public void deleteRandomPeriodicPassword(Context context, String huid, String lockMac, String appId, String lockId, String passwd, LockBtExecuteCallBack back) {
        api.deleteRandomPeriodicPassword(appId, lockId, passwd, onLock(context, lockMac, lockId, back));
    }

    public void getTempPwd(String appId, String lockId, LockApiExecuteCallBack<GetTempPwdHttpBean> back) {
        // The platform's bean goes to back unchanged, and no lock step follows.
        api.getTempPwd(appId, lockId, back);
    }

    public void addFingerprint(Context context, String huid, String lockMac, String appId, String lockId, String name,
                               String startTime, String stopTime, String indexType, LockBtExecuteCallBack back) {
        api.addFingerprint(appId, lockId, name, startTime, stopTime, indexType, onLock(context, lockMac, lockId, back));
    }

    public void modifyFingerprintExprationDate(Context context, String huid, String lockMac, String appId, String lockId,
                                               String index, String startTime, String stopTime, LockBtExecuteCallBack back) {
        api.modifyFingerprintExprationDate(appId, lockId, index, startTime, stopTime, onLock(context, lockMac, lockId, back));
    }

    public void deleteFingerprint(Context context, String huid, String lockMac, String appId, String lockId, String index,
                                  String indexType, LockBtExecuteCallBack back) {
        api.deleteFingerprint(appId, lockId, index, indexType, onLock(context, lockMac, lockId, back));
    }

    public void modifyCardExprationDate(Context context, String huid, String lockMac, String appId, String lockId,
                                        String cardIndex, String startTime, String stopTime, LockBtExecuteCallBack back) {
        api.modifyCardExprationDate(appId, lockId, cardIndex, startTime, stopTime, onLock(context, lockMac, lockId, back));
    }

    public void clearCardInLock(Context context, String huid, String lockMac, String appId, String lockId, String cardId, LockBtExecuteCallBack back) {
        api.clearCardInLock(appId, lockId, cardId, onLock(context, lockMac, lockId, back));
    }

    public void doorLockUploadLogs(Context context, String huid, String lockMac, String appId, String lockId, LockBtExecuteCallBack back) {
        api.doorLockUploadLogs(appId, lockId, onLock(context, lockMac, lockId, back));
    }

    public void frimWareUpgrade(Context context, String lockMac, String pid, SdkExecuteCallBack back) {
        // No platform step: the MAC and pid go straight to the SDK, whose callback type
        // SdkExecuteCallBack differs from that of the lock jobs.
        HereLinkAPI.frimWareUpgrade(context, lockMac, pid, back);
    }

    public void checkFrimWareVersion(Context context, String lockMac, String pid, LockBtExecuteCallBack back) {
        // The SDK takes pid before lockMac, the reverse of this method's parameter order.
        HereLinkAPI.frimWareVersion(context, pid, lockMac, back);
    }

    /** CMD_EE reads the lock's parameters (key "3"), CMD_EF sets one key to a value. */
    public void locksetparms(Context context, String appId, String lockMac, String pid, String huid, HereLinkEnumCmd cmd,
                             String key, String value, LockBtExecuteCallBack back) {
        // Any command other than CMD_EE goes to lock0xef. pid serves as the lock id both for the
        // platform and for running the instruction.
        if (cmd == HereLinkEnumCmd.CMD_EE) {
            api.lock0xee(appId, pid, key, value, onLock(context, lockMac, pid, back));
        } else {
            api.lock0xef(appId, pid, key, value, onLock(context, lockMac, pid, back));
        }
    }

    public void setLockWiFi(Context context, String appId, String lockMac, String lockId, String huid, String key,
                            String ssid, String pwd, LockBtExecuteCallBack back) {
        api.setLockWiFi(appId, lockId, key, ssid, pwd, onLock(context, lockMac, lockId, back));
    }

    public void setDoorlockNetwork(Context context, String appId, String lockMac, String lockId, String huid, String ip,
                                   String portNumber, String workingMode, String heartBeatInterval, LockBtExecuteCallBack back) {
        // Unlike the other configuration calls, this one also sends the lock MAC to the platform.
        api.setDoorlockNetwork(appId, lockId, lockMac, ip, portNumber, workingMode, heartBeatInterval, onLock(context, lockMac, lockId, back));
    }

    public void sdkConfigForcedOpenDoorLock(Context context, String appId, String huid, String lockId, String lockMac,
                                            String advanceCount, String advanceDay, String cycle, String cycleCount, LockBtExecuteCallBack back) {
        // All values pass as strings in the order HttpApiPresenter expects; nothing here parses or
        // range-checks them.
        api.sdkConfigForcedOpenDoorLock(appId, lockId, advanceCount, advanceDay, cycle, cycleCount, onLock(context, lockMac, lockId, back));
    }

    public void sdkConfigOtherDoorLock(Context context, String appId, String huid, String lockId, String lockMac,
                                       String promptVolume, String buttonVolume, String unlockVolume, String forcedReset, LockBtExecuteCallBack back) {
        api.sdkConfigOtherDoorLock(appId, lockId, promptVolume, buttonVolume, unlockVolume, forcedReset, onLock(context, lockMac, lockId, back));
    }

    public void sdkConfigQueryDoorLock(Context context, String appId, String huid, String lockId, String lockMac, LockBtExecuteCallBack back) {
        // A query too goes through onLock, so the lock's answer reaches back exactly as a change's
        // result would.
        api.sdkConfigQueryDoorLock(appId, lockId, onLock(context, lockMac, lockId, back));
    }
}
