package net.veldeto.escape;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        /** Custom theme styles for ButtonBarContainerTheme style group.
            If these values are not explicitly set in an implementing theme,
             default values from ButtonBarStyle apply.
            If no value is supplied from ButtonBarStyle, default values from the framework apply. */
        public static final int metaButtonBarButtonStyle=0x7f010001;
        /** Custom theme styles for ButtonBarContainerTheme style group.
            If these values are not explicitly set in an implementing theme,
             default values from ButtonBarStyle apply.
            If no value is supplied from ButtonBarStyle, default values from the framework apply. */
        public static final int metaButtonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f050000;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines. */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int level01=0x7f020001;
        public static final int level02=0x7f020002;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0003;
        public static final int button1=0x7f0a0000;
        public static final int button2=0x7f0a0001;
        public static final int menuSVG=0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_main_menu=0x7f030000;
    }
    public static final class menu {
        public static final int game=0x7f090000;
    }
    public static final class raw {
        public static final int crate=0x7f040000;
        public static final int crate_sound=0x7f040001;
        public static final int door=0x7f040002;
        public static final int door_open=0x7f040003;
        public static final int door_sound=0x7f040004;
        public static final int exclamation=0x7f040005;
        public static final int ground=0x7f040006;
        public static final int guard_foot=0x7f040007;
        public static final int guard_head=0x7f040008;
        public static final int key=0x7f040009;
        public static final int kill_sound=0x7f04000a;
        public static final int knife=0x7f04000b;
        public static final int knife_hitwall_sound=0x7f04000c;
        public static final int menu=0x7f04000d;
        public static final int menu_bitmap=0x7f04000e;
        public static final int menu_bitmapold=0x7f04000f;
        public static final int muzzle=0x7f040010;
        public static final int pistol=0x7f040011;
        public static final int pistol_icon=0x7f040012;
        public static final int pistol_inside=0x7f040013;
        public static final int pistol_silenced_sound=0x7f040014;
        public static final int pistol_sound=0x7f040015;
        public static final int player_foot=0x7f040016;
        public static final int player_hand=0x7f040017;
        public static final int player_head=0x7f040018;
        public static final int silencer=0x7f040019;
        public static final int smg=0x7f04001a;
        public static final int step_sound=0x7f04001b;
        public static final int wall=0x7f04001c;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int title_activity_main_menu=0x7f070001;
    }
    public static final class style {
        /** 
        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
         API 11 theme customizations can go here. 

        Base application theme for API 14+. This theme completely replaces
        AppBaseTheme from BOTH res/values/styles.xml and
        res/values-v11/styles.xml on API 14+ devices.
    
         API 14 theme customizations can go here. 
     */
        public static final int AppBaseTheme=0x7f080000;
        /** Application theme.
         All customizations that are NOT specific to a particular API-level can go here. 
     */
        public static final int AppTheme=0x7f080001;
        /** Custom style for a button bar. */
        public static final int ButtonBar=0x7f080003;
        /** Custom style for each button in a button bar. */
        public static final int ButtonBarButton=0x7f080004;
        public static final int FullscreenActionBarStyle=0x7f080005;
        /** Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
         API 11 theme customizations can go here. 
     */
        public static final int FullscreenTheme=0x7f080002;
    }
    public static final class styleable {
        /** Style values for the button bar style */
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the <code>com.example.android.multiwindow.ButtonBarContainerTheme_metaButtonBarStyle</code>
          attribute's value can be found in the <code>ButtonBarContainerTheme</code> array.
          <p>This is a private symbol.
          @attr name android:metaButtonBarStyle
        */
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        /**
          <p>This symbol is the offset where the <code>com.example.android.multiwindow.ButtonBarContainerTheme_metaButtonBarButtonStyle</code>
          attribute's value can be found in the <code>ButtonBarContainerTheme</code> array.
          <p>This is a private symbol.
          @attr name android:metaButtonBarButtonStyle
        */
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
    }
}
