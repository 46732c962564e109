package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to a lock instruction request: the instruction the lock runs
 * (command number, sequence number and sealed content, as a lock task carries them).
 */
public class InstructionLockHttpBean {
    private String instructionNum;
    private String seqNum;
    private String instructionContent;

    public String getInstructionNum() {
        return instructionNum;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getInstructionContent() {
        return instructionContent;
    }
}
