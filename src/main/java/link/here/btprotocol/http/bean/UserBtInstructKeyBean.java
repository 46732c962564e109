package link.here.btprotocol.http.bean;

/**
 * A lock instruction issued by the platform.
 */
public class UserBtInstructKeyBean {
    private String instructionContent;
    private String seqNum;

    public String getInstructionContent() {
        return instructionContent;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
