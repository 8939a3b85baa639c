package com.melmerio.base.interfaces;

import java.io.Serializable;

/**
 * 类功能描述：数据bean  接口
 */
public interface Bean extends Serializable{

}
