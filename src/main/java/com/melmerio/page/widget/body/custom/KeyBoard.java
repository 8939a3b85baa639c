/*
 * Draws a PIN entry pad and turns taps into a masked PIN string for a listener. onSizeChanged lays
 * out a message line, an optional amount line, a row of password boxes and a 3×4 key grid, and
 * onDraw paints them from those rectangles. The digits 0–9 are shuffled once in init, so the digit
 * on each key changes between instances. onTouchEvent maps a release to a key, updates KEYVALUE
 * and inputCount together, and reports the input through OnKeyBoardClickListener. Layout must run
 * before drawing, because the rectangles are only filled in onSizeChanged.
 */
package com.melmerio.page.widget.body.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melmerio.trans.api.SystemApi;
import com.melmerio.utils.CommonConvert;

import java.security.SecureRandom;
import java.util.Random;

public class KeyBoard extends View implements IKeyBoard{
	private static final String TAG = "KeyBoard";
	/**
	 * Twelve key cells in row-major order, three per row; touch code numbers them from 1, so key k
	 * uses keyRectFs[k-1].
	 */
	private RectF[] keyRectFs;
	/**
	 * One rectangle per PIN digit; each holds a dot once a digit is entered.
	 */
	private RectF[] keyIn;
	/**
	 * Shuffled digits: keys 1–9 show number[1..9] and key 11 shows number[0].
	 */
	private int[] number;
	private float width;
	private float height;
	private Paint paint;
	/**
	 * -1 when idle, 0 for a touch outside every key, otherwise the 1-based key index.
	 */
	private int down;
	private int white;
	private int gray;
	private int black;
	
	/**
	 * Digits entered so far; kept at no more than keyLen characters and cleared after key 12.
	 */
	private String KEYVALUE = "";
	private final String KEY_CLEAR = "<";
	private final String KEY_DEL = "C";
	private final String KEY_ENTER = "确认";
	private final String KEY_CANCEL = "取消";
	private int countBtn = 12;
	private int rows = 4;
	private int cell = 3;
	private int keyLen = 6;
	private byte[] delBuf = CommonConvert.hexStringToByte(delBitmapHex);
	private Bitmap delBitmap = BitmapFactory.decodeByteArray(delBuf, 0, delBuf.length);
	/**
	 * Count of masked dots drawn, kept in step with the length of KEYVALUE.
	 */
	private int inputCount = 0;
	public int getKeyLen() {
		return keyLen;
	}

	/**
	 * Reallocates keyIn with null entries; they are filled only by the next onSizeChanged, so
	 * onDraw must not run before a layout pass.
	 */
	@Override
	public void setKeyLen(int keyLen) {
		this.keyLen = keyLen;
		keyIn = new RectF[keyLen];
	}


	private String amount = "";
	private String dispMsg = "";
	public String getDispMsg() {
		return dispMsg;
	}

	@Override
	public void setDispMsg(String dispMsg) {
		this.dispMsg = dispMsg;
	}


	
	
	private boolean isBeep = false;

	public boolean isBeep() {
		return isBeep;
	}

	public void setBeep(boolean isBeep) {
		this.isBeep = isBeep;
	}

	private boolean dispAmount = true;
	
	private boolean dispPwdInfo = true;
	
	public boolean isDispPwdInfo() {
		return dispPwdInfo;
	}

	public void setDispPwdInfo(boolean dispPwdInfo) {
		this.dispPwdInfo = dispPwdInfo;
	}

	public boolean isDispAmount() {
		return dispAmount;
	}

	@Override
	public void setDispAmount(boolean dispAmount) {
		this.dispAmount = dispAmount;
	}

	private boolean dispPwdBox = true;



	public boolean isDispPwdBox() {
		return dispPwdBox;
	}

	@Override
	public void setDispPwdBox(boolean dispPwdBox) {
		this.dispPwdBox = dispPwdBox;
	}
	
	private int textSize;
	private int textMsgSize;
	private RectF textRectFs;
	private RectF amountRectFs;

	public String getAmount() {
		return amount;
	}


	@Override
	public void setAmount(String amount) {
		this.amount = amount;
	}

	private int gmin = 0;
	
	private int gmax = 0;
	
	private Context gContext = null;
	
	
	

	public KeyBoard(Context context) {
		super(context);
		this.gContext = context;
		init();
	}

