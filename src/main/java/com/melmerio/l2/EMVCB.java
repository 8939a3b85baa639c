/*
 * Callbacks invoked by EMV's private forwarders and GetHolderPwd once an implementation is
 * registered with EMV.setCallback.
 */
package com.melmerio.l2;

public interface EMVCB {
	

	public int WaitAppSel(int tryCnt,byte[] tryList,int listNum);
	
    public void IoCtrl(int type,byte[] tag91);
   
    public int HandleBeforeGPO();
    
	public int InputAmt(byte[] authnum,byte[] Amt_cash);	
	public int GetSignature() ;
	
	/**
	 * Used only when EMV's PIN-input flag is set: the online variant receives a null buffer, and
	 * the offline variant gets no buffer at all.
	 */
	public int GetOnlineHolderPwd(int minlen,int maxlen,byte[] pwd);
	
	public int GetOfflineHolderPwd(int minlen,int maxlen);
	public int GetHolderPwd(int isOnline,int tryFlag,byte[] RandOut);
	
	public void GetAllAmt(byte[] tlvList,int cash,byte[] tag81,byte[] tag71);
	
	 public void AdviceProc();
	
	 public int ReferProc();
	 public void VerifyPINOK();  
	
}
