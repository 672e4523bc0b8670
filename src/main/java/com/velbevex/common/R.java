package com.velbevex.common;

public final class R {
	private R() {
		// do not allow this class to be instantiated
	};
	public static final class id {
		private id() {
			// do not allow this class to be instantiated
		};
		public static final int horizontal = 2131230857;
		public static final int vertical = 2131231044;
		public static final int left = 2131230880;
		public static final int right = 2131230939;
		public static final int bottom = 2131230790;
		public static final int top = 2131231016;
		
		public static final int yesterday = 2131231049;
		public static final int today = 2131231013;
	}
	
	public static final class drawable {
		private drawable() {
			// do not allow this class to be instantiated
		};
		public static final int headerseparatorimage = 2131165322;
		public static final int cellseparatorimage = 2131165297;
		
		public static final int darkgrey = 2131165300;
		public static final int cellseparatorimage2 = 2131165298;

		
		public static final int extendedlist__item_background = 2131165318;		
		public static final int extendedlist__cellbackground = 2131165315;
		
		public static final int extendedlist__headernext = 2131165316;
		public static final int extendedlist__headerprev = 2131165317;
		
		public static final int seekbar_thumb_normal = 2131165388;
		public static final int seekbar_thumb_pressed = 2131165389;
	}

	public static final class anim {
		private anim() {
			// do not allow this class to be instantiated
		};
		public static final int shrink_from_topright_to_bottomleft = 2130772001;
		public static final int pump_bottom = 2130771994;
		public static final int shrink_from_topleft_to_bottomright = 2130772000;
				
		public static final int grow_from_bottom = 2130771986;
		public static final int grow_from_top = 2130771989;
		public static final int grow_from_bottomright_to_topleft = 2130771988;
		
		
		public static final int shrink_from_top = 2130771999;
		public static final int shrink_from_bottomleft_to_topright = 2130771997;
		public static final int grow_from_topleft_to_bottomright = 2130771990;
		public static final int shrink_from_bottom = 2130771996;
		public static final int disappear = 2130771985;
		public static final int grow_from_topright_to_bottomleft = 2130771991;
		public static final int shrink_from_bottomright_to_topleft = 2130771998;
		public static final int grow_from_bottomleft_to_topright = 2130771987;
		public static final int pump_top = 2130771995;
	}

	public static final class color {
		private color() {
		};
		
		public static final int selected_view_bgcolor = 2131034248;
		public static final int header_view_bgcolor = 2131034182;
	}
	
	public static final class layout {
		private layout() {
			// do not allow this class to be instantiated
		};
		public static final int extendedlist__view = 2131427386;
	}
	
	public static final class dimen {
		private dimen() {
			// do not allow this class to be instantiated
		};
		public static final int dividerHeight = 2131099787;	
	}
	
    public static final class styleable {
    	private styleable() {
            // do not allow this class to be instantiated
        };
    	
    	public static final int CarouselView_direction = 0;
    	
    	public static final int DateSelector_dateSelection = 0;
    	
    	public static final int TextProgressBar_text = 0;
    	public static final int TextProgressBar_textPosition = 1;
    	
    	public static final int CompoundButton_android_button = 0;
    	public static final int CompoundButton_buttonTint = 1;
    	public static final int CompoundButton_buttonTintMode = 2;
    	
    	public static final int[] CarouselView = {
    		com.velbevex.common.R.attr.direction
    	};
    	public static final int[] CompoundButton = {
    		android.R.attr.button,
    		2130903126,
    		2130903127
    	};

    	public static final int[] DateSelector = {
    		com.velbevex.common.R.attr.dateSelection
    	};
    	
    	public static final int[] TextProgressBar = {
    		com.velbevex.common.R.attr.text,
    		com.velbevex.common.R.attr.textPosition
    	};
    }

	public static final class style {
		private style() {
			// do not allow this class to be instantiated
		};
		public static final int Animations_PopDownMenu = 2131623943;
		public static final int Animations_PopUpMenu_Reflect = 2131623951;
		public static final int Animations_PopUpMenu_Center = 2131623949;
		public static final int Animations_PopDownMenu_Center = 2131623944;
		public static final int Animations_PopUpMenu_Right = 2131623952;
		public static final int Animations_PopDownMenu_Reflect = 2131623946;
		public static final int Animations_PopUpMenu = 2131623948;
		public static final int Animations_PopUpMenu_Left = 2131623950;
		public static final int Animations = 2131623942;
		public static final int Animations_PopDownMenu_Right = 2131623947;
		public static final int Animations_PopDownMenu_Left = 2131623945;
	}
	
	public static final class attr {
		private attr() {
			// do not allow this class to be instantiated
		};
		public static final int direction = 2130903210; 
		public static final int dateSelection = 2130903205;	
		
		public static final int text = 2130903491;
		public static final int textPosition = 2130903518;
	}
}
