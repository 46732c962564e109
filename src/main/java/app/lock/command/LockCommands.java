/*
 * Runs one lock command in stages: a Bluetooth permission check, parameter validation, then an
 * InstructTask that connects to the lock. Once it is connected, a bound instruction key is
 * requested from LockApiClient, and the returned sequence number and instruction content are
 * wrapped in a LockRequestWithExtra and queued on LockTaskManager: as a Bluetooth task for CMD_71
 * and as an API task for any other command. executeLockCommand chains two such runs, CMD_31 first
 * and the target only after it. The nested classes share state by holding a reference back to one
 * PermissionCallback, which carries the caller's callback, MAC, pid and command. Results reach the
 * caller through InterruptingCallback, and failures through onFailed or an early return with an
 * empty uniqueId.
 */
package app.lock.command;

import android.content.Context;
import android.text.TextUtils;

import app.lock.request.LockRequestWithExtra;
import app.lock.task.LockTaskManager;
import app.lock2.LockApiClient;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.HereLinkBTUtils;

import lock.command.CommandTask;
import lock.command.LockErrorMessages;

public class LockCommands {

    /***
     * 先执行CMD_31，结果为1时再执行目标指令
     */
    public static void executeLockCommand(final Context context, final String lockMac, final String pid, final HereLinkEnumCmd cmd, final LockBtExecuteCallBack callback) {
        // CMD_31 goes through the full permission, connect and key cycle on its own; any status
        // other than 1 is handed straight to the caller and the target command never starts.
        checkPermissionAndExecute(context, lockMac, pid, HereLinkEnumCmd.CMD_31, new LockBtExecuteCallBack() {
            @Override
            public void result(String uniqueId, int status, String msg) {
                if (status != 1) {
                    callback.result(uniqueId, status, msg);
                    return;
                }

                // The second cycle starts only from inside the first result, so the two commands
                // never overlap. The caller sees the CMD_31 result only when it is not 1.
                checkPermissionAndExecute(context, lockMac, pid, cmd, new LockBtExecuteCallBack() {
                    @Override
                    public void result(String uniqueId, int status, String msg) {
                        callback.result(uniqueId, status, msg);
                    }
                });
            }
        });
    }

    /**
     * The permission result arrives asynchronously in PermissionCallback, and nothing touches the
     * lock until it reports status 0.
     */
    public static void checkPermissionAndExecute(Context context, final String lockMac, final String pid, final HereLinkEnumCmd cmd, final LockBtExecuteCallBack callback) {
        HereLinkBTUtils.BTPermissions(context, new PermissionCallback(callback, lockMac, pid, cmd));
    }

    /**
     * Holds the request parameters; KeyFetchCallback, InstructTask and InterruptingCallback read
     * them through this one instance.
     */
    private static class PermissionCallback implements SdkExecuteCallBack {
        private final LockBtExecuteCallBack callback;
        private final String lockMac;
        private final String pid;
        private final HereLinkEnumCmd cmd;

        public PermissionCallback(LockBtExecuteCallBack callback, String lockMac, String pid, HereLinkEnumCmd cmd) {
            this.callback = callback;
            this.lockMac = lockMac;
            this.pid = pid;
            this.cmd = cmd;
        }

        @Override
        public void result(int status, String msg) {
            // A non-zero permission status is passed through with an empty uniqueId before the
            // parameters are even checked.
            if (status != 0) {
                callback.result("", status, msg);
                return;
            }

            // Validation happens only after permission is granted; an empty MAC or pid, or a null
            // command, reports the code and message of e_304.
            if (TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(pid) || cmd == null) {
                if (callback != null) {
                    LockErrorMessages.ApiErrorCode paramError = LockErrorMessages.ApiErrorCode.e_304;
                    callback.result("", paramError.getCode(), paramError.getMessage());
                }
                return;
            }

            // 部分指令需要更长的等待时间
            short successWait = 10;
            // The switch has no default, so CMD_01 gets 20, CMD_33, CMD_34, CMD_43 and CMD_44 get
            // 35, and every other command keeps 10.
            switch (cmd) {
                case CMD_01:
                    successWait = 20;
                    break;
                case CMD_33:
                case CMD_34:
                case CMD_43:
                case CMD_44:
                    successWait = 35;
                    break;
            }
            // The MAC is uppercased here and at every later use in this file, so the manager's
            // per-MAC maps and threads see one key per lock; the connect timeout is fixed at 15.
            new InstructTask(this, lockMac.toUpperCase(), pid, (short) 15, successWait).start();
        }

