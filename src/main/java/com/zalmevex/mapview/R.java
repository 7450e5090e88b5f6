package com.zalmevex.mapview;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int btn_back = 2131165307;

        public static final int btn_check_off = 2131165312;

        public static final int btn_check_on = 2131165313;

        public static final int btn_map_clean = 2131165322;

        public static final int btn_map_list = 2131165323;

        public static final int btn_map_road = 2131165324;

        public static final int btn_map_search = 2131165325;

        public static final int btn_zoom_in = 2131165328;

        public static final int btn_zoom_out = 2131165329;

        public static final int compass = 2131165396;

        public static final int icon_location = 2131165580;

        public static final int icon_to_remembered_berth = 2131165583;

        public static final int micromap_my_location = 2131165703;

        public static final int micromap_my_location_normal = 2131165704;

        public static final int micromap_my_location_pressed = 2131165705;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131558443;

        private string() {}
    }
}
