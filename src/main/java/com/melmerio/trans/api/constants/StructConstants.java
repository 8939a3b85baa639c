/*
 * One shared, mutable communication parameter object, created when the class loads.
 */
package com.melmerio.trans.api.constants;

import com.melmerio.trans.api.struct.CommParaStruc;

public class StructConstants {

    public static CommParaStruc G_CommPara = new CommParaStruc();      //通讯参数;
}
