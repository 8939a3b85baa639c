package com.melmerio.base.interfaces;

/**
 *
 * 类功能描述：数据的转化接口
 */
public interface DataParser {
	
	/**
	 * 此函数的作用表单和bean的转化，供其它组件套件来调用
	 */
	public void Bean2Form(Object args);
	
	/**
	 * 验证数据有效性
	 * @return  <0错误 
	 */
	public int Verify();
	
	/**
	 * 表单的数据生成bean
	 */
	public void Form2Bean(Object args);
}
