package com.elrinex.bestmovies.custom.View;

/**
 * A fixed set of colours. The same key always gets the same colour.
 */
public class ColorPalette {
	public static final ColorPalette DEFAULT = new ColorPalette(new int[]{
			0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff3f51b5, 0xff03a9f4,
			0xff009688, 0xff4caf50, 0xffff9800, 0xff795548, 0xff607d8b});

	private final int[] colors;

	public ColorPalette(int[] colors) {
		this.colors = colors;
	}

	public int getColor(String key) {
		return colors[(key.hashCode() & 0x7fffffff) % colors.length];
	}
}
