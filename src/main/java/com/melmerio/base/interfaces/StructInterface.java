package com.melmerio.base.interfaces;

/**
 * 类功能描述：结构体 接口
 */
public interface StructInterface  {
	/**
	 * 类功能描述：结构体 接口 生成bytes数组供发送用
	 * @return byte[]
	 */
	public byte[] toBytes();
	
	/**
	 * 类功能描述：结构体 接口 将数据转为结构体
	 * @param data 该数据的缓冲区
	 */
	public void toBean(byte[] data);
	/**
	 * 获取此数据的大小
	 * @return size
	 */
	public int size();
}
