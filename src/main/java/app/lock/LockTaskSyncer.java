/*
 * Downloads pending lock tasks from the server and starts running them when their lock is
 * connected. syncTasks runs for every bound lock and is limited to one request per minute by a
 * saved sync time. syncTask does the same for a single lock on demand. Both replace
 * LockTaskManager's shared task list and re-register a connection-status listener. When a lock
 * connects, that listener calls dispatchPendingTask, which starts an ExecLockInstructThread for
 * the lock and records it in LockTaskManager.threads, so a MAC that already has a thread gets no
 * second one.
 */
package app.lock;

import app.lock.task.ExecLockInstructThread;
import app.lock.task.LockTaskManager;
import app.lock2.LockApiClient;
import app.model.KeyValuePair;
import app.store.UserBandCache;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.http.bean.LockTaskBean;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

public class LockTaskSyncer {

    public static LockTaskSyncer instance;

    public static LockTaskSyncer getInstance() {
        if (instance == null) {
            synchronized (LockTaskSyncer.class) {
                if (instance == null) {
                    instance = new LockTaskSyncer();
                }
            }
        }
        return instance;
    }

    /**
     * 多锁蓝牙连接上后去自动下载同步门锁任务
     */
    public void syncTasks() {
        Long lastTime = UserBandCache.getInstance().getWaitTaskTime();
        // Throttle: if the last saved sync was 30 s ago, 30000 < 60000 and the method returns
        // without a request.
        if (System.currentTimeMillis() - lastTime < 60 * 1000) {
            return;
        }
        List<String> pids = new ArrayList<>();
        // Each pair's key is checked with isSdkBindLock as a lock MAC, and its value is collected
        // as that lock's pid.
        for (KeyValuePair kv : SDKDataUtilStore.getMacAddress()) {
            if (!TextUtils.isEmpty(kv.getKey()) && HereLinkManager.getInstance().isSdkBindLock(kv.getKey())) {
                pids.add(kv.getValue());
            }
        }
        // With no bound lock there is nothing to ask the server for.
        if (pids.size() <= 0) {
            return;
        }
        final String userId = UserBandCache.getInstance().getSsoHuid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        LockApiClient.getInstance().requestLockTasks(userId, pids, new LockApiExecuteCallBack<List<LockTaskBean>>() {
            @Override
            public void result(int resultCode, String errorMsg, List<LockTaskBean> data) {
                // Only a successful, non-empty reply replaces tasks and saves the sync time. A
                // failed or empty reply keeps the old list, so the next call after the throttle
                // tries again.
                if (resultCode == 0 && data != null && data.size() > 0) {
                    // Clear then addAll replaces the shared list outright; tasks missing from this
                    // reply are dropped.
                    LockTaskManager.getInstance().getLockTasks().clear();
                    LockTaskManager.getInstance().getLockTasks().addAll(data);
                    // The listener is registered after the list is filled, so a lock that connects
                    // afterwards finds its tasks.
                    registerStatusListener();
                    //保存最后一次同步任务时间
                    UserBandCache.getInstance().saveWaitTaskTime(System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Kept so registerStatusListener can remove the previous listener before adding a new one; it
     * is null until the first registration.
     */
    public OnRealTimeDeviceStatusListener statusListener;

    /**
     * Every call replaces the listener registered by the one before. Any lock reaching
     * CONNECT_CONNECTED triggers a dispatch attempt for its address.
     */
    public final void registerStatusListener() {
        HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(statusListener);
        HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(statusListener = new OnRealTimeDeviceStatusListener() {
            @Override
            public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status) {
                if (status == EnumDeviceStatus.CONNECT_CONNECTED) {
                    LockTaskSyncer.this.dispatchPendingTask(device.getAddress());
                }
            }
        });
    }

    /**
     * Fetches tasks for one lock. It returns early with code 101 for a missing MAC or pid, 102 for
     * an empty user id, and 103 for an unbound lock.
     */
    public void syncTask(final String lockMac, final String pid, final SdkExecuteCallBack callback) {
        if (TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(pid)) {
            callback.result(101, "参数错误");
            return;
        }
        final String huid = UserBandCache.getInstance().getSsoHuid();
        if (TextUtils.isEmpty(huid)) {
            callback.result(102, "用户id为空");
            return;
        }
        if (!HereLinkManager.getInstance().isSdkBindLock(lockMac)) {
            callback.result(103, "门锁没有绑定");
            return;
        }
        List<String> pids = new ArrayList<>();
        pids.add(pid);
        // Unlike syncTasks, the sync time is saved and 1 is reported after any reply. A failed or
        // empty fetch therefore still resets the one-minute throttle used by syncTasks.
        LockApiClient.getInstance().requestLockTasks(huid, pids, new LockApiExecuteCallBack<List<LockTaskBean>>() {
            @Override
            public void result(int resultCode, String errorMsg, List<LockTaskBean> data) {
                if (resultCode == 0 && data != null && data.size() > 0) {
                    LockTaskManager.getInstance().getLockTasks().clear();
                    LockTaskManager.getInstance().getLockTasks().addAll(data);
                    registerStatusListener();
                }
                //保存最后一次同步任务时间
                UserBandCache.getInstance().saveWaitTaskTime(System.currentTimeMillis());
                callback.result(1, "成功");
            }
        });
    }

    /**
     * Synchronized so two connect events for one MAC can't both pass the threads check and start
     * two threads.
     */
    public synchronized void dispatchPendingTask(String mac) {
        // A recorded thread for this MAC means its tasks are already running.
        if (LockTaskManager.getInstance().threads.containsKey(mac)) {
            return;
        }
        if (!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(mac)) {
            return;
        }
        // The status is checked again here because the event may be stale by the time this runs.
        if (HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(mac).getDeviceStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            return;
        }
        // Iterates over a copy so that removing empty tasks from the live list does not break the
        // loop.
        for (LockTaskBean bean : new ArrayList<>(LockTaskManager.getInstance().getLockTasks())) {
            if (TextUtils.equals(bean.getLockMac(), mac)) {
                // A task with no instructions is dropped and the search goes on to the next task
                // for this MAC.
                if (bean.getInstruction().isEmpty()) {
                    LockTaskManager.getInstance().getLockTasks().remove(bean);
                } else {
                    // Only the MAC is given to the thread; the first task with instructions starts
                    // it and the loop ends, so each MAC gets at most one thread.
                    ExecLockInstructThread thread = new ExecLockInstructThread(mac);
                    thread.start();
                    LockTaskManager.getInstance().threads.put(mac, thread);
                    break;
                }
            }
        }
    }
}
