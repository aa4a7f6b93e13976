/*
 * Stand-in for the social sign-in SDK's string ids (com.c.a.c_2, obfuscated build): the toast texts,
 * real string resources of the app (strings_chan.xml).
 */
package com.c.a;

import com.dalterel.englishpod.R;

public final class c_2 {
	public static final int a = R.string.c_2_a;
	public static final int b = R.string.c_2_b;
	public static final int c = R.string.c_2_c;
	public static final int d = R.string.c_2_d;
	public static final int e = R.string.c_2_e;
	public static final int f = R.string.c_2_f;
	public static final int g = R.string.c_2_g;
	public static final int h = R.string.c_2_h;
	public static final int i = R.string.c_2_i;
	public static final int j = R.string.c_2_j;
}
