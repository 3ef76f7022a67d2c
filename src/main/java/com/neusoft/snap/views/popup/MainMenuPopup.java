/*
 * Wraps a PopupWindow around the im_main_menu layout. The constructor inflates the layout once and
 * sizes the window to fill the screen. showAt drops the window below an anchor, and dismiss closes
 * it. getContent hands back the inflated view so the caller can find the menu's items and wire
 * their clicks.
 */
package com.neusoft.snap.views.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.artnchina.wenyiyun.R;

/**
 * The chats tab's menu (add a contact, scan a QR code, create a group), dropped below the title bar.
 */
public class MainMenuPopup {
    private final View content;
    private final PopupWindow window;

    public MainMenuPopup(Activity activity) {
        content = LayoutInflater.from(activity).inflate(R.layout.im_main_menu, null);
        // The last argument makes the window focusable, so it takes touches and the back key. The
        // 0x66 alpha of the background dims whatever lies under the full-screen window.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void showAt(View anchor, int x, int y) {
        window.showAsDropDown(anchor, x, y);
    }

    public View getContent() {
        return content;
    }

    public void dismiss() {
        window.dismiss();
    }
}
