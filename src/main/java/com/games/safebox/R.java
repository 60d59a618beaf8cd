package com.games.safebox;

public final class R {
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int tittle=0x7f030001;
        public static final int skill=0x7f030002;
        public static final int level=0x7f030003;
        public static final int congratulations=0x7f030004;
        public static final int correctlevel=0x7f030005;
        public static final int incorrectlevel=0x7f030006;        
        public static final int presskey=0x7f030007;  
        public static final int timeout=0x7f030008;
        public static final int InternetConnection=0x7f030009;
    }

	public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class array {
        public static final int menu=0x7f040000;
        public static final int skillmode=0x7f040001;       
    }

    public static final class attr {
    }
}
