package com.belvevia.formaintenance.interfaceclass;

/**
 * @description 图片改变
 */
public interface ListImageChange {
    /**
     * Removes the image at the given list position.
     */
    void remove(int pos);
    /**
     * 显示大图
     * @param Pos
     */
    void showImage(int Pos);
}