	public KeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gContext = context;
		init();
	}

	public KeyBoard(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.gContext = context;
		init();
	}
	/**
	 * When either static size is nonzero, both replace the size measured by the parent.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if ((BWScreenWidth != 0) || (BWScreenHeight != 0))
		{
			setMeasuredDimension(BWScreenWidth, BWScreenHeight);
		}
	}
	/**
	 * Writes static fields, so the size applies to every KeyBoard instance, including ones already
	 * created.
	 */
	public void setWidthHeight(int w,int h)
	{
		BWScreenHeight = h;
		BWScreenWidth = w;
	}
	private static int BWScreenWidth;
	private static int BWScreenHeight;
	/**
	 * Splits the height into units of boardHeight, and each key row gets 1.4 units. For example,
	 * h=960 with an amount gives boardHeight=860/8.6=100, pwdTopOffect=200 and keyTopOffect=400.
	 * That leaves 560 for the keys, so each row is 140 tall and textSize is 56.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float pdWidth = 100;
		float keyTopOffect = 0;
		this.width = (float) w;
		float boardWidth = width-pdWidth;
		boolean disp1Rows = false;
		// The amount line's visibility follows only whether amount is empty, so this overrides any
		// earlier setDispAmount call.
		if("".equals(amount)) {
			dispAmount = false;
		}else {
			dispAmount = true;
		}

		if(dispAmount) {
			disp1Rows = true;
		}

		float boardHeight;
		if(disp1Rows) {
			// With an amount there are three one-unit lines plus four 1.4-unit key rows: 3 + 5.6 =
			// 8.6 units after 100px of padding.
			boardHeight = (float) ((h-100)/(rows*1.4+3));
		}else {
			boardHeight = (float) ((h-100)/(rows*1.4+2));
		}

		// password boxes sit below the message line and the optional amount line
		float pwdTopOffect = boardHeight;
		if(dispAmount) {
			pwdTopOffect += boardHeight;
		}
		keyTopOffect = (int) boardHeight;
		if(dispPwdBox) {
			// The 100px added here equals the padding subtracted above, so the key area stays
			// exactly rows*1.4 units tall.
			keyTopOffect = (int) ((int) pwdTopOffect + boardHeight + 100);
		}
		this.height = h - keyTopOffect;
		textSize = (int) (height/10);
		textMsgSize = textSize;
		textRectFs = new RectF(0,0,width,boardHeight);
		amountRectFs = new RectF(0,boardHeight,width,2*boardHeight);
		if(dispPwdBox) {
			int topOffect = 50;
			for(int i = 0;i<keyLen;i++) {
				// i/keyLen is always 0 and (i+keyLen)/keyLen always 1, so every box is one unit
				// tall at pwdTopOffect+50. The left edge has 10 more than the right-edge offset,
				// leaving a 10px gap. For example, width 720 and keyLen 6 give 103.3px slots, and
				// box 0 spans 60 to 153.3.
				keyIn[i] = new RectF(10 + topOffect+((i%keyLen)*boardWidth)/keyLen , pwdTopOffect + topOffect+((i/keyLen)*boardHeight), topOffect+(((i%keyLen) +1)*boardWidth)/keyLen , pwdTopOffect + topOffect+(((i+keyLen)/keyLen)*boardHeight));
			}
		}
		for(int i = 0;i<countBtn;i++) {
			// Column i%cell and row i/cell; ((i+cell)/cell) is row+1, giving the bottom edge.
			keyRectFs[i] = new RectF((i%cell) * width/cell, keyTopOffect + (i / cell) * height/rows, ((i%cell) + 1) * width/cell, keyTopOffect + ((i+cell) / cell) * height/rows);
		}
	}

	private void init() {
		
		paint = new Paint();
		paint.setAntiAlias(true);
		down = -1;
		keyRectFs = new RectF[countBtn];
		keyIn = new RectF[keyLen];
		white = Color.parseColor("#f8f7fa");
		gray = Color.parseColor("#939393");
		black = Color.parseColor("#3b3b3b");
		KEYVALUE = "";
		inputCount = 0;
		// The shuffle happens only here, so the digit layout stays fixed for the life of the view.
		number = getRandomNum();

	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(white);
		if(dispPwdBox) {
			for(int i=1;i<=keyLen;i++) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.parseColor("#ffffff"));
				canvas.drawRect(keyIn[i-1], paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.parseColor("#939393"));
				canvas.drawRect(keyIn[i-1], paint);
			}
		}
		for (int i = 1; i <= countBtn; i++) {
				// Keys 10 (delete) and 12 (confirm) get a slightly darker fill than the digit
				// keys.
				if(i!= 12&& i != 10) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.parseColor("#ffffff"));
					canvas.drawRect(keyRectFs[i-1], paint);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.parseColor("#f6f5fa"));
					canvas.drawRect(keyRectFs[i-1], paint);
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.parseColor("#939393"));
				canvas.drawRect(keyRectFs[i-1], paint);
				paint.setColor(black);
				// Loop index i is 1-based, so key i shows number[i] while its rectangle is
				// keyRectFs[i-1].
				if(i<=9) {
					drawText(canvas,number[i]+"",keyRectFs[i-1],textSize);
				}
				if (i == 10) {
					drawBitmap(canvas,delBitmap,keyRectFs[i-1],textSize);
				} else if (i == 11) {
					drawText(canvas,number[0]+"",keyRectFs[i-1],textSize);
				} else if (i == 12) {
					drawText(canvas, "确定",keyRectFs[i-1],textSize-2);
				}
		}
		if(dispPwdBox) {
			// One dot per entered digit, filling the boxes from the left.
			if(inputCount>0&&inputCount<=keyLen) {
				for(int j = 1;j <=inputCount ;j++) {
					drawText(canvas, "●",keyIn[j-1],textSize);
				}
			}
		}
		// Stores the default prompt in the field itself, so getDispMsg returns it after the first
		// draw.
		if("".equals(dispMsg)) {
			dispMsg = "请输入密码";
		}
		drawText(canvas, dispMsg,textRectFs,textMsgSize);
		if(!"".equals(amount)) {
			drawText(canvas, amount,amountRectFs,textMsgSize);
		}
	}


	/**
	 * The text is centred horizontally, and the baseline is set so the glyph box from fontMetrics
	 * top to bottom sits centred vertically. fontMetrics.top is negative, so subtracting it moves
	 * the baseline down.
	 */
	private void drawText(Canvas canvas,String str,RectF rectF,int textSize) {
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		int baseline = (int) (rectF.top + (rectF.bottom - rectF.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2
				- fontMetricsInt.top);
		canvas.drawText(str, rectF.centerX(), baseline, paint);
	}
	
	private void drawBitmap(Canvas canvas,Bitmap bitmap,RectF rectF,int textSize) {
		int bitH = bitmap.getHeight();
		int bitW = bitmap.getWidth();
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		int baseline = (int) (rectF.top + (rectF.bottom - rectF.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2
				- fontMetricsInt.top);
		// Uses the font metrics left on paint by the previous drawText call. The bitmap's bottom
		// edge sits on that baseline and it is centred horizontally.
		canvas.drawBitmap(bitmap, rectF.centerX()-bitW/2, baseline-bitH, paint);
	}

	/**
	 * The bounds are strict, so a touch exactly on a cell edge matches no key and returns 0.
	 */
	private int getTouchRect(float x, float y) {
		for (int i = 0; i < keyRectFs.length; i++) {
			if(x > keyRectFs[i].left && y < keyRectFs[i].bottom&&x < keyRectFs[i].right && y > keyRectFs[i].top) {
				return i+1;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			down = getTouchRect(x, y);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The key is taken from the release point, so moving off a key before lifting the
			// finger cancels the tap.
			down = getTouchRect(x, y);
			if(down != 0) {
				if(isBeep) {
					SystemApi.Beef_Api(0, 100);
				}
				// Without a listener, a tap changes neither inputCount nor KEYVALUE.
				if(mListener != null) {
					String value = "";
					if(down>=1&&down<=9) {
						value = number[down] + "";
						inputCount += 1;
					}else if(down ==10 ) {
						value = KEY_CLEAR;
						if(inputCount >0) {
							inputCount -= 1;
						}
					} else if(down == 11) {
						value = number[0]+ "";
						inputCount += 1;
					}
					if("C".equals(value)) {
						KEYVALUE= "";
					} else if("<".equals(value)) {
						if(KEYVALUE.length()>0) {
							KEYVALUE  = KEYVALUE.substring(0, KEYVALUE.length()-1);
						}
					} else {
						// Key 12 leaves value empty, so this append adds nothing for confirm.
						if(down < 13) {
							KEYVALUE += value;
						}
					}
					// A digit beyond keyLen is dropped. For example, with keyLen 6, a seventh
					// digit makes inputCount 7, which is clamped to 6, and KEYVALUE keeps its
					// first 6 characters.
					if(inputCount>keyLen) {
						inputCount = keyLen;
						KEYVALUE  = KEYVALUE.substring(0, keyLen);
					}
					// onKeyClick fires for digit and delete keys only; onKeyBoardClick below fires
					// for every key.
					if((down>=1&&down<=9)||(down == 10)||down == 11) {
						mListener.onKeyClick(inputCount);
					}
					mListener.onKeyBoardClick(this,KEYVALUE);
					// Confirm resets the count before onEnter, then clears KEYVALUE after the
					// listener has read it.
					if(down == 12 ) {
						inputCount = 0;
						release();
						mListener.onEnter(KEYVALUE);
						KEYVALUE= "";
					} 
				}
			}
			down = -1;
			invalidate();
		}
		return true;
	}
	/**
	 * Reports the current KEYVALUE without resetting inputCount or KEYVALUE, unlike key 12.
	 */
	@Override
	public void enter() {
		mListener.onEnter(KEYVALUE);
	}

	private OnKeyBoardClickListener mListener;

	@Override
	public void setOnKeyBoardListener(OnKeyBoardClickListener mListener) {
		this.mListener = mListener;
	}

	// Shuffles the digits; the slot where 0 is first drawn keeps its initial 0.
	private int[] getRandomNum() {
		Random rand = new SecureRandom();
		int nums [] = new int[10];
		boolean bl = false;
		boolean run = true;
		boolean has0 = true;
		int temp;
		// nums starts all zeros, so a drawn 0 always matches an existing entry. When 0 is drawn
		// the first time, run is cleared and the slot keeps its 0. A nonzero digit is stored only
		// if not yet present, so the result holds each of 0–9 exactly once.
		for (int i = 0; i < nums.length; i++) {
			run = true;
			while (run) {
				temp = rand.nextInt(10);
				if(temp == 0&& has0) {
					has0 = false;
					run = false;
				}
				for (int j = 0; j < nums.length; j++) {
					if (temp == nums[j]) {
						bl = false;
						break;
					} else {
						bl = true;
					}
				}
				// If 0 is never drawn early, the last slot loops until 0 comes up, because every
				// nonzero digit is already present by then.
				if (bl) {
					nums[i] = temp;
					break;
				}

			}

		}
		return nums;
	}

	
	 
	private void release() {
	}
	/**
	 * Hex-encoded image bytes, converted by CommonConvert and decoded into delBitmap for the
	 * delete key.
	 */
	final private static  String delBitmapHex = "89504E470D0A1A0A0000000D494844520000003B00000024080600000037A542FD0000000473424954080808087C0864880000086A494441546881D559ED73545719FFFDCEBD3759B24D4836402204024BDE20D94426404B6BEDE2D4D80CEE4E6258A73440B54E6DFBA1FACD0FFE07EA8CE34CBF68A7B54CA95558933A2266889649A5E3387622A394CD4B43584B20A5BC24D94DB2C9EEBDE7F14316061112B2BBA9FAFB78EF39E7797EE73CE739CF0B9125F6EFDFFFB28874027838DBB5561A66A61383C1E07AC3301E1391A7007873A8D38A81994C4A13FD22C983001E21592C221300CE034892D439D5320388884172B58878499602199C6C4B4B8B3B2F2FEF3111791AC03E001AC00D921F00F8A9D63A06C0CEA9E6194044F201D4933C0C60F96443A1509ED6FACB5AEB8324BF945E748EE449A5D4EB53535367E3F1B8CECFCF97DCABBF3CB8DDEE552E97CB129118B960C00F4CB6BDBDBDD4B6ED5D4AA96749EE161117C919006F017807C0B9DEDEDE9995517DF9088542741C278905CB03F08064DBDBDB4B4564B752AA13C0E3008A008C89C85F44E4B8D6FA6F5D5D5D532BA376EEB02459BFDFEF524AED10910E92070008804F49BE07E047A954EAE2891327663390CDF45A2B3DE736D4623FFD7EBFE9F1789A45E430808EF4E7190061C7715E514A7D74E2C489C472853637375BA150C8B55C5D0F1D3A54E0F7FB337E2E8DFBFD686D6D2D72BBDD8D8661BC40F289B4FB9E00704444DE314DF3C37038BC6CA281406093C7E3692519AAA9A9895754544C8F8E8ECE2F3627180CD63634340453A954BBDBED9EABAFAFBF16894416F5F8F5F5F596885400789CA417B8CFC90683C14297CBD5689AE63322D22222E522F23180DF28A58ED9B67D361C0E4F2F97280098A6F928C90E11E9340CE3507171F18EB6B6B6E2FB8DEFE8E8A8B62CEB2900CF8A48A788ECD55A576624FBEE0FCDCDCD16805A920100CF03B0485E05D0A794FAE1F4F4F4A59E9E9E454F62097C5E446A489603F8B6D61A22E2F8FDFE0FFAFAFAE66E0D0A8542462C165B2D22419221003B492600546BAD3703185CAEE0BB4FD6D8B06183D7B2AC43E9C7380FC0B488FC4A6BFDCAE8E8E83F7B7A7A9299F30492C9E4AB247F01603C2DFF80699ACF793C9EE63BEF632C165BE776BB5F24D909A04944E200DED55A1F9B9999399389ECDB8B8742A155F3F3F39B0CC37809400B806211B94EF2886DDBBF4D241223FDFDFDA96C880240341A1DABAAAA3A699AA62322CF935C2F227B01182525256C6B6BFB90E4E7007C95644844B692BC01E07DADF5EB8EE3FC23D3F7DC04803D7BF6AC4AA552B5966505010444A49CE42592EF8AC8F144223194AB80E1FCF9F34997CB35E8F57A138EE31401D847B25A445A482648BE0F6023803600F500AE89C87B24C38944E24FD95C21D3EFF79B4545459B487E05C07701B8017C2A22A7B5D63FB02CEB4A6F6F6F56A67B37FAFBFB535EAFF7E2FCFCFC8F5D2E1701B491AC06F09C883C0A6015C9CD0066019C11915F767777FF2E5BB9A6C7E3D940F299B4A72B223945F26DADF55B939393637D7D7D2B12D487C36107C054201078D534CD49922F92AC04504D52019802F047DBB67F363737F7D75CC854245F02F024800A9236806E113965DBF6E84A11BD037A7474F413A5D44500630084643E000B404244FEAE94FA385757E8BE1194CBE5FA2C3217D6D5D555A79FA2D52242004900A9748A5665184655201058930B61C6B66DDB3E02500C60338012005B48C61CC7192B2F2FBF198D46572411F7FBFDE6AE5DBB4A45E430C9AF036820392B2297D38EAA94E40E0036C91B3E9F6F7CA9A8E94EDC2B8232CACACA662CCB1A2339AB94DA09E021925B4896E4E7E79FF3F97CB39148C4C931573635356D1091EF90FC5AFA6463004E02F8098011925E112901B095642180EB05050597C6C7C71F68F3EF49361A8D6A8FC733EB76BB279552936921EB48AE514AADD75A8F6DDCB83176E1C285ACDFD85B443B3A3A7C4AA903243BB060515701F42AA55E4B2693674DD3BCACB5BE49B292A487E43A00EB0A0B0B276A6A6AA687868696BCC3F7240B00636363B6CFE79B9A9F9FBF6C18C66A926B016C12912D245386614CD5D4D4DC181E1ECE9A703018DCA1940A90DC2F227524AF923C4DF258341A3DD3D7D7375D56563659505070452945001E11D908609352CAAD949AAEABABBB393838B828E1FB9205804824623735354D88C8A88878486E4D936E504A25485E76BBDD37C7C7C7B3725CDBB76FFF9652AA0D4023C91911F9BD52EAEDAEAEAE3FDC32D16834AA070606E2CDCDCDFDB66D970028C3C26BD1A4948A29A52E4522914BCB25FB6FDE381C0E3BD168F4826DDB6F8AC89B0092225208E069A5D4CB5EAFB7B2B5B5352F1BB2002E61212A9A00F06BA5D46B24FF7C8F71FAE8D1A3B35AEB3700BC417218C0747AEECD4C04FF473E3B3E3EAE6B6B6BE3E9E0620E0B776A0D000F80F54AA92B3E9F6F2A1289641455555757C7945257010C90EC564A0D2C962E363434241CC799109111113907E0742291B8303232B268D8B8A819DF89A1A1A1E4962D5B26497E62188687E41A9215003693B46DDB9E6A6C6CBC9909E1E1E1E1C9DADADA2B2447BABBBB072291C8DC62E3239188F87CBEC9783C3E6A9AE6C8ECECECC553A74E2D994BDF8BECA245F27459E661002F0008902C0210D75A1F1191A396659D0B87C3296451175A298442A1558EE33C02E0FB249F041629CB000B8EA2ACACEC5A4141C1044953447690B4006C564AAD1191C1AAAAAAE95C78E95CE381CDF84E44A351BBAEAE6E8A648C0BD5E60A922522E201E0350CE36A4343C3442412C9A67A917364441600060707135555551396655D1791B55868279493DC0A40938C5756565E5BCA697C9658F69DBD1BA15028CF719C7D00BE49722F808700CC88C87111F9F9CCCCCCFF5AFB63B7887CEF56AB66D95DBC969616776161E13E11E9241944BAB105E076632B9D2AFE572122F9246F35B6760259B42C2DCB7A02C0412C34A1FF2F5A961991056E13FE02806F6061E7D6E646CD95C30339A87B616868283E3030707EFBF6EDA522B291E4865C2AB612F817CC27EA370E96B2450000000049454E44AE426082";
}
