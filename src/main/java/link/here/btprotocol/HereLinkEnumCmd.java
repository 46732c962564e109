/*
 * Maps each lock command to its two-character code string, which HereLinkAPI uses to tag requests
 * and to pick per-command behavior such as the CMD_71 queue and longer task values. getEnumCmd
 * resolves a received code back to its constant.
 */
package link.here.btprotocol;

import android.text.TextUtils;

/**
 * 指令集负载说明枚举
 */
public enum HereLinkEnumCmd {

    CMD_A0("A0"),
    CMD_A1("A1"),

    CMD_01("01"),
    CMD_04("04"),
    CMD_06("06"),
    CMD_07("07"),
    CMD_08("08"),  //获取固件版本号
    CMD_09("09"),
    CMD_0A("0A"),

    CMD_10("10"),
    CMD_11("11"),
    CMD_12("12"),
    CMD_13("13"),

    CMD_31("31"),
    CMD_33("33"),
    CMD_34("34"),
    CMD_35("35"),
    CMD_36("36"),

    CMD_39("39"),
    CMD_3A("3A"),
    CMD_3B("3B"),

    CMD_41("41"),
    CMD_42("42"),
    CMD_43("43"),
    CMD_44("44"),
    CMD_45("45"),

    CMD_71("71"),
    CMD_72("72"),
    CMD_73("73"),
    CMD_74("74"),
    CMD_75("75"),
    CMD_76("76"),  //锁信息获取


    CMD_EA("EA"),
    CMD_EB("EB"),
    CMD_EC("EC"),
    CMD_ED("ED"),
    CMD_EE("EE"),
    CMD_EF("EF"),
    ;

    /**
     * Codes are stored upper-case and compared case-sensitively, so "0a" matches no constant.
     */
    private String cmd;
    private HereLinkEnumCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    // 同时接受带"0x"前缀的指令码
    public static HereLinkEnumCmd getEnumCmd(String cmd) {
        // Linear scan over values(): "0A" and "0x0A" both return CMD_0A, while null, "0X0A" or an
        // unknown code fall through to null.
        for (HereLinkEnumCmd theCmd : HereLinkEnumCmd.values()) {
            if (TextUtils.equals(cmd,theCmd.getCmd())) {
                return theCmd;
            } else if (TextUtils.equals(cmd, "0x" + theCmd.getCmd())) {
                return theCmd;
            }
        }
        return null;
    }
}