        /**
         * Receives the key fetched after connecting and turns it into a queued request whose
         * result callback is the InterruptingCallback.
         */
        private static class KeyFetchCallback implements LockApiExecuteCallBack<UserBtInstructKeyBean> {

            private final InstructTask instructTask;
            private final LockBtExecuteCallBack interruptingCallback;

            public KeyFetchCallback(InstructTask instructTask, LockBtExecuteCallBack interruptingCallback) {
                this.instructTask = instructTask;
                this.interruptingCallback = interruptingCallback;
            }

            @Override
            public void result(int status, String msg, UserBtInstructKeyBean content) {
                // A failed key fetch goes to the caller with an empty uniqueId; nothing is queued.
                if (status != 0) {
                    instructTask.permissionCallback.callback.result("", status, msg);
                    return;
                }

                // Commands are compared by their getCmd strings. CMD_71 lands in btTasks and runs
                // through LockCommander; others land in apiTasks and run through sendWithKeyRetry.
                // Each map keeps one request per lock, so a newer add for the same MAC replaces
                // one not yet taken.
                if(TextUtils.equals(instructTask.permissionCallback.cmd.getCmd(), HereLinkEnumCmd.CMD_71.getCmd())) {
                    LockTaskManager.getInstance().addBtTask(new LockRequestWithExtra(instructTask.permissionCallback.pid, instructTask.permissionCallback.lockMac.toUpperCase(), instructTask.permissionCallback.cmd, content.getSeqNum(), content.getInstructionContent(), interruptingCallback));
                } else {
                    LockTaskManager.getInstance().addApiTask(new LockRequestWithExtra(instructTask.permissionCallback.pid, instructTask.permissionCallback.lockMac.toUpperCase(), instructTask.permissionCallback.cmd, content.getSeqNum(), content.getInstructionContent(), interruptingCallback));
                }
            }
        }

        /**
         * Subclass of CommandTask that supplies the connect and failure hooks and inherits the
         * listenerThread and timeoutThread it stops.
         */
        private static class InstructTask extends CommandTask {

            private final PermissionCallback permissionCallback;

            public InstructTask(PermissionCallback permissionCallback, String lockMac, String pid, short connectTimeout, short successWaitTime) {
                super(lockMac, pid, connectTimeout, successWaitTime);
                this.permissionCallback = permissionCallback;
            }

            @Override
            public void onFailed(int status, String content) {
                // Reports the failure, then closeLock drops this lock's worker thread and its
                // pending Bluetooth and API requests before the task's own threads are
                // interrupted.
                if (permissionCallback.callback != null) {
                    permissionCallback.callback.result("", status, content);
                }

                LockTaskManager.getInstance().closeLock(permissionCallback.lockMac.toUpperCase());

                this.listenerThread.interrupt();
                this.timeoutThread.interrupt();
            }

            @Override
            public void onConnected() {
                // Created before the key request so the same object travels inside the queued
                // request and can stop this task's timeout thread when the command finishes.
                InterruptingCallback interruptingCallback = new InterruptingCallback(this);
                LockApiClient.getInstance().requestBoundInstructKey(permissionCallback.cmd.getCmd(), permissionCallback.pid, permissionCallback.lockMac.toUpperCase(), new KeyFetchCallback(this, interruptingCallback));
            }

            private static class InterruptingCallback implements LockBtExecuteCallBack {
                private final InstructTask instructTask;

                public InterruptingCallback(InstructTask instructTask) {
                    this.instructTask = instructTask;
                }

                @Override
                public void result(String uniqueId, int status, String msg) {
                    // Only the timeout thread is interrupted here; the listener thread is left as
                    // it is before the result goes on to the caller.
                    instructTask.timeoutThread.interrupt();
                    if (instructTask.permissionCallback.callback != null) {
                        instructTask.permissionCallback.callback.result(uniqueId, status, msg);
                    }
                }
            }
        }
    }
}
