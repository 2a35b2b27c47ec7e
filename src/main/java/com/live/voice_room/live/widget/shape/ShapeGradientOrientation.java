package com.live.voice_room.live.widget.shape;

/**
 * 图形shape代码中的，渐变方向
 */
public enum ShapeGradientOrientation {
    /**从右上到左底*/
    TR_BL,
    /**从右往左*/
    RIGHT_LEFT,
    /**从右下到左上*/
    BR_TL,
    /**从下往上*/
    BOTTOM_TOP,
    /**从左底到右上*/
    BL_TR,
    /**从左往右*/
    LEFT_RIGHT,
    /**从左上到右底*/
    TL_BR,
    /**从上往下*/
    TOP_BOTTOM
}
