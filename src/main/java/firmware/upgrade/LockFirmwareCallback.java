/*
 * Handles the firmware address reply. It needs a non-empty MD5 and file address, then compares the
 * lock's current firmware version with the server's new version. Equal versions skip the download
 * and go straight to a version sync, whose outcome SyncCompleteCallback reports. Otherwise the
 * package is downloaded and FirmwareDownloadCallback continues.
 */
package firmware.upgrade;

import android.text.TextUtils;

import app.lock2.FirmwareDownloader;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.bean.LockFirmwareBean;
import link.here.btprotocol.utils.BitConverter;

/**
 * 申请固件下载地址
 * */
public class LockFirmwareCallback implements LockApiExecuteCallBack<LockFirmwareBean> {

    public final LockDetailCallback detailCallback;

    public final LockDetailBean data;

    public LockFirmwareCallback(LockDetailCallback detailCallback, LockDetailBean data) {
        this.detailCallback = detailCallback;
        this.data = data;
    }

    @Override
    public void result(int code, String msg, LockFirmwareBean firmwareData) {

        if (code == 0) {

            String fileAddress = firmwareData.getSoftAddress();
            String md5 = firmwareData.getMd5();

            if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(fileAddress)) {

                // The lock reports its version as bytes, which are converted to an int so they can
                // be compared with the server's integer version.
                int firmwareVersion = BitConverter.byteToInt(data.getFirmwareVersion());

                if (firmwareVersion == firmwareData.getFirmVersionNew()) {

                    // 直接同步蓝牙数据
                    HereLinkAPI.frimWareVersion(detailCallback.context, detailCallback.lockId, detailCallback.lockmac, new SyncCompleteCallback(LockFirmwareCallback.this));

                } else {

                    // 下载固件
                    detailCallback.back.result(400, "正在下载固件");

                    FirmwareDownloader.getInstance().downloadFirmware(fileAddress, new FirmwareDownloadCallback(this));

                }

            } else {

                // A missing MD5 or file address is reported as -2001, and no download is
                // attempted.
                detailCallback.back.result(-2001, "没有获取到固件包");

            }

        } else {

            detailCallback.back.result(code, msg);

        }

    }

}
