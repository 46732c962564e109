/*
 * Process-wide registry of per-lock work that ExecLockInstructThread drains: server LockTaskBean
 * instruction sets, plus at most one pending request per MAC in each of btTasks, apiTasks and
 * timedTasks, and the worker thread for each MAC. The add methods store a request and start a
 * worker for its MAC when none is registered; closeLock removes and interrupts that worker.
 * Instructions are picked by task order string: "1" and "2" by explicit order, and any other
 * value, null included, by takeInstructionExceptAuth. The add methods and closeLock synchronize on
 * the manager; the list and maps are synchronized wrappers for single calls only.
 */
package app.lock.task;

import android.text.TextUtils;

import app.lock.request.LockRequest;
import app.lock.request.LockRequestExt;
import app.lock.request.LockRequestWithExtra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.LockTaskBean;

/***
 * 按门锁MAC管理待执行的指令任务及其执行线程
 */
public class LockTaskManager {
    /**
     * Beans are matched by getLockMac; instructions are removed as they are taken, and a bean
     * leaves the list once it is empty.
     */
    public List<LockTaskBean> lockTasks = Collections.synchronizedList(new ArrayList<>());
    /**
     * One entry per MAC; put replaces an earlier request for the same lock that has not been taken
     * yet.
     */
    public Map<String, LockRequestWithExtra> btTasks = Collections.synchronizedMap(new HashMap<String, LockRequestWithExtra>());
    public Map<String, LockRequest> apiTasks = Collections.synchronizedMap(new HashMap<String, LockRequest>());
    /**
     * A MAC with an entry here is never given a second worker; the entry leaves only through
     * closeLock.
     */
    public Map<String, ExecLockInstructThread> threads = Collections.synchronizedMap(new HashMap<String, ExecLockInstructThread>());
    public Map<String, LockRequestExt> timedTasks = Collections.synchronizedMap(new HashMap<String, LockRequestExt>());

    public Map<String, LockRequestWithExtra> getBtTasks() {
        return btTasks;
    }

    public Map<String, LockRequest> getApiTasks() {
        return apiTasks;
    }

    public Map<String, LockRequestExt> getTimedTasks() {
        return timedTasks;
    }

    /**
     * Created lazily by getInstance.
     */
    public static LockTaskManager instance;

    /**
     * Does nothing for a MAC without a registered worker. timedTasks is not cleared here; the
     * interrupt ends the worker's wait with InterruptedException.
     */
    public synchronized void closeLock(String lockMac) {
        ExecLockInstructThread oldThread = this.threads.remove(lockMac);
        if (oldThread != null) {
            oldThread.interrupt();
            btTasks.remove(lockMac);
            apiTasks.remove(lockMac);
            HereLinkManager.getInstance().lockClosed(lockMac);
        }
    }

    public List<LockTaskBean> getLockTasks() {
        return lockTasks;
    }

    /**
     * The request is stored before the thread check, so a freshly started worker finds it on its
     * first pass.
     */
    public synchronized void addBtTask(LockRequestWithExtra cmdRequest) {
        this.btTasks.put(cmdRequest.getLockMac(), cmdRequest);
        if (!threads.containsKey(cmdRequest.getLockMac())) {
            ExecLockInstructThread th = new ExecLockInstructThread(cmdRequest.getLockMac());
            threads.put(cmdRequest.getLockMac(), th);
            th.start();
        }
    }

    public synchronized void addApiTask(LockRequest cmdRequest) {
        this.apiTasks.put(cmdRequest.getLockMac(), cmdRequest);
        if (!threads.containsKey(cmdRequest.getLockMac())) {
            ExecLockInstructThread th = new ExecLockInstructThread(cmdRequest.getLockMac());
            threads.put(cmdRequest.getLockMac(), th);
            th.start();
        }
    }

