/*
 * Maps each image-upload kind to the int code that getType returns.
 */
package zalvivex.com.enums;

/**
 * 上传图片类型: 1 头像, 2 房间图片(封面、议程图)
 */
public enum UpLoadImgEnum {
    IMG_TYPE(1),
    ROOM_IMG_TYPE(2);

    private final int type;

    UpLoadImgEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
