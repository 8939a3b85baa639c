/*
 * Wraps card power, detection, password, key and zone read/write calls, forwarding most of them to
 * the handler from SdkApi.getInstance().getAt88scXXHandler() and turning a RemoteException into -1
 * or null. Area 0 of the 102 card is handled locally instead. Reads assemble a 22-byte image
 * indexed by zone offset and prefilled with 0xFF: offsets 0–1 come from the short code, 2–9 from
 * the long code, 12–13 from the error counter block and 14–21 from the code protected block at
 * offset minus 14. Writes and erases send offset 2 to the manufacturer data and offsets 14–21 to
 * the code protected block, and return -241 for any other range. Offsets 10 and 11 are never read
 * from the card.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;
import android.util.Log;

import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.utils.ByteUtils;

public class AT88scApi
{
  /**
   * Parameter errors are reported as the negated value, -241, by write102CardZeroData and
   * earse102CardZeroData.
   */
  private static final int EPARAM = 241;
  private static final String TAG = "AT88scApi";
  
  public static int powerOn_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().powerOn_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int IccDetect_Api(int slot)
  {
    // Card detection is shared with IcApi rather than going through the AT88sc handler.
    return IcApi.IccDetect_Api(slot);
  }
  
  public static int powerDown_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().powerDown_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static byte[] icc102ReadMfrsShortCode_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102ReadMfrsShortCode_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public static byte[] icc102ReadMfrsLoneCode_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102ReadMfrsLoneCode_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public static int icc102ReadPwdErrorCount_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102ReadPwdErrorCount_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc102ReadCodeProtectedBlock_Api(int offset, int length, byte[] buffer)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102ReadCodeProtectedBlock_Api(offset, length, buffer);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static byte[] icc102ReadTestBlock_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102ReadTestBlock_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns a 10-byte window in which index i stands for zone offset 12 + i, and bytes not read
   * stay 0xFF. It returns null on a failed read or when start+length exceeds 22.
   */
  private static byte[] getSCAC_CPZ_Data(int start, int length)
  {
    byte[] result = new byte[10];
    ByteUtils.memset(result, 255, 10);
    if ((length >= 0) && (length <= 22) && (start + length <= 22))
    {
      if ((start != 12) && (start != 13))
      {
        byte[] block = new byte[length];
        // For starts other than 12 and 13, the code protected block offset is start-14 and the
        // window index is start-12. Example: start 15, length 3 reads block offset 1 and fills
        // result[3..5].
        if (icc102ReadCodeProtectedBlock_Api(start - 14, length, block) != 0)
        {
          Log.e("AT88scApi", " getSCAC_CPZ_Data ---> icc102ReadCodeProtectedBlock 3 failed");
          return null;
        }
        ByteUtils.memcpy(result, start - 12, block, 0, length);
      }
      else
      {
        // Offsets 12 and 13 lie in the error counter block, the rest follows in the code protected zone
        byte[] errorCount = new byte[2];
        if (icc102ReadErrorCountBlock_Api(errorCount) != 0)
        {
          Log.e("AT88scApi", " getSCAC_CPZ_Data ---> icc102ReadErrorCountBlock failed");
          return null;
        }
        // Example for start 12, length 4: both error counter bytes fill result[0..1], then 2 bytes
        // from block offset 0 (zone 14) fill result[2..3].
        if (start == 12)
        {
          if (length == 1)
          {
            ByteUtils.memcpy(result, errorCount, 1);
          }
          else if (length == 2)
          {
            ByteUtils.memcpy(result, errorCount, 2);
          }
          else
          {
            ByteUtils.memcpy(result, errorCount, 2);
            int rest = length - 2;
            byte[] block = new byte[rest];
            if (icc102ReadCodeProtectedBlock_Api(0, rest, block) != 0)
            {
              Log.e("AT88scApi", " getSCAC_CPZ_Data ---> icc102ReadCodeProtectedBlock 1 failed");
              return null;
            }
            ByteUtils.memcpy(result, 2, block, 0, rest);
          }
        }
        else if (start == 13)
        {
          if (length == 1)
          {
            // Start 13 takes only the second error counter byte, at result[1]. Any remaining bytes
            // come from block offset 0 and land at result[2], which is zone offset 14.
            ByteUtils.memcpy(result, 1, errorCount, 1, 1);
          }
          else
          {
            ByteUtils.memcpy(result, 1, errorCount, 1, 1);
            int rest = length - 1;
            byte[] block = new byte[rest];
            if (icc102ReadCodeProtectedBlock_Api(0, rest, block) != 0)
            {
              Log.e("AT88scApi", " getSCAC_CPZ_Data ---> icc102ReadCodeProtectedBlock 2 failed");
              return null;
            }
            ByteUtils.memcpy(result, 2, block, 0, rest);
          }
        }
      }
      return result;
    }
    return null;
  }
  
  /**
   * Returns a 10-byte window indexed directly by zone offset 0–9, prefilled with 0xFF. The short
   * code covers offsets 0–1 and the long code starts at offset 2. A start of 10 or more leaves the
   * whole window 0xFF.
   */
  private static byte[] get102FZ_IZ_Data(int start, int length)
  {
    byte[] result = new byte[10];
    ByteUtils.memset(result, 255, 10);
    if (start < 2)
    {
      byte[] shortCode = icc102ReadMfrsShortCode_Api();
      if (shortCode == null)
      {
        Log.e("AT88scApi", " get102FZ_IZ_Data ---> icc102ReadMfrsShortCode failed");
        return null;
      }
      if (start == 0) {
        ByteUtils.memcpy(result, shortCode, 2);
      } else if (start == 1) {
        ByteUtils.memcpy(result, 1, shortCode, 1, 1);
      }
      // Example: start 0, length 5 gives end 5, so 3 long code bytes fill result[2..4] after the 2
      // short code bytes.
      int end = start + length;
      if (end > 2)
      {
        byte[] longCode = icc102ReadMfrsLoneCode_Api();
        if (longCode == null)
        {
          Log.e("AT88scApi", " get102FZ_IZ_Data ---> icc102ReadMfrsLoneCode failed");
          return null;
        }
        ByteUtils.memcpy(result, 2, longCode, 0, end - 2);
      }
    }
    else if ((start >= 2) && (start < 10))
    {
      byte[] longCode = icc102ReadMfrsLoneCode_Api();
      if (longCode == null)
      {
        Log.e("AT88scApi", " get102FZ_IZ_Data ---> icc102ReadMfrsLoneCode failed");
        return null;
      }
      // The copy always begins at long code byte 0 and result[2], whatever start is. Bytes before
      // start are therefore filled too, up to start+length-1; with start 4 and length 3,
      // result[2..6] is written.
      ByteUtils.memcpy(result, 2, longCode, 0, start + length - 2);
    }
    return result;
  }
  
  /**
   * Builds the 22-byte zone 0 image, indexed by zone offset and prefilled with 0xFF. It reads
   * offsets below 10 through get102FZ_IZ_Data and offsets from 12 through getSCAC_CPZ_Data. It
   * returns null when any card read fails.
   */
  private static byte[] get102CardZeroAreaData(int start, int length)
  {
    byte[] result = new byte[22];
    ByteUtils.memset(result, 255, 22);
    if (start < 10)
    {
      int end = start + length;
      if (end < 10)
      {
        byte[] data = get102FZ_IZ_Data(start, length);
        if (data == null) {
          return null;
        }
        ByteUtils.memcpy(result, start, data, start, length);
      }
      else
      {
        // A range that reaches offset 10 is clipped to the first zone's end. Example: start 8,
        // length 8 reads 2 bytes here (offsets 8–9), and the check below then reads offsets 12–15
        // with count 4.
        int count = 10 - start;
        byte[] data = get102FZ_IZ_Data(start, count);
        if (data == null) {
          return null;
        }
        ByteUtils.memcpy(result, start, data, start, count);
      }
      if (end > 12)
      {
        // count equals end minus 12, so the second read covers offset 12 up to end-1. It skips
        // offsets 10 and 11, which stay 0xFF.
        int count = length - 12 + start;
        byte[] data = getSCAC_CPZ_Data(12, count);
        if (data == null) {
          return null;
        }
        ByteUtils.memcpy(result, 12, data, 0, count);
      }
    }
    else if ((start > 9) && (start < 12))
    {
      if (length + start > 12)
      {
        int count = length - 12 + start;
        byte[] data = getSCAC_CPZ_Data(12, count);
        if (data == null) {
          return null;
        }
        ByteUtils.memcpy(result, 12, data, 0, count);
      }
    }
    else if ((start >= 12) && (start < 22))
    {
      // An out-of-range length returns the all-0xFF image rather than null, so
      // icc102ReadAppArea_Api still reports success.
      if ((length < 0) || (start + length > 22)) {
        return result;
      }
      byte[] data = getSCAC_CPZ_Data(start, length);
      if (data == null) {
        return null;
      }
      // The window from getSCAC_CPZ_Data already places each byte at zone offset minus 12, so
      // copying from index 0 to result[12] keeps the offsets aligned. Example: start 15, length 3
      // copies 6 bytes, and only result[15..17] carry card data.
      ByteUtils.memcpy(result, 12, data, 0, length - 12 + start);
    }
    return result;
  }
  
  /**
   * Area 0 is read from the locally built image, area 1 or 2 goes to the remote handler, and any
   * other area returns -1.
   */
  public static int icc102ReadAppArea_Api(int area, int offset, int length, byte[] buffer)
  {
    if (area == 0)
    {
      byte[] zoneData = get102CardZeroAreaData(offset, length);
      if (zoneData != null)
      {
        // Copies image bytes offset..offset+length-1 into buffer starting at index 0, so buffer[0]
        // corresponds to zone offset offset.
        ByteUtils.memcpy(buffer, 0, zoneData, offset, length);
        return 0;
      }
    }
    else if ((area == 1) || (area == 2))
    {
      try
      {
        return SdkApi.getInstance().getAt88scXXHandler().icc102ReadAppArea_Api(area, offset, length, buffer);
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
    }
    return -1;
  }
  
  public static int icc102WriteCardMfrsData_Api(byte[] data)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102WriteCardMfrsData_Api(data);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc102WriteTestBlock_Api(byte[] data)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102WriteTestBlock_Api(data);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc102WriteCodeProtectedBlock_Api(int offset, int length, byte[] data)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102WriteCodeProtectedBlock_Api(offset, length, data);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc102WriteAppArea_Api(byte area, byte offset, byte[] data)
  {
    try
    {
      if (area == 0)
      {
        // Area 0 writes are validated and split locally, with the length taken from data.length.
        // Other areas are passed to the handler unchanged.
        return write102CardZeroData(offset, data.length, data);
      }
      return SdkApi.getInstance().getAt88scXXHandler().icc102WriteAppArea_Api(area, offset, data);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  /**
   * Returns 0 on success, the card call's nonzero result on a failed write, or -241 for an
   * unsupported range.
   */
  private static int write102CardZeroData(int offset, int length, byte[] data)
  {
    if (offset == 2)
    {
      // Offset 2 accepts only a full 8-byte write, which goes to the manufacturer data as one
      // block.
      if (length != 8) {
        return -241;
      }
      byte[] block = new byte[8];
      ByteUtils.memcpy(block, data, length);
      int result = icc102WriteCardMfrsData_Api(block);
      if (result != 0) {
        return result;
      }
    }
    else
    {
      // Other writes must start at offsets 14–21, carry 0 to 8 bytes and end at or before 22.
      // Example: offset 16, length 4 writes block offset 2 of the code protected block.
      if ((offset >= 22) || (offset <= 13)) {
        return -241;
      }
      if ((length + offset > 22) || (length > 8) || (length < 0)) {
        return -241;
      }
      byte[] block = new byte[length];
      ByteUtils.memcpy(block, data, length);
      int result = icc102WriteCodeProtectedBlock_Api(offset - 14, length, block);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }
  
  public static int icc102VerifyPwd_Api(byte[] password)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102VerifyPwd_Api(password);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc102UpdatePwd_Api(byte[] password)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102UpdatePwd_Api(password);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc102CheckCardType_Api(byte[] buffer)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc102CheckCardType_Api(buffer);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int GetEzKey(int area, int index, byte[] key)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().GetEzKey(area, index, key);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int Verify102EzKey_Api(int area, int index, byte[] key)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().Verify102EzKey_Api(area, index, key);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int EarseEzData_Api(int area, int offset, int length)
  {
    try
    {
      if (area == 0)
      {
        return earse102CardZeroData(offset, length);
      }
      return SdkApi.getInstance().getAt88scXXHandler().EarseEzData_Api(area, offset, length);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  /**
   * Erasing writes 0xFF bytes through the same write calls used for zone 0 data.
   */
  private static int earse102CardZeroData(int offset, int length)
  {
    // Offsets 2–9 always overwrite the whole 8-byte manufacturer data with 0xFF, whatever the
    // offset and length are.
    if ((offset < 10) && (offset > 1))
    {
      int end = offset + length;
      if (end <= 13)
      {
        byte[] block = new byte[8];
        ByteUtils.memset(block, 255, 8);
        int result = icc102WriteCardMfrsData_Api(block);
        if (result != 0) {
          return result;
        }
      }
      else if (end > 13)
      {
        byte[] block = new byte[8];
        ByteUtils.memset(block, 255, 8);
        int result = icc102WriteCardMfrsData_Api(block);
        if (result != 0) {
          return result;
        }
        // When the range goes past 13, the part beyond offset 14 is also erased from block offset
        // 0. Example: offset 4, length 12 gives end 16 and erases 2 code protected bytes.
        end -= 14;
        byte[] protectedBlock = new byte[end];
        ByteUtils.memset(protectedBlock, 255, end);
        result = icc102WriteCodeProtectedBlock_Api(0, end, protectedBlock);
        if (result != 0) {
          return result;
        }
      }
    }
    else
    {
      // Offsets 0, 1 and 10–13 reach this branch and are rejected with -241, the same as offsets
      // of 22 or more.
      if ((offset >= 22) || (offset <= 13)) {
        return -241;
      }
      if (length + offset > 22) {
        return -241;
      }
      byte[] block = new byte[length];
      ByteUtils.memset(block, 255, length);
      // Example: offset 18, length 3 fills block offsets 4–6 of the code protected block with
      // 0xFF.
      int result = icc102WriteCodeProtectedBlock_Api(offset - 14, length, block);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }
  
  public static int icc102ReadErrorCountBlock_Api(byte[] buffer)
  {
    try
    {
      // getSCAC_CPZ_Data reads zone offsets 12 and 13 through this call, from a 2-byte buffer.
      return SdkApi.getInstance().getAt88scXXHandler().icc102ReadErrorCountBlock_Api(buffer);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc1608Read_Api(byte area, byte offset, byte[] buffer)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc1608Read_Api(area, offset, buffer);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc1608Write_Api(byte area, byte offset, byte[] data)
  {
    try
    {
      // The handler method called here is icc1608Write, without the _Api suffix that the other
      // forwarded calls use.
      return SdkApi.getInstance().getAt88scXXHandler().icc1608Write(area, offset, data);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc1608VerifyKey_Api(byte index, byte[] key, byte mode)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc1608VerifyKey_Api(index, key, mode);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc1608SelectUserArea_Api(byte area)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc1608SelectUserArea_Api(area);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc1608Certify_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc1608Certify_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int icc1608CheckCardType_Api(byte[] buffer)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().icc1608CheckCardType_Api(buffer);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int Get1608ConfigZoneData(int offset, int length, byte[] buffer)
  {
    try
    {
      return SdkApi.getInstance().getAt88scXXHandler().Get1608ConfigZoneData(offset, length, buffer);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
}