    public synchronized void addTimedTask(LockRequestExt cmdRequest) {
        this.timedTasks.put(cmdRequest.getLockMac(), cmdRequest);
        if (!threads.containsKey(cmdRequest.getLockMac())) {
            ExecLockInstructThread th = new ExecLockInstructThread(cmdRequest.getLockMac());
            threads.put(cmdRequest.getLockMac(), th);
            th.start();
        }
    }

    /**
     * Iterates a copy so the list can be changed during the loop. The first bean for the MAC with
     * no instructions is removed and yields false, even if a later bean for the same MAC would
     * match. The order is compared as text, so 2 matches "2".
     */
    public boolean hasPendingOrder(String lockMac, int order) {
        for (LockTaskBean lockTask : new ArrayList<>(lockTasks)) {
            if (TextUtils.equals(lockTask.getLockMac(), lockMac)) {
                if (lockTask.getInstruction().isEmpty()) {
                    this.lockTasks.remove(lockTask);
                    return false;
                }
                for (LockTaskBean.InstructionBean instructionBean : lockTask.getInstruction()) {
                    if (TextUtils.equals(instructionBean.getTaskOrder(), "" + order)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any instruction for the MAC has an order other than "1" or "2";
     * TextUtils.equals is false for null, so a null order counts.
     */
    public boolean hasPendingInstruction(String lockMac) {
        for (LockTaskBean lockTask : new ArrayList<>(lockTasks)) {
            if (TextUtils.equals(lockTask.getLockMac(), lockMac)) {
                if (lockTask.getInstruction().isEmpty()) {
                    this.lockTasks.remove(lockTask);
                    return false;
                }
                for (LockTaskBean.InstructionBean instructionBean : lockTask.getInstruction()) {
                    if (!(TextUtils.equals(instructionBean.getTaskOrder(), "1") || TextUtils.equals(instructionBean.getTaskOrder(), "2"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns right after removing the instruction, so the loop over that list never continues
     * past a removal. The request gets the command from getEnumCmd of the instruction number and a
     * null callback; the result is null when nothing matches.
     */
    public LockRequestWithExtra takeInstruction(String lockMac, int taskOrder) {
        for (LockTaskBean lockTask : new ArrayList<>(lockTasks)) {
            if (TextUtils.equals(lockTask.getLockMac(), lockMac)) {
                for (LockTaskBean.InstructionBean instruction : lockTask.getInstruction()) {
                    if (TextUtils.equals(instruction.getTaskOrder(), "" + taskOrder)) {
                        lockTask.getInstruction().remove(instruction);
                        if (lockTask.getInstruction().isEmpty()) {
                            this.lockTasks.remove(lockTask);
                        }
                        return new LockRequestWithExtra(lockTask.getPid(), lockTask.getLockMac(), HereLinkEnumCmd.getEnumCmd(instruction.getInstructionNum()), instruction.getSeqNum(), instruction.getInstructionContent(), instruction.getPassword(), null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mirror of takeInstruction for orders other than "1" and "2"; the worker calls it only after
     * hasPendingInstruction returned true.
     */
    public LockRequestWithExtra takeInstructionExceptAuth(String lockMac) {
        for (LockTaskBean lockTask : new ArrayList<>(lockTasks)) {
            if (TextUtils.equals(lockTask.getLockMac(), lockMac)) {
                for (LockTaskBean.InstructionBean instruction : lockTask.getInstruction()) {
                    if (!(TextUtils.equals(instruction.getTaskOrder(), "1") || TextUtils.equals(instruction.getTaskOrder(), "2"))) {
                        lockTask.getInstruction().remove(instruction);
                        if (lockTask.getInstruction().isEmpty()) {
                            this.lockTasks.remove(lockTask);
                        }
                        return new LockRequestWithExtra(lockTask.getPid(), lockTask.getLockMac(), HereLinkEnumCmd.getEnumCmd(instruction.getInstructionNum()), instruction.getSeqNum(), instruction.getInstructionContent(), instruction.getPassword(), null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static LockTaskManager getInstance() {
        if (LockTaskManager.instance == null) {
            LockTaskManager.instance = new LockTaskManager();
        }

        return LockTaskManager.instance;
    }
}
