/*
 * Checks NameAbbrAvatarDrawable's initials and background colour by reading its private text and
 * backgroundColor fields through reflection. It covers a spaced Latin name with a colour key, a
 * Chinese name with a given colour, and a null name.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.SnapTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

@RunWith(SnapTestRunner.class)
public class NameAbbrAvatarDrawableTest {

    /**
     * The test depends on these private field names; renaming a field breaks it.
     */
    private static Object field(NameAbbrAvatarDrawable d, String name) throws Exception {
        Field f = NameAbbrAvatarDrawable.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(d);
    }

    @Test
    public void initialsAndColourOfAName() throws Exception {
        // "ab" picks the fourth colour ((97 % 12 + 98) % 12 = 3)
        NameAbbrAvatarDrawable d = new NameAbbrAvatarDrawable("li  lei", "ab");
        // The double space between the words still gives two upper-case initials.
        assertEquals("LL", field(d, "text"));
        assertEquals(SnapApplication.getAppContext().getColor(R.color.zm_abbr_avatar_bg_4), field(d, "backgroundColor"));
        d.setBounds(0, 0, 96, 96);
        // Drawing into a 96 by 96 bitmap checks only that draw completes without an exception.
        d.draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));

        // For this three-character name, the text is the last character only.
        assertEquals("梅", field(new NameAbbrAvatarDrawable("韩梅梅", Color.RED), "text"));
        NameAbbrAvatarDrawable none = new NameAbbrAvatarDrawable(null, Color.RED);
        assertEquals("XX", field(none, "text"));
        // A null name gives XX and this fixed background, not the Color.RED passed in.
        assertEquals(0xff4a4c4e, field(none, "backgroundColor"));
    }
}
