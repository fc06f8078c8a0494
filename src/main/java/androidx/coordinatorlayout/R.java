package androidx.coordinatorlayout;

public final class R {

    private R() {}

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968766;
        public static final int keylines = 2130968877;
        public static final int statusBarBackground = 2130969089;
        public static final int layout_anchor = 2130968883;
        public static final int layout_anchorGravity = 2130968884;
        public static final int layout_behavior = 2130968885;
        public static final int layout_dodgeInsetEdges = 2130968932;
        public static final int layout_insetEdge = 2130968942;
        public static final int layout_keyline = 2130968943;
        
        private attr() {}
    }
    
    public static final class id {
        private id() {}
        public static final int none = 2131362163;
        public static final int bottom = 2131361986;
        public static final int end = 2131362070;
        public static final int left = 2131362131;
        public static final int right = 2131362207;
        public static final int start = 2131362253;
        public static final int top = 2131362291;
    }
    
    public static final class style {
        private style() {}
        public static final int Widget_Support_CoordinatorLayout = 2131952010;
    }
    
    public static final class styleable {
        private styleable() {}
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        
        public static final int CoordinatorLayout_Layout_android_layout_gravity 	= 0;
        public static final int CoordinatorLayout_Layout_layout_anchor 				= 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity 		= 2;
        public static final int CoordinatorLayout_Layout_layout_behavior 			= 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges 	= 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge 			= 5;
        public static final int CoordinatorLayout_Layout_layout_keyline 			= 6;
                
        public static final int[] CoordinatorLayout = new int[]{2130968877, 2130969089};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968883, 2130968884, 2130968885, 2130968932, 2130968942, 2130968943};
        
    }
}
