/*
 * Turns one integer key code into another through a fixed table; the class keeps no state, so one
 * instance can serve any number of calls.
 */
package com.melmerio.keyboard;

public class KeyConverter {

	// Maps platform key codes to the terminal's key values; unknown codes pass through unchanged.
	public int keyConverter(int key){
		
		int keyValue = key;
		// Each case overwrites the copy and breaks, e.g. 4 becomes 123; 42 has a case but maps to
		// itself.
		switch(key){
		case 4: 
			keyValue = 123;
			break;
		case 5: 
			keyValue = 7;
			break;
		case 6: 
			keyValue = 11;
			break;
		case 21: 
			keyValue = 24;
			break;
		case 42: 
			keyValue = 42;
			break;
		case 56: 
			keyValue = 0;
			break;
		case 58: 
			keyValue = 35;
			break;
		case 66: 
			keyValue = 125;
			break;
		case 67: 
			keyValue = 124;
			break;
		case 112: 
			keyValue = 9;
			break;
		case 113: 
			keyValue = 5;
			break;
		case 114: 
			keyValue = 32;
			break;
		case 115: 
			keyValue = 20;
			break;
		case 116: 
			keyValue = 21;
			break;
		case 117: 
			keyValue = 8;
			break;
		case 119: 
			keyValue = 12;
			break;
		case 121: 
			keyValue = 3;
			break;
		case 135: 
			keyValue = 10;
			break;
		case 136: 
			keyValue = 6;
			break;
		case 141: 
			keyValue = 25;
			break;
		// 229 falls through to 232's branch, so 56, 229 and 232 all yield 0.
		case 229:
		case 232: 
			keyValue = 0;
			break;
		case 1131: 
			keyValue = 2;
			break;
		}
		
		return keyValue;
		
	}
}
