package com.dralaria.commando;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class array {
		public static final int musicname = 0x7f070000;
	}
	public static final class attr {
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int logo = 0x7f020001;
	}
	public static final class id {
		public static final int imgLogo = 0x7f090000;
	}
	public static final class layout {
		public static final int activity_splash = 0x7f030000;
	}
	public static final class raw {
		public static final int bgm = 0x7f040000;
		public static final int boss_bullet = 0x7f040001;
		public static final int boss_die = 0x7f040002;
		public static final int button_click = 0x7f040003;
		public static final int dog_sound = 0x7f040004;
		public static final int enemys_bullet = 0x7f040005;
		public static final int enemys_die_sound = 0x7f040006;
		public static final int hero_die_sound = 0x7f040007;
		public static final int hero_triple_bullet = 0x7f040008;
		public static final int powerup_shot = 0x7f040009;
		public static final int shiled_active = 0x7f04000a;
		public static final int single_bullet_hero = 0x7f04000b;
		public static final int taking_powerup = 0x7f04000c;
		public static final int top_enmy_bullet = 0x7f04000d;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}
}
