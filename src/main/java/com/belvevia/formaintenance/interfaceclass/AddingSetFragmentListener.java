package com.belvevia.formaintenance.interfaceclass;

import android.os.Bundle;

/**
 * Callbacks a host gives to its setting fragments; the fragments call back into the host through
 * it.
 */
public interface AddingSetFragmentListener {
    /**
     * 编辑修改的内容和价格
     *
     * @param type    1 修改，2 清空
     * @param content 数据
     */
    void editContent(int type, String content);

    /**
     * Carries an int id with a Bundle of parameters, so that one method serves every destination.
     */
    void jump_getparam(int id, Bundle param);

    void clearLast();
}
