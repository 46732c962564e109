package link.here.btprotocol.http.bean;

/**
 * Reply of lock/cpu/set/secret; instructionStatus "0" means nothing is to be sent.
 */
public class UserLockCPUSetSecret {
    private String instructionStatus;
    private String instructionContent;
    private String seqNum;

    public String getInstructionStatus() {
        return instructionStatus;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
