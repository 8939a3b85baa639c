/*
 * Converts the Num and Index bytes to and from a 4-byte array. The String table and the FstIndex
 * array are reachable only through their getters and setters and are not part of the byte form.
 * toBytes writes Num at 0 and Index at 1, then adds two zero bytes to reach the 4 bytes reported
 * by size(). toBean reads only offsets 0 and 1, so any array of 2 or more bytes is accepted.
 */
package com.melmerio.trans.api.struct;

import com.melmerio.base.interfaces.StructInterface;

public class PinYinGroup implements StructInterface {
		private byte Num;
		
		private byte Index;
		
		/**
		 * Ten rows of ten bytes each, allocated up front so the getter does not return null before
		 * a setter is called.
		 */
		private byte[][] String=new byte[10][10];
		
		/**
		 * Ten slots whose elements stay null until set.
		 */
		private Addr[] FstIndex = new Addr[10];
		
		


		public PinYinGroup(){
			
		}
		public byte getNum() {
			return Num;
		}

		public void setNum(byte num) {
			Num = num;
		}

		public byte getIndex() {
			return Index;
		}

		public void setIndex(byte index) {
			Index = index;
		}

		public byte[][] getString() {
			return String;
		}

		public void setString(byte[][] string) {
			String = string;
		}

		public Addr[] getFstIndex() {
			return FstIndex;
		}

		public void setFstIndex(Addr[] fstIndex) {
			FstIndex = fstIndex;
		}

		@Override
		public byte[] toBytes() {
			byte[] bytes=new byte[size()];
			
			//冲数据开始复制
			int desPos=0;
			int srcPos=0;
			int length=0;
			
			byte[] NumTo=new byte[]{Num};
			desPos=0+length;
			srcPos=0;
			length=NumTo.length;
			System.arraycopy(NumTo, srcPos, bytes, desPos, length);
			
			byte[] IndexTo=new byte[]{Index};
			desPos=desPos+length;
			srcPos=0;
			length=IndexTo.length;
			System.arraycopy(IndexTo, srcPos, bytes, desPos, length);
			
			
			//#pragma align
			int align=4;
			desPos=desPos+length;
			// After two bytes desPos is 2, so 4 - 2 % 4 = 2 zero bytes are copied at offsets 2 and
			// 3.
			if(desPos%align!=0){
				byte[] alignTo=new byte[align-desPos%align];
				srcPos=0;
				length=alignTo.length;
				System.arraycopy(alignTo, srcPos, bytes, desPos, length);
				desPos=desPos+length;
			}
			//复制结束
			return bytes;
		}

		@Override
		public void toBean(byte[] bytes) {
			//拆数据开始
			byte [] NumBytes =new byte[1];
			System.arraycopy(bytes, 0, NumBytes, 0, NumBytes.length);
			Num=NumBytes[0];
			
			byte [] IndexBytes =new byte[1];
			int IndexOff = 0 + NumBytes.length;
			System.arraycopy(bytes, IndexOff, IndexBytes, 0, IndexBytes.length);
			Index=IndexBytes[0];
			
			//拆数据结束
		}
		
		@Override
		public int size() {
			return 4;
		}


	}
