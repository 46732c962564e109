/*
 * Works through all queued work for one lock MAC on a dedicated thread, which LockTaskManager
 * starts, in a fixed priority order: server instructions with task order 1, the pending btTasks
 * entry, order-2 instructions, the apiTasks entry, the timedTasks entry, then any remaining
 * instructions. Each pass starts one job and waits on this object's monitor. The job's callback
 * records its status in lastResultCode and calls notify to end the wait early; otherwise the wait
 * times out. When nothing is left, the thread lingers after certain successful commands, then
 * releases the lock through LockTaskManager.closeLock and ends. An interrupt also ends the loop.
 */
package app.lock.task;

import android.util.Log;

import app.lock.LockCommander;
import app.lock.request.LockRequest;
import app.lock.request.LockRequestExt;
import app.lock.request.LockRequestWithExtra;

import ble.lock.LockCommandManager;

import firmware.upgrade.LockFirmwareUpgrader;

import lock.command.CommandTask;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;

/***
 * 按门锁MAC依次执行该锁待处理指令的线程，全部执行完成后释放蓝牙
 */
public class ExecLockInstructThread extends Thread {
    /**
     * Key for every lookup in LockTaskManager, so it must match the key that the add methods used.
     */
    public String lockMac;
    /**
     * Counts the 100 ms lingering waits; it is reset only on reaching 100.
     */
    public int retryCount = 0;
    /**
     * -1 means no usable result; each callback stores the reported status, and lingering needs
     * exactly 1.
     */
    public int lastResultCode = -1;
    /**
     * Set by runBtTask, runApiTask and runTimedTask only, never by sendBtTask, so lingering
     * depends on the last of those three jobs.
     */
    public HereLinkEnumCmd currentCmd;

    public ExecLockInstructThread(String lockMac) {
        this.lockMac = lockMac;
    }

    @Override
    public void run() {
        // Every branch ends in continue, so the checks restart from the top and a higher-priority
        // job that arrives meanwhile always runs first.
        while (true) {
            try {
                // Holding this monitor while a job starts means a callback on another thread
                // blocks in its synchronized block until wait releases the monitor, so an early
                // result still wakes the wait instead of being lost.
                synchronized (this) {
                    if (LockTaskManager.getInstance().hasPendingOrder(lockMac, 1)) {
                        LockRequestWithExtra lockOrder = LockTaskManager.getInstance().takeInstruction(lockMac, 1);
                        sendBtTask(lockOrder);
                        // Instruction jobs wait at most 10000 ms; the callback's notify ends the
                        // wait sooner.
                        this.wait(10000);
                        continue;
                    }

                    if (LockTaskManager.getInstance().getBtTasks().containsKey(lockMac)) {
                        // remove takes the entry out of the map, so each queued request runs once.
                        LockRequestWithExtra lockOrder = LockTaskManager.getInstance().getBtTasks().remove(lockMac);
                        runBtTask(lockOrder);
                        this.wait(10000);
                        continue;
                    }

                    if (LockTaskManager.getInstance().hasPendingOrder(lockMac, 2)) {
                        LockRequestWithExtra lockOrder = LockTaskManager.getInstance().takeInstruction(lockMac, 2);
                        sendBtTask(lockOrder);
                        this.wait(10000);
                        continue;
                    }

                    if (LockTaskManager.getInstance().getApiTasks().containsKey(lockMac)) {
                        LockRequest lockOrder = LockTaskManager.getInstance().getApiTasks().remove(lockMac);
                        runApiTask(lockOrder);
                        // executeTimeout is scaled by 1000 for wait, so API tasks get that many
                        // seconds.
                        this.wait(CommandTask.executeTimeout * 1000L);
                        continue;
                    }

                    if (LockTaskManager.getInstance().getTimedTasks().containsKey(lockMac)) {
                        LockRequestExt lockRequestExt = LockTaskManager.getInstance().getTimedTasks().remove(lockMac);
                        runTimedTask(lockRequestExt);
                        // The wait has no timeout: only a notify or an interrupt resumes it.
                        // runTimedTask skips notify on status 400, so after a 400 the loop stays
                        // parked until a later result arrives.
                        this.wait();
                        continue;
                    }

                    /***
                     * 没有其它待执行的指令时，部分指令成功后需继续等待（最多100次，每次100毫秒），否则关锁
                     */
                    if (!LockTaskManager.getInstance().hasPendingInstruction(lockMac)) {
                        // Example: after CMD_31 reports 1 with nothing queued, each pass waits 100
                        // ms. The 100th pass sets lastResultCode to -1, so the next pass falls
                        // through to release, about 10 s later. New work is picked up during
                        // lingering because the priority checks run first on each pass.
                        if ((HereLinkManager.getInstance().isManualOffConnect()
                                || currentCmd == HereLinkEnumCmd.CMD_31 || currentCmd == HereLinkEnumCmd.CMD_76 || currentCmd == HereLinkEnumCmd.CMD_75
                                || currentCmd == HereLinkEnumCmd.CMD_43 || currentCmd == HereLinkEnumCmd.CMD_45 || currentCmd == HereLinkEnumCmd.CMD_EF)
                                && lastResultCode == 1) {
                            retryCount++;
                            this.wait(100);
                            if (retryCount >= 100) {
                                lastResultCode = -1;
                                this.retryCount = 0;
                            }
                            continue;
                        }

                        Log.d("herelinksdk20", "当前门锁所有指令执行完成，主动释放蓝牙：" + lockMac);
                        // The add methods hold the manager's monitor too, so a task added after the
                        // checks above is seen here and runs on the next pass instead of being
                        // dropped. closeLock also removes and interrupts this thread. The break
                        // ends the loop either way.
                        synchronized (LockTaskManager.getInstance()) {
                            if (LockTaskManager.getInstance().getBtTasks().containsKey(lockMac) || LockTaskManager.getInstance().getApiTasks().containsKey(lockMac)
                                    || LockTaskManager.getInstance().getTimedTasks().containsKey(lockMac)) {
                                continue;
                            }
                            LockTaskManager.getInstance().closeLock(this.lockMac);
                        }
                        break;
                    }

                    // Reached only when hasPendingInstruction found an instruction whose order is
                    // neither 1 nor 2.
                    LockRequestWithExtra lockOrder = LockTaskManager.getInstance().takeInstructionExceptAuth(lockMac);
                    sendBtTask(lockOrder);
                    this.wait(10000);
                }
            } catch (InterruptedException exception) {
                Log.d("herelinksdk20", "The ExecLockInstructThread  of lock: " + lockMac + " is kill");
                break;
            }
        }
    }

