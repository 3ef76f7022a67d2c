package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;

import us.zoom.androidlib.util.DefaultNameAbbrGenerator;
import us.zoom.androidlib.util.INameAbbrGenerator;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.utils.ResourcesUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.UIUtil;
import us.zoom.res.R;

/**
 * Fills the whole canvas with one background color and draws a name abbreviation over it, centered
 * on its bounds.
 */
public final class NameAbbrAvatarDrawable extends Drawable {
  private static final String TAG = "NameAbbrAvatarDrawable";

  private static final int[] BG_COLORS =
      new int[]{
          R.color.zm_abbr_avatar_bg_1,
          R.color.zm_abbr_avatar_bg_2,
          R.color.zm_abbr_avatar_bg_3,
          R.color.zm_abbr_avatar_bg_4,
          R.color.zm_abbr_avatar_bg_5,
          R.color.zm_abbr_avatar_bg_6,
          R.color.zm_abbr_avatar_bg_7,
          R.color.zm_abbr_avatar_bg_8,
          R.color.zm_abbr_avatar_bg_9,
          R.color.zm_abbr_avatar_bg_10,
          R.color.zm_abbr_avatar_bg_11,
          R.color.zm_abbr_avatar_bg_12,
      };

  /**
   * Stays -1 until setAlpha is called, and is only applied to the text paint.
   */
  private int alpha = -1;
  private ColorFilter colorFilter;
  /**
   * These defaults stay in place when the constructor returns early.
   */
  private String text = "XX";
  private int backgroundColor = 0xff4a4c4e;
  private int textColor = Color.WHITE;

  /**
   * we use this constructor when we want to get the abbr of a name, and use either a color picked
   * from a list of colors or a given color.
   *
   * @param name     the original name
   * @param colorKey the key to pick the background color with; if passed a null, {@code color} is
   *                 used.
   * @param color    the background color used when {@code colorKey} is null
   */
  private NameAbbrAvatarDrawable(@Nullable String name, @Nullable String colorKey,
      @ColorInt int color) {
    final Context context = AppContext.getContext();
    // With a null name or no app context, the drawable keeps "XX" and the default colors, and
    // colorKey and color are ignored.
    if (name == null) return;
    if (context == null) return;

    if (colorKey == null) {
      backgroundColor = color;
    } else {
      backgroundColor = pickBackgroundColor(context, colorKey);
    }
    textColor = context.getResources().getColor(R.color.zm_abbr_avatar_fg);
    text = generateNameAbbr(context, name);
  }

  /**
   * we use this constructor when we want to get the abbr of a name, and use a color picked from a
   * list of colors.
   *
   * @param name     the original name
   * @param colorKey the key to pick the background color with
   * @see #pickBackgroundColor(Context, String)
   */
  public NameAbbrAvatarDrawable(@Nullable String name, @NonNull String colorKey) {
    this(name, colorKey, 0);
  }

  /**
   * we use this constructor when we want to get the abbr of a name, and use a given color.
   *
   * @param name  the original name
   * @param color the background color
   */
  public NameAbbrAvatarDrawable(@Nullable String name, @ColorInt int color) {
    this(name, null, color);
  }

  /**
   * pick a color from a list of colors
   */
  @ColorInt
  private static int pickBackgroundColor(@NonNull Context context, @NonNull String key) {
    // Sums the char codes modulo the table size, so the same key always gets the same color. For
    // key "ab": (0+97)%12=1, then (1+98)%12=3, giving BG_COLORS[3]. An empty key gives index 0.
    final int length = BG_COLORS.length;
    int val = 0;
    for (int i = 0; i < key.length(); ++i) {
      val = (val + key.charAt(i)) % length;
    }
    return context.getResources().getColor(BG_COLORS[val]);
  }

  private static String generateNameAbbr(Context context, String name) {
    // The generator class is named by a config string. If the string is empty, the class can't be
    // loaded or built, or it isn't an INameAbbrGenerator, the failure is only logged and
    // DefaultNameAbbrGenerator is used.
    final String generatorCls =
        ResourcesUtil.getString(context, R.string.zm_config_name_abbreviation_generator);
    INameAbbrGenerator nag = null;
    if (!StringUtil.isEmptyOrNull(generatorCls)) {
      try {
        final Class<?> cls = Class.forName(generatorCls);
        nag = (INameAbbrGenerator) cls.newInstance();
      } catch (Exception e) {
        ZMLog.d(TAG, e, "generateNameAbbr exception");
      }
    }
    if (nag == null) {
      nag = new DefaultNameAbbrGenerator();
    }
    final boolean isRTL = LocaleUtil.isRTL();
    return nag.getNameAbbreviation(name, isRTL);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    final Rect rect = getBounds();
    final int top = rect.top;
    final int left = rect.left;
    final int w = rect.width();
    final int h = rect.height();

    final int s = w / 2;
    // Gives s/√2 in integer math. For w=96: s=48, 2304/2=1152, sqrt=33, so the start text size is
    // 44.
    final int sqrt = (int) Math.sqrt(s * s / 2);

    // start text size
    final int tsStart = (4 * sqrt / 3);

    // draw the text
    final TextPaint textPaint = new TextPaint();
    // The typeface comes from a new TextView so the text matches the default widget font. It is
    // built on every draw.
    final Typeface tf = (new TextView(AppContext.getContext())).getTypeface();
    textPaint.setTypeface(tf);
    textPaint.setColor(textColor);
    textPaint.setColorFilter(colorFilter);
    textPaint.setAlpha(alpha);
    textPaint.setAntiAlias(true);

    int tx = 0;
    int textW;
    int textSize = tsStart;
    final int limit = UIUtil.dip2px(AppContext.getContext(), 7.0f);
    // shrink the text while its side margin is below the limit and smaller than the text width
    do {
      // The paint always ends with the last size measured. textSize itself ends up 2 below that
      // size.
      textPaint.setTextSize(textSize);
      textW = (int) textPaint.measureText(text);
      tx = (w - textW) / 2;
      textSize -= 2;
    } while (tx < limit && textW > tx);

    // drawColor ignores alpha and the color filter; only the text uses them.
    canvas.drawColor(backgroundColor);

    // center the text vertically
    final Paint.FontMetrics fmetrics = textPaint.getFontMetrics();
    // c is the middle of the glyph box relative to the baseline (top is negative). With top=-40
    // and bottom=10, c=-15, so the baseline lands at h/2+15.
    final float c = fmetrics.top + (fmetrics.bottom - fmetrics.top) / 2f;
    canvas.drawText(text, left + tx, top + (h / 2 - c), textPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    this.colorFilter = cf;
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
