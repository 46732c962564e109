/*
 * A lock's pending task list with nested instruction entries whose values, including seqNum and
 * taskOrder, are all kept as strings.
 */
package link.here.btprotocol.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A lock's pending tasks from task/get.
 */
public class LockTaskBean {
    private String lockMac;
    private String pid;
    /**
     * Starts as an empty list, so a bean made with new never gives null here; getInstruction
     * returns this same list, so changes made by callers show in the bean.
     */
    private List<InstructionBean> instruction = new ArrayList<>();

    public String getLockMac() {
        return lockMac;
    }

    public String getPid() {
        return pid;
    }

    public List<InstructionBean> getInstruction() {
        return instruction;
    }

    public static class InstructionBean {
        private String taskOrder;
        private String instructionNum;
        private String seqNum;
        private String instructionContent;
        private String password;

        public String getTaskOrder() {
            return taskOrder;
        }

        public String getInstructionNum() {
            return instructionNum;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public String getInstructionContent() {
            return instructionContent;
        }

        public String getPassword() {
            return password;
        }
    }
}
