/*
 * Turns the server's instruction key into the upgrade request. On code 0 it fills a CMD_06 request
 * with the key's sequence number and instruction content, and stores the downloaded firmware as
 * extra data that syncFirmwareData later splits into chunks. It then checks Bluetooth permissions
 * before connecting. Any other code is reported to the caller.
 */
package firmware.upgrade;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.HereLinkBTUtils;

import app.lock.request.LockRequestExt;

/**
 * 申请指令密钥完成
 * */
public class UserKeyCallback implements LockApiExecuteCallBack<UserBtInstructKeyBean> {

    public final FirmwareDownloadCallback downloadCallback;

    public final String firmwareData;

    public UserKeyCallback(FirmwareDownloadCallback downloadCallback, String firmwareData) {
        this.downloadCallback = downloadCallback;
        this.firmwareData = firmwareData;
    }

    @Override
    public void result(int code, String msg, UserBtInstructKeyBean userBtInstructKeyBean) {

        if (code == 0) {

            // 发送固件升级指令
            LockRequestExt request = new LockRequestExt();
            // The pid is the lock id, and the MAC is stored upper-case to match the keys used by
            // the connection task and by timed-task removal.
            request.setPid(downloadCallback.appLockFirmwareCallback.detailCallback.lockId);
            // 门锁Mac地址
            request.setLockMac(downloadCallback.appLockFirmwareCallback.detailCallback.lockmac.toUpperCase());
            // 指令枚举
            request.setCmd(HereLinkEnumCmd.CMD_06);
            // 指令序号
            request.setSeqNum(userBtInstructKeyBean.getSeqNum());
            // 指令密钥
            request.setData(userBtInstructKeyBean.getInstructionContent());
            // 附加固件升级数据
            request.setExtraInfo(firmwareData);


            // 检查蓝牙权限后连接门锁
            HereLinkBTUtils.BTPermissions(downloadCallback.appLockFirmwareCallback.detailCallback.context, new TransferSdkCallback(this, request));

        } else {

            // A failure here ends the chain before any Bluetooth work starts.
            downloadCallback.appLockFirmwareCallback.detailCallback.back.result(code, msg);

        }

    }

}
