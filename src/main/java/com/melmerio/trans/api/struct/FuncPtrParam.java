/*
 * An empty struct: size() is 0, toBytes returns a zero-length array, and toBean reads nothing from
 * the buffer.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

/**
 * 
 * 函数指针公共类
 * 
 */
public class FuncPtrParam implements StructInterface
{
	@Override
	public byte[] toBytes() 
	{
		return new byte[size()];
	}

	@Override
	public int size()
	{
		return 0;
	}

	@Override
	public void toBean(byte[] buf)
	{
	}
}
