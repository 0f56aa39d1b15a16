/*
 * Maps each room phase to its int code, which getType returns.
 */
package zalvivex.com.enums;

/**
 * 房间状态: 0 已创建未开始, 1 进行中, 2 已结束
 */
public enum RoomStateEnum {
    CREATED(0),
    STARTING(1),
    END(2);

    private final int type;

    RoomStateEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
