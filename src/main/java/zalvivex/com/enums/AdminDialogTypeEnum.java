/*
 * Maps each dialog mode to the int code that getType returns.
 */
package zalvivex.com.enums;

/**
 * UserAdminDialog 类型: 1 房主管理听众/发言人, 2 只查看用户信息
 */
public enum AdminDialogTypeEnum {
    ADMIN_AUDIENCE(1),
    SEE_USER_INFO(2);

    private final int type;

    AdminDialogTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