    /**
     * Used for server instructions, which carry no caller callback, so only the status is
     * recorded. A null order, meaning nothing matched, resets the status and notifies.
     */
    public final void sendBtTask(LockRequestWithExtra order) {
        if (order == null) {
            lastResultCode = -1;
            synchronized (this) {
                this.notify();
            }
            return;
        }
        LockCommandManager.getInstance().sendBtCommand(order, new LockBtExecuteCallBack() {
            @Override
            public void result(String uniqueId, int status, String msg) {
                lastResultCode = status;
                synchronized (ExecLockInstructThread.this) {
                    ExecLockInstructThread.this.notify();
                }
            }
        });
    }

    /**
     * Notifies before forwarding, so the loop can move on even while the caller's callback is
     * still running; the request must carry a callback.
     */
    public final void runBtTask(LockRequestWithExtra lockOrder) {
        this.currentCmd = lockOrder.getCmd();
        LockCommander.getInstance().executeCommand(lockOrder, new LockBtExecuteCallBack() {
            @Override
            public void result(String uniqueId, int status, String msg) {
                lastResultCode = status;
                synchronized (ExecLockInstructThread.this) {
                    ExecLockInstructThread.this.notify();
                }
                lockOrder.getCallback().result(uniqueId, status, msg);
            }
        });
    }

    /**
     * Same handshake as runBtTask, but sent through LockCommandManager with key retry.
     */
    public final void runApiTask(LockRequest apiTask) {
        this.currentCmd = apiTask.getCmd();
        LockCommandManager.getInstance().sendWithKeyRetry(apiTask, new LockBtExecuteCallBack() {
            @Override
            public void result(String uniqueId, int status, String msg) {
                lastResultCode = status;
                synchronized (ExecLockInstructThread.this) {
                    ExecLockInstructThread.this.notify();
                }
                apiTask.getCallback().result(uniqueId, status, msg);
            }
        });
    }

    /**
     * Status 400 still updates lastResultCode and reaches the caller, but does not wake the loop.
     */
    public final void runTimedTask(LockRequestExt timedTask) {
        this.currentCmd = timedTask.getCmd();
        LockFirmwareUpgrader.getInstance().sendBtCommand(timedTask, new LockBtExecuteCallBack() {
            @Override
            public void result(String uniqueId, int status, String msg) {
                lastResultCode = status;
                if(status != 400) {
                    synchronized (ExecLockInstructThread.this) {
                        ExecLockInstructThread.this.notify();
                    }
                }
                timedTask.getCallback().result(uniqueId, status, msg);
            }
        });
    }
}
