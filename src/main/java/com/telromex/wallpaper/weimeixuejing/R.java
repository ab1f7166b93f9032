package com.telromex.wallpaper.weimeixuejing;

public final class R {

    public static final class array {
        public static final int Default_Wallpaper_Array = 2131099651;
        public static final int Default_Wallpaper_Array_Value = 2131099650;
        public static final int Rotate_Time_Array = 2131099649;
        public static final int Rotate_Time_Array_Value = 2131099648;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int title_icon = 2130837505;
        public static final int w0 = 2130837506;
        public static final int w1 = 2130837507;
        public static final int w2 = 2130837508;
        public static final int w3 = 2130837509;
        public static final int w4 = 2130837510;
    }

    public static final class id {
        public static final int goHomeButton = 2131165190;
        public static final int goToWAPSButton = 2131165189;
        public static final int integral = 2131165187;
        public static final int mainLayout = 2131165184;
        public static final int neetPoint = 2131165188;
        public static final int settingButton = 2131165186;
        public static final int startButton = 2131165185;
    }

    public static final class layout {
        public static final int main = 2130903040;
        public static final int waps = 2130903041;
    }

    public static final class string {
        public static final int Default_Wallpaper_Key = 2131034129;
        public static final int Default_Wallpaper_Key_Default_Value = 2131034132;
        public static final int Default_Wallpaper_Summary = 2131034131;
        public static final int Default_Wallpaper_Title = 2131034130;
        public static final int Rotate_Key = 2131034121;
        public static final int Rotate_Off = 2131034124;
        public static final int Rotate_On = 2131034123;
        public static final int Rotate_Time_Key = 2131034125;
        public static final int Rotate_Time_Key_Default_Value = 2131034128;
        public static final int Rotate_Time_Summary = 2131034127;
        public static final int Rotate_Time_Title = 2131034126;
        public static final int Rotate_Title = 2131034122;
        public static final int Settings_Key = 2131034117;
        public static final int Settings_Off = 2131034120;
        public static final int Settings_On = 2131034119;
        public static final int Settings_Title = 2131034118;
        public static final int app_name = 2131034112;
        public static final int appPackageName = 2131034114;
        public static final int channel = 2131034115;
        public static final int isInitWaps = 2131034116;
        public static final int wallpaper_description = 2131034113;
    }

    public static final class xml {
        public static final int wallpaper = 2130968576;
        public static final int wallpaper_settings = 2130968577;
    }
}
