package com.twotoasters.jazzylistview.sample;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 */

public final class R {
    public static final class array {
        public static final int jazzy_effects=0x7f080000;
    }
    public static final class attr {
        /**  specify the effect applied to list items
        */
        public static final int effect=0x7f010000;
        /** specify the max velocity allowed when flinging a list 
         */
        public static final int max_velocity=0x7f010004;
        /** only animate list items as the list is flinging.
         */
        public static final int only_animate_fling=0x7f010002;
        /** only animate list items as list pages
         */
        public static final int only_animate_new_items=0x7f010001;
        /** enable simulating a grid with a list.
        */
        public static final int simulate_grid_with_list=0x7f010003;
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int even=0x7f050001;
        public static final int odd=0x7f050002;
    }
    public static final class dimen {
        public static final int grid_item_height=0x7f060001;
        public static final int item_height=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int cards=0x7f040002;
        public static final int curl=0x7f040003;
        public static final int fade=0x7f04000c;
        public static final int fan=0x7f040009;
        public static final int flip=0x7f040005;
        public static final int fly=0x7f040006;
        public static final int grow=0x7f040001;
        public static final int helix=0x7f040008;
        public static final int reverse_fly=0x7f040007;
        public static final int slide_in=0x7f04000e;
        public static final int standard=0x7f040000;
        public static final int text=0x7f04000f;
        public static final int tilt=0x7f04000a;
        public static final int twirl=0x7f04000d;
        public static final int wave=0x7f040004;
        public static final int zipper=0x7f04000b;
    }
    public static final class layout {
        public static final int activity_grid=0x7f030000;
        public static final int activity_list=0x7f030001;
        public static final int grid_item=0x7f030002;
        public static final int item=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int simple_grid_example=0x7f070003;
        public static final int simple_list_example=0x7f070002;
        public static final int standard=0x7f070001;
    }
    public static final class style {
        /** 
            Base application theme.
         */
        public static final int AppBaseTheme=0x7f090000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a JazzyListView.
           @see #JazzyListView_effect
           @see #JazzyListView_max_velocity
           @see #JazzyListView_only_animate_fling
           @see #JazzyListView_only_animate_new_items
           @see #JazzyListView_simulate_grid_with_list
         */
        public static final int[] JazzyListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.twotoasters.jazzylistview.sample.R.attr#effect}
          attribute's value can be found in the {@link #JazzyListView} array.
        */
        public static final int JazzyListView_effect = 0;
        /**
          <p>This symbol is the offset where the {@link com.twotoasters.jazzylistview.sample.R.attr#max_velocity}
          attribute's value can be found in the {@link #JazzyListView} array.
        */
        public static final int JazzyListView_max_velocity = 4;
        /**
          <p>This symbol is the offset where the {@link com.twotoasters.jazzylistview.sample.R.attr#only_animate_fling}
          attribute's value can be found in the {@link #JazzyListView} array.
        */
        public static final int JazzyListView_only_animate_fling = 2;
        /**
          <p>This symbol is the offset where the {@link com.twotoasters.jazzylistview.sample.R.attr#only_animate_new_items}
          attribute's value can be found in the {@link #JazzyListView} array.
        */
        public static final int JazzyListView_only_animate_new_items = 1;
        /**
          <p>This symbol is the offset where the {@link com.twotoasters.jazzylistview.sample.R.attr#simulate_grid_with_list}
          attribute's value can be found in the {@link #JazzyListView} array.
        */
        public static final int JazzyListView_simulate_grid_with_list = 3;
    };
}
