package com.raldefen.hud;

public final class R {
	public static final class style {
		public static final int SimpleHUD = 0x7f0900c6;
	}

	public static final class string {
		public static final int app_name = 0x7f070018;
	}

	public static final class layout {
		public static final int simplehud = 0x7f040052;
	}

	public static final class id {
		public static final int simplehud_message = 0x7f0d0163;
		public static final int simplehud_spin_view = 0x7f0d0162;
	}

	public static final class drawable {
		public static final int kprogresshud_spinner = 0x7f02006d;
		public static final int simple_hud_bg = 0x7f020080;
		public static final int simplehud_error = 0x7f020081;
		public static final int simplehud_info = 0x7f020082;
		public static final int simplehud_success = 0x7f020083;
	}

	public static final class dimen {
		public static final int h_dp_10 = 0x7f080075;
		public static final int h_dp_12 = 0x7f080076;
		public static final int h_dp_32 = 0x7f080077;
		public static final int h_dp_38 = 0x7f080078;
		public static final int text_size_14 = 0x7f08008a;
		public static final int w_dp_1 = 0x7f08008b;
		public static final int w_dp_10 = 0x7f08008c;
		public static final int w_dp_100 = 0x7f08008d;
		public static final int w_dp_8 = 0x7f08008e;
		public static final int w_dp_94 = 0x7f08008f;
	}
}
