package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.JFun;

/**
 * Thin wrappers over JFun native calls. Arguments and return values are passed through unchanged.
 */
public class JBigEnc {

    /**
     * 功    能：根据编码数据生成BMP图形
     * 参    数：@param:
     *              EncImage--被处理的数据
     *              BmpImage--生成的图形数据
     * 返 回 值：@return:  形成图形的长度
     * */
    public static int ToMakeBimap_Api(byte[] EncImage,byte[] BmpImage){
        // Returns the native result directly, as the length of the image.
        return JFun.ToMakeBimap_jni(EncImage,BmpImage);
    }

    /**
     * 功能：把图形数据编码成JBIG数据类型
     * 参数：
     *      ImageData:被处理的图片数据
     *      ImageSize:图片大小
     *      EncData:生成JBIG类型数据
     *      Area:指定编码的范围
     * 返回值：
     *      编码的数据大小
     * */
    public static int JBIGEncode_Api(byte[] ImageData,int ImageSize,byte[] EncData,byte[] Area)
    {
        return JFun.JBIGEncode_jni(ImageData, ImageSize, EncData, Area);
    }

    /**
     * 功能：JBIG数据的解码函数
     * 参数：@param:
     *      Encdata:编码数据
     *      Encdatalen:编码数据长度
     *      BmpOutData:解码生成的数据
     *      Ximage:
     *      Yimage:
     *      Area:指定编码区域
     * 返回值：
     *     0 成功
     * */
    public static int JBIGMemDecode_Api(byte[] Encdata,int Encdatalen,byte[]BmpOutData,byte[] Ximage,byte[] Yimage,byte[] Area)
    {
        // The return value comes straight from the native decoder, where 0 means success.
        return JFun.JBIGMemDecode_jni(Encdata, Encdatalen, BmpOutData, Ximage, Yimage, Area);
    }
}
