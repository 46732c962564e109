package here.link.rpv.utils;

/**
 * 活体动作。名字与人脸检测结果 faceActionMap 的键相同，序号与 HerelinkFaceActivity 的 handler 消息相同。
 */
public enum ActFaceEnum {
    EyeBlink(1),
    MouthAh(2),
    HeadPitch(3),
    HeadYaw(4);

    private final int index;

    ActFaceEnum(int index) {
        this.index = index;
    }

    /** The action with this index (1 to 4), or null. */
    public static ActFaceEnum getIndexStateEnum(int index) {
        for (ActFaceEnum act : values()) {
            if (act.index == index) {
                return act;
            }
        }
        return null;
    }
}
