/*
 * A composite calculator key that lays out five child views: Shift at top left, SecondF at top
 * right, the main Button across the full width in the middle, and Hex at bottom left with Alpha at
 * bottom right. The constructor reads styled attributes into final fields, falling back to
 * class-wide defaults that are loaded once from resources. The child fields are assigned from
 * outside, and After_Views must run after that to push texts, colors, backgrounds and typefaces
 * into them. onMeasure caches each child's size in the *_Width and *_Height fields, and onLayout
 * then places the children from those cached sizes. Switch_Display toggles between a large mode,
 * which shows the labels, and a compact mode, which collapses them.
 */
package com.garvivia.casio.calculator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvivia.casio.Asserted;
import com.garvivia.casio.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class Calculator_Button_5 extends ViewGroup implements ICalculator_Button {
	
	//
	// Default Static Variables
	//
	
	private static int Default_Alpha_Color, Default_Hex_Color, Default_SecondF_Color, Default_Shift_Color;
	private static float Default_Large_Scale, Default_Textsize, Default_Button_Margin;
	private static boolean Default_Button_Bold;
	
	/**
	 * getAndSet lets only the first caller load the defaults. Later buttons reuse those values,
	 * even when they are built with a different Context.
	 */
	private static final AtomicBoolean Default_Initialized = new AtomicBoolean(false);
	private static final String TAG= Calculator_Button_5.class.getName();
		
	//
	// Default Private Methods
	//	
		
	private static void Init_Defaults(Context context) {
		
		// load the shared defaults only once
		if(!Default_Initialized.getAndSet(true)) {
		
			final Resources resources= context.getResources();
			
			Default_Alpha_Color = resources.getColor(R.color.Text_Alpha);
			Default_Button_Bold = resources.getBoolean(R.bool.Button_Bold);
			Default_Hex_Color = resources.getColor(R.color.Text_Hex);		
			Default_Button_Margin = resources.getDimension(R.dimen.Button_Small_Screen_Margin);
			Default_SecondF_Color = resources.getColor(R.color.Text_SecondF);
			Default_Shift_Color = resources.getColor(R.color.Text_Shift);
			Default_Textsize = resources.getDimension(R.dimen.Button_Textsize);
			// Passing base 1 and pbase 1 turns both "%" and "%p" fractions into a plain ratio; for
			// example, a resource of 150% yields 1.5.
			Default_Large_Scale = resources.getFraction(R.fraction.Button_Large_Scale, 1, 1);
		}
	}
	
	//
	// Static Variables
	//
	
	private static Typeface Typeface_Bold;
	/**
	 * Both typefaces stay null until Load_Typeface runs, and After_Views skips all typeface
	 * changes unless both are set.
	 */
	private static Typeface Typeface_Normal;
	
	//
	// Static Methods
	//
	
	public static void Load_Typeface(AssetManager assets) {
		
    	Typeface_Normal = Typeface.createFromAsset(assets, "fonts/DejaVuSansCondensed.ttf");
    	Typeface_Bold = Typeface.createFromAsset(assets, "fonts/DejaVuSans-Bold.ttf");
		
	}
	
	//
	// Package Variables
	//
		
	float Text_Inv_Textsize;
	
	/**
	 * The five children are assigned by the subclass once the layout is inflated. Every method
	 * below that touches them assumes they are non-null.
	 */
	TextView Alpha;
	Button Button;
	TextView Hex;
	TextView SecondF;
	TextView Shift;
	
	//
	// Private Variables
	//
	
	private final int Alpha_Background, Alpha_Color;
	private final String Alpha_Text;
	/**
	 * Cached measured sizes like this one are written only in the UNSPECIFIED branch of onMeasure
	 * and read by onLayout and by later EXACTLY/AT_MOST passes.
	 */
	private int Alpha_Height, Alpha_Width;
	
	private final int Button_Background;
	private final boolean Button_Bold;
	private final String Button_Text;
	private final int Button_Text_Color;
	private final float Button_Large_Scale, Button_Text_Size;
	private int Button_Height, Button_Width;
	
	private final int Hex_Background, Hex_Color;
	private final String Hex_Text;
	private int Hex_Height, Hex_Width;
	
	private final boolean No_Top_Row;
	
	private final int SecondF_Background, SecondF_Color;
	private final String SecondF_Text;
	private int SecondF_Height, SecondF_Width;
	
	private final int Shift_Background, Shift_Color;
	private final String Shift_Text;
	private int Shift_Height, Shift_Width;
	
	

	public Calculator_Button_5(Context context) { this(context, null); }
	public Calculator_Button_5(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	
	/**
	 * The attribute indices refer to positions in the Calculator_Button styleable. A missing
	 * background yields resource id 0, and a missing text yields null.
	 */
	public Calculator_Button_5(Context context, AttributeSet attrs, int defStyleAttr) {
		
        super(context, attrs, defStyleAttr);
        Init_Defaults(context);		
		
		// Load attributes from XML
		
        final TypedArray array= context.obtainStyledAttributes(attrs, com.garvivia.casio.R.styleable.Calculator_Button,defStyleAttr, R.style.Calculator_Button);
			
		Alpha_Background	= array.getResourceId(9, 0);
		Alpha_Color			= array.getColor(2, Default_Alpha_Color);
		Alpha_Text			= array.getString(14);
		Alpha_Height		= 0; 	// <- will be set in onMeasure()
		Alpha_Width			= 0;   	// <- will be set in onMeasure()
		
		Button_Background 	= array.getResourceId(10, 0);
		Button_Bold 		= array.getBoolean(1, Default_Button_Bold);
		Button_Text			= array.getString(15);
		// Without the attribute, the Button text is opaque black rather than a resource default.
		Button_Text_Color	= array.getColor(3, 0xFF000000);
		Button_Text_Size	= array.getDimension(7, Default_Textsize);
		Button_Large_Scale	= array.getFraction(8, 1, 1, Default_Large_Scale);
		Button_Height 		= 0; 	// <- will be set in onMeasure()
		Button_Width		= 0;   	// <- will be set in onMeasure()
				
		Hex_Background		= array.getResourceId(11, 0);
		Hex_Color			= array.getColor(4, Default_Hex_Color);
		Hex_Text			= array.getString(16);
		Hex_Height			= 0; 	// <- will be set in onMeasure()
		Hex_Width			= 0;   	// <- will be set in onMeasure()
		
		No_Top_Row 			= array.getBoolean(0,false);
	
		SecondF_Background	= array.getResourceId(12, 0);
		SecondF_Color		= array.getColor(5, Default_SecondF_Color);
		SecondF_Text		= array.getString(17);
		SecondF_Height 		= 0; 	// <- will be set in onMeasure()
		SecondF_Width		= 0;  	// <- will be set in onMeasure()
		
		Shift_Background	= array.getResourceId(13, 0);
		Shift_Color			= array.getColor(6, Default_Shift_Color);
		Shift_Text			= array.getString(18);
		Shift_Height 		= 0; 	// <- will be set in onMeasure()
		Shift_Width			= 0;   	// <- will be set in onMeasure()
			
		// The TypedArray is shared and pooled, so it must be recycled only after every attribute
		// has been read.
		array.recycle();		
		
		// The group itself is made clickable, so it can take press events as a whole.
		setClickable(true);
		        
    }
    
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) 
	protected void After_Views() {

  		Alpha.setBackgroundResource(Alpha_Background);
 		Alpha.setText(Alpha_Text);
 		Alpha.setTextColor(Alpha_Color);
 		 		
 		Button.setBackgroundResource(Button_Background);
 		Button.setText(Button_Text);
 		Button.setTextColor(Button_Text_Color);
 		Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Button_Text_Size);
 		
 		Hex.setBackgroundResource(Hex_Background);
 		Hex.setText(Hex_Text);
 		Hex.setTextColor(Hex_Color);
 			
 		SecondF.setBackgroundResource(SecondF_Background);
 		SecondF.setText(SecondF_Text);
 		SecondF.setTextColor(SecondF_Color);
 			
 		Shift.setBackgroundResource(Shift_Background);
 		Shift.setText(Shift_Text);
 		Shift.setTextColor(Shift_Color);

 		if(Typeface_Normal !=null && Typeface_Bold != null) {

 			Alpha.setTypeface(Typeface_Normal);
 			SecondF.setTypeface(Typeface_Normal);
 			Shift.setTypeface(Typeface_Normal);
 			Hex.setTypeface(Typeface_Normal);
 			
 			// When Button_Bold is set, BOLD is also requested along with the bold font, so the
 			// framework may synthesize extra weight.
 			if(Button_Bold) 
 			Button.setTypeface(Typeface_Bold, Typeface.BOLD);
 			else Button.setTypeface(Typeface_Normal, Typeface.NORMAL);
  				
 		}
  			
	}
    
    @Override
     public Button Button() { return Button; }
    
    @Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Every generateLayoutParams variant returns MarginLayoutParams, which is what keeps the
		// MarginLayoutParams casts in onMeasure and onLayout valid and lets XML margins on the
		// children take effect.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) { 
		return new MarginLayoutParams(params);
	}

    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	
		
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();
		
		int actualWidth= r-l, actualHeight= b-t;

		MarginLayoutParams Shift_Params= (MarginLayoutParams) Shift.getLayoutParams();
		MarginLayoutParams SecondF_Params= (MarginLayoutParams) SecondF.getLayoutParams();
		MarginLayoutParams Button_Params= (MarginLayoutParams) Button.getLayoutParams();
		MarginLayoutParams Hex_Params= (MarginLayoutParams) Hex.getLayoutParams();
		MarginLayoutParams Alpha_Params= (MarginLayoutParams) Alpha.getLayoutParams();

		int leftPos= paddingLeft, topPos= paddingTop, bottomPos= actualHeight-paddingBottom;

		topPos+= Shift_Params.topMargin;		
		int Shift_Front= leftPos+Shift_Params.leftMargin;
		int Shift_Top= topPos;		
		int Shift_Back= Shift_Front+Shift_Width;
		int Shift_Bottom= topPos+Shift_Height;
		
		Shift.layout(Shift_Front, Shift_Top, Shift_Back, Shift_Bottom);

		// bottom of the upper row and top of the lower row
		int Upper_Bottom= topPos+Shift_Height+Shift_Params.bottomMargin;
		// The lower row's height is taken from Alpha alone. For example, with a height of 100, no
		// padding and Alpha margins of 2/2 around a height of 20, Lower_Top = 100-2-20-2 = 76.
		int Lower_Top= bottomPos-Alpha_Params.topMargin-Alpha_Height-Alpha_Params.bottomMargin;

		int SecondF_Front= actualWidth-SecondF_Width-paddingRight-SecondF_Params.rightMargin;
		int SecondF_Top= paddingTop+SecondF_Params.topMargin;
		int SecondF_Back= actualWidth-paddingRight-SecondF_Params.rightMargin;		
		int SecondF_Bottom= Upper_Bottom-SecondF_Params.bottomMargin;
		
		SecondF.layout(SecondF_Front, SecondF_Top, SecondF_Back, SecondF_Bottom);
		
		int Button_Front= paddingLeft+Button_Params.leftMargin;
		int Button_Top= Upper_Bottom+Button_Params.topMargin;
		int Button_Back= actualWidth-paddingRight-Button_Params.rightMargin;
		// The Button fills the space down to the Alpha band. For example, with a height of 100, a
		// bottom padding of 4, a Button bottom margin of 3 and Alpha 20 with margins 2/2, this
		// gives 100-4-3-20-2-2 = 69.
		int Button_Bottom= actualHeight-paddingBottom-Button_Params.bottomMargin-Alpha_Height-Alpha_Params.topMargin-Alpha_Params.bottomMargin;
		
		Button.layout(Button_Front, Button_Top, Button_Back, Button_Bottom);
		
		int Hex_Front= paddingLeft+Hex_Params.leftMargin;
		int Hex_Top= Lower_Top+Hex_Params.topMargin;
		int Hex_Back= paddingLeft+Hex_Width+Hex_Params.leftMargin;		
		int Hex_Bottom= actualHeight-paddingBottom-Hex_Params.bottomMargin;
		
		Hex.layout(Hex_Front, Hex_Top, Hex_Back, Hex_Bottom);
				
		int Alpha_Front= actualWidth-Alpha_Width-paddingRight-Alpha_Params.rightMargin;
		int Alpha_Top= Lower_Top+Alpha_Params.topMargin;
		int Alpha_Back= actualWidth-paddingRight-Alpha_Params.rightMargin;		
		int Alpha_Bottom= actualHeight-paddingBottom-Alpha_Params.bottomMargin;
		
		Alpha.layout(Alpha_Front, Alpha_Top, Alpha_Back, Alpha_Bottom);
		
	}    

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int desiredWidth= 0, desiredHeight= 0;
				
		final int paddingWidth= getPaddingLeft() + getPaddingRight();
		final int paddingHeight= getPaddingTop() + getPaddingBottom();				
		
		final int widthMeasureMode= MeasureSpec.getMode(widthMeasureSpec);
		final int heightMeasureMode =MeasureSpec.getMode(heightMeasureSpec);
		
		final int widthMeasureSize= MeasureSpec.getSize(widthMeasureSpec);
		final int heightMeasureSize= MeasureSpec.getSize(heightMeasureSpec);
		
		// Expresses the rule that width and height are either both UNSPECIFIED or both
		// constrained, because only the width mode picks the branch below.
		Asserted.isFalse((widthMeasureMode==MeasureSpec.UNSPECIFIED) ^ (heightMeasureMode==MeasureSpec.UNSPECIFIED));
		
		switch(widthMeasureMode) {
		
		case MeasureSpec.UNSPECIFIED : 
		
			// do not care about height
			// get the wanted size or compute it
		
			Shift.measure(0,0);
			Shift_Height= Shift.getMeasuredHeight();
			Shift_Width= Shift.getMeasuredWidth();
			
			SecondF.measure(0,0);
			SecondF_Height= SecondF.getMeasuredHeight();
			SecondF_Width= SecondF.getMeasuredWidth();
			
			Button.measure(0, 0);
			Button_Height= Button.getMeasuredHeight();
			Button_Width= Button.getMeasuredWidth();

			Alpha.measure(0,0);
			Alpha_Height= Alpha.getMeasuredHeight();
			Alpha_Width= Alpha.getMeasuredWidth();
			
			Hex.measure(0,0);
			Hex_Height= Hex.getMeasuredHeight();
			Hex_Width= Hex.getMeasuredWidth();
			
			desiredWidth= paddingWidth + Utils.max(Shift_Width, SecondF_Width, Button_Width, Hex_Width, Alpha_Width); 
			// Margins are not counted here. For example, padding 4 + Alpha 12 + Button 40 + Shift
			// 10 = 66.
			desiredHeight= paddingHeight + Alpha_Height + Button_Height + Shift_Height;
						
			break;
			
		case MeasureSpec.EXACTLY : // my parent tells me what i should be
		case MeasureSpec.AT_MOST : 
		
			MarginLayoutParams Shift_Params= (MarginLayoutParams) Shift.getLayoutParams();
			MarginLayoutParams SecondF_Params= (MarginLayoutParams) SecondF.getLayoutParams();
			MarginLayoutParams Button_Params= (MarginLayoutParams) Button.getLayoutParams();
			MarginLayoutParams Hex_Params= (MarginLayoutParams) Hex.getLayoutParams();
			MarginLayoutParams Alpha_Params= (MarginLayoutParams) Alpha.getLayoutParams();

			// if (height== 0) make every child 0x0, width will be ignored anyway 
			Shift.measure(MeasureSpec.makeMeasureSpec(((widthMeasureSize==0)?0:Shift_Width), widthMeasureMode), 
					MeasureSpec.makeMeasureSpec(((heightMeasureSize==0 || Shift_Height==0)?0:Shift_Height), heightMeasureMode));
			
			// if (height== 0) make every child 0x0, width will be ignored anyway
			SecondF.measure(MeasureSpec.makeMeasureSpec(((widthMeasureSize==0)?0:SecondF_Width), widthMeasureMode), 
					MeasureSpec.makeMeasureSpec(((heightMeasureSize==0 || SecondF_Height==0)?0:SecondF_Height), heightMeasureMode));

			// the button takes the remaining space
			Button.measure(
				MeasureSpec.makeMeasureSpec(((widthMeasureSize==0)?0:widthMeasureSize-paddingWidth-Button_Params.leftMargin-Button_Params.rightMargin), widthMeasureMode),
				MeasureSpec.makeMeasureSpec(((heightMeasureSize==0)?0:heightMeasureSize-paddingHeight-Button_Params.topMargin-Button_Params.bottomMargin-Shift_Height-Shift_Params.topMargin-Shift_Params.bottomMargin-Alpha_Height-Alpha_Params.topMargin-Alpha_Params.bottomMargin), heightMeasureMode));

			// if (height== 0) make every child 0x0, width will be ignored anyway
			Hex.measure(MeasureSpec.makeMeasureSpec(((widthMeasureSize==0)?0:Hex_Width), widthMeasureMode),
					MeasureSpec.makeMeasureSpec(((heightMeasureSize==0 || Hex_Height==0)?0:Hex_Height), heightMeasureMode));
			
			// if (height== 0) make every child 0x0, width will be ignored anyway
			Alpha.measure(MeasureSpec.makeMeasureSpec(((widthMeasureSize==0)?0:Alpha_Width), widthMeasureMode),MeasureSpec.makeMeasureSpec(((heightMeasureSize==0 || Alpha_Height==0)?0:Alpha_Height), heightMeasureMode));
										
			// Even under AT_MOST, the view takes the full size offered rather than a smaller
			// wanted size.
			desiredWidth= widthMeasureSize;
			desiredHeight= heightMeasureSize;
			
			break;
			
		default :
			// Only the log line is produced here. desiredWidth and desiredHeight stay 0, so the
			// view measures as 0x0.
			Log.e(TAG, "unknown measure spec!\n" +
         "widthMeasureSpec  = "+ MeasureSpec.toString(widthMeasureSpec) + "\n" +
	     "heightMeasureSpec = "+ MeasureSpec.toString(heightMeasureSpec));
			
		}
	
		setMeasuredDimension(desiredWidth, desiredHeight);
		
	}    
	
    
	// Member Functions
    
	public TextView Shift() { return Shift; }
        
	
	
	
	//
	// Switch Display size
	//
	
	@Override
	public void Switch_Display(boolean isLarge) {
		
		MarginLayoutParams Button_Params= (MarginLayoutParams) Button.getLayoutParams();
		
		if(isLarge) {
			
			if(No_Top_Row) { 				
				Shift.setHeight(0); SecondF.setHeight(0);
			} else {
				// setLines(1) replaces an earlier setHeight(0), so the labels reappear when
				// switching back to large.
				Shift.setLines(1); SecondF.setLines(1);
			}
			
			Alpha.setLines(1); Hex.setLines(1);
			
			float T= Button_Text_Size*Button_Large_Scale;
			
			// For example, a text size of 20px with a scale of 1.5 gives 30. If Text_Inv_Textsize
			// is 32, then 32 is used instead.
			if(T<Text_Inv_Textsize) T= Text_Inv_Textsize;
			
			Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, T);
			
			Button_Params.topMargin= 0; Button_Params.bottomMargin= 0;

		} else {
			
			// Compact mode collapses all four labels to zero height, and the Button keeps its base
			// text size with the default margin, truncated to int, above and below it.
			Shift.setHeight(0); SecondF.setHeight(0); Alpha.setHeight(0); Hex.setHeight(0);
			Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Button_Text_Size);			
			Button_Params.topMargin= (int) Default_Button_Margin; Button_Params.bottomMargin= (int) Default_Button_Margin;
			
		}
		
	    invalidate();

	}
	
}
