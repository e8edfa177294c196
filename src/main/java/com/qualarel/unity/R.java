package com.qualarel.unity;

public final class R {
	private R() {}

	public static final class id {
		public final static int native_share_app_icon = 0x7f08017a;
		public final static int native_share_app_name = 0x7f08017b;
		public final static int native_share_grid_view_holder = 0x7f08017c;

		private id() {}
	}

	public static final class layout {
		public final static int native_share_custom_dialog_holder = 0x7f0b006d;
		public final static int native_share_grid_element = 0x7f0b006e;
		public final static int native_share_grid_view = 0x7f0b006f;

		private layout() {}
	}

	public static final class style {
		public final static int Theme_NativeShareTransparent = 0x7f1001e7;

		private style() {}
	}
}
